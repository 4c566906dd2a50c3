/*
 * Shows live RAM usage as a pie chart, text, coloured buttons and a scrolling line graph, and
 * offers a one-touch boost that clears caches and kills background processes. It also has three
 * switches whose state is kept in the default shared preferences. onCreateView wires the views and
 * switches and draws the first pie and graph. onResume then starts a handler loop that re-reads
 * available memory through updatePieView and feeds the text, the button colours and the graph from
 * it. The static totalMemory and availableMemory values are shared by these steps, and the boost
 * result goes to a nested dialog fragment whose buttons lead back through callRateUs.
 */
package com.ixvoro.memory.booster.cpu.monitor;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.memory.booster.cpu.monitor.piegraphram.PieHelperRAM;
import com.ixvoro.memory.booster.cpu.monitor.piegraphram.PieViewRAMGraph;
import com.ixvoro.memory.booster.cpu.monitor.processmanager.AndroidAppProcess;
import com.ixvoro.memory.booster.cpu.monitor.processmanager.ProcessManager;
import com.ixvoro.memory.booster.cpu.monitor.utils.UtilsMemory;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewDataInterface;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;
import com.jjoe64.graphview.LineGraphView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Memory usage fragment
 */
public class MemoryUsesHomeFragment extends Fragment {

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it. It
     * carries both the periodic refresh runnable and the delayed boost steps, which is why
     * onDestroy can drop them all with one call.
     */
    private Handler mHandler = new Handler();
    PieViewRAMGraph pieView;
    LinearLayout mRamGraph;
    /**
     * Checked at the start of each refresh tick; once it is true, a tick neither redraws nor
     * reschedules itself.
     */
    boolean mStopHandler = false;
    Runnable runnable;
    // ram graph variables
    private GraphView mGraphView;
    private GraphViewSeries mMemoryUsed;
    /**
     * X position of the next graph point. Being static, it is shared by every instance of this
     * fragment; clear() resets it to 0.
     */
    private static int index = 0;
    /**
     * Read once in onCreateView and used as the divisor for every percentage, so it must be
     * non-zero by then.
     */
    private static long totalMemory;
    static long availableMemory;
    private Button btnFreememory;
    private Button btnUsedmemory;
    private Button btnTotalmemoryFree;
    private Button btnTotalmemoryUsed;
    /**
     * Holds the single starting point of the current series, built by initGraphView and reused by
     * clear() when resetting the data.
     */
    private GraphViewDataInterface[] emptyData = null;
    /**
     * Stays false for the first 3 seconds after onResume, so the graph and percentage text start
     * only after a few pie refreshes.
     */
    private boolean ramGraphStarted = false;
    private GraphViewSeriesStyle style1;
    TextView tvFreeMemory;
    TextView tvUsedmemory;
    TextView tvTotalmemory;
    TextView tvRampercentage;
    SharedPreferences prefrenece;
    private String[] arrMemoryString;
    private NotificationManager mNM;
    /**
     * A resource id reused as the notification id, so showNotification and cancelnotification
     * address the same notification.
     */
    private int NOTIFICATION = R.string.app_name;
    private NotificationCompat.Builder mBuilder;
    /**
     * Counts processes targeted by clearmemory; it is read into the boost result and then reset to
     * 0.
     */
    int totalKilledProcess = 0;
    boolean showNoti;
    /**
     * Time the last boost result was shown; the one-touch button uses it for a 10-second
     * cool-down.
     */
    long previousBoostTime = 0l;
    private boolean alreadyrated;
    boolean startUpBoost;
    boolean autoBoost;

    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {
	final View rootView = inflater.inflate(R.layout.home_uses_fragment,
		container, false);

	mNM = (NotificationManager) getActivity().getSystemService(
		Context.NOTIFICATION_SERVICE);
	btnFreememory = (Button) rootView.findViewById(R.id.btnfreememory);
	btnUsedmemory = (Button) rootView.findViewById(R.id.btnusedmemory);
	btnTotalmemoryFree = (Button) rootView
		.findViewById(R.id.btntotalmemory_free);
	btnTotalmemoryUsed = (Button) rootView
		.findViewById(R.id.btntotalmemory_used);
	btnUsedmemory.setBackgroundColor(getResources().getColor(
		R.color.used_ram_color));
	btnTotalmemoryUsed.setBackgroundColor(getResources().getColor(
		R.color.used_ram_color));
	// The keys read here (showNoti, startUpBoost, autoBoost) are the same ones the switch
	// listeners below write back with commit().
	prefrenece = PreferenceManager.getDefaultSharedPreferences(getActivity());
	showNoti = prefrenece.getBoolean("showNoti", false);
	startUpBoost = prefrenece.getBoolean("startUpBoost", false);
	autoBoost = prefrenece.getBoolean("autoBoost", false);
	final AlarmManager alarmManager = (AlarmManager) getActivity()
		.getSystemService(Context.ALARM_SERVICE);
	SwitchCompat scNoti = (SwitchCompat) rootView
		.findViewById(R.id.switch_noti);
	scNoti.setChecked(showNoti);
	SwitchCompat scStartUpBoost = (SwitchCompat) rootView
		.findViewById(R.id.switch_startupboost);
	scStartUpBoost.setChecked(startUpBoost);

	SwitchCompat scAutoBoost = (SwitchCompat) rootView
		.findViewById(R.id.switch_autoboost);
	scAutoBoost.setChecked(autoBoost);
	scAutoBoost
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
			    boolean isChecked) {
			prefrenece.edit().putBoolean("autoBoost", isChecked)
				.commit();

			if (isChecked) {

			    // The stored trigger time doubles as the PendingIntent request code after being
			    // cast to int. A later cancel has to rebuild exactly the same request code from
			    // the stored value to match the alarm.
			    long autoBoostTime = prefrenece.getLong(
				    "autoboosttime", 0l);

			    if (autoBoostTime != 0) {

				// if alarm is already exit

				Intent intentAfterMinutes = new Intent(
					getActivity(),
					ReceiverAutoBooster.class);
				PendingIntent senderAfterMinutes = PendingIntent
					.getBroadcast(getActivity(),
						(int) autoBoostTime,
						intentAfterMinutes,
						0);

				// Removes the alarm registered under the old time before a new one is stored, so
				// at most one auto-boost alarm is tracked in preferences.
				alarmManager.cancel(senderAfterMinutes);
			    }
			    // 1000 * 60 * 240 = 14,400,000 ms, so the first auto boost fires four hours from
			    // now and then repeats at the same interval.
			    autoBoostTime = System.currentTimeMillis()
				    + (1000 * 60 * 240);

			    prefrenece.edit()
				    .putLong("autoboosttime", autoBoostTime)
				    .commit();

			    Intent intentAfterMinutes = new Intent(
				    getActivity(), ReceiverAutoBooster.class);
			    PendingIntent senderAfterMinutes = PendingIntent
				    .getBroadcast(getActivity(),
					    (int) autoBoostTime,
					    intentAfterMinutes,
					    0);

			    alarmManager.setRepeating(
				    AlarmManager.RTC_WAKEUP, autoBoostTime,
				    1000 * 60 * 240, senderAfterMinutes);

			} else {

			    // Rebuilds the PendingIntent from the stored time so that alarmManager.cancel
			    // matches the alarm set when the switch was turned on.
			    long autoBoostTime = prefrenece.getLong(
				    "autoboosttime", 0l);
			    Intent intentAfterMinutes = new Intent(
				    getActivity(), ReceiverAutoBooster.class);
			    PendingIntent senderAfterMinutes = PendingIntent
				    .getBroadcast(getActivity(),
					    (int) autoBoostTime,
					    intentAfterMinutes,
					    0);

			    alarmManager.cancel(senderAfterMinutes);

			    if (mNM != null) {
				// Clears notification id 200, which is separate from the NOTIFICATION id used by
				// showNotification.
				mNM.cancel(200);
			    }
			}
		    }
		});

	scStartUpBoost
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
			    boolean isChecked) {
			prefrenece.edit()
				.putBoolean("startUpBoost", isChecked).commit();
		    }
		});

	scNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView,
		    boolean isChecked) {
		prefrenece.edit().putBoolean("showNoti", isChecked).commit();

		if (isChecked) {

		    // recivertime plays the same role for the notification alarm that autoboosttime plays
		    // for the auto-boost alarm: trigger time and request-code source.
		    long after = prefrenece.getLong("recivertime", 0l);

		    if (after != 0) {

			// if alarm is already exit

			Intent intentAfterMinutes = new Intent(getActivity(),
				MyReceiverAfterMinutes.class);
			PendingIntent senderAfterMinutes = PendingIntent
				.getBroadcast(getActivity(), (int) after,
					intentAfterMinutes,
					0);

			alarmManager.cancel(senderAfterMinutes);
		    }
		    // 1000 * 60 * 3 = 180,000 ms, so the receiver first fires three minutes from now and
		    // then every three minutes.
		    after = System.currentTimeMillis() + (1000 * 60 * 3);

		    prefrenece.edit().putLong("recivertime", after).commit();

		    Intent intentAfterMinutes = new Intent(getActivity(),
			    MyReceiverAfterMinutes.class);
		    PendingIntent senderAfterMinutes = PendingIntent
			    .getBroadcast(getActivity(), (int) after,
				    intentAfterMinutes,
				    0);

		    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, after,
			    1000 * 60 * 3, senderAfterMinutes);

		    // Posts the notification at once rather than waiting for the first alarm.
		    showNotification();
		} else {

		    long after = prefrenece.getLong("recivertime", 0l);
		    Intent intentAfterMinutes = new Intent(getActivity(),
			    MyReceiverAfterMinutes.class);
		    PendingIntent senderAfterMinutes = PendingIntent
			    .getBroadcast(getActivity(), (int) after,
				    intentAfterMinutes,
				    0);

		    alarmManager.cancel(senderAfterMinutes);

		    cancelnotification();

		}
	    }
	});

	style1 = new GraphViewSeriesStyle(getResources().getColor(
		R.color.radio_green), 2);

	// Set only here; every later percentage divides by this value.
	totalMemory = UtilsMemory.getTotalMemory();

	tvFreeMemory = (TextView) rootView
		.findViewById(R.id.textView_freemomry);
	tvUsedmemory = (TextView) rootView
		.findViewById(R.id.textView_usedmemory);
	tvTotalmemory = (TextView) rootView
		.findViewById(R.id.textView_totalmemory);

	tvTotalmemory.setText("Total Memory:" + totalMemory + "MB");

	pieView = (PieViewRAMGraph) rootView.findViewById(R.id.pie_view);
	mRamGraph = (LinearLayout) rootView.findViewById(R.id.ramgraph);

	// updatePieView must run before initGraphView because it refreshes availableMemory, which
	// initGraphView uses for its first point. totalMemory must already be set, and must be
	// non-zero, for the percentage division.
	updatePieView(pieView);
	initGraphView(mRamGraph);
	mStopHandler = false;
	tvRampercentage = (TextView) rootView
		.findViewById(R.id.textView_usageRam);

	final Button btnOneTouchBoost = (Button) rootView
		.findViewById(R.id.button_one_touch_boost);
	btnOneTouchBoost.setOnClickListener(new View.OnClickListener() {
	    ProgressDialog pDialog;

	    @Override
	    public void onClick(final View v) {

		// Runs a boost only if more than 10,000 ms have passed since the last result. For example,
		// with the last result at t=50,000, a tap at t=58,000 shows the toast and a tap at
		// t=61,000 boosts.
		if (previousBoostTime + 10000 < System.currentTimeMillis()) {

		    final DialogFragment newFragment = new BoostResultDialogFragment();
		    // nextInt(6) yields 0 to 5, and values below 3 are raised to 3, so the boost lasts 3
		    // to 5 seconds. For example, 1 becomes 3 and gives a 3000 ms delay.
		    int boosttime = new Random().nextInt(6);
		    final long memorybeforeBoost = getAvailableMeomery();

		    if (boosttime < 3) {
			boosttime = 3;
		    }

		    pDialog = new ProgressDialog(getActivity());
		    pDialog.setMessage(getResources().getString(
			    R.string.cache_cleaning));
		    // Non-cancelable, so the user cannot tap the button again while a boost is still
		    // pending.
		    pDialog.setCancelable(false);
		    pDialog.show();

		    mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
			    // The message steps at 1 s and 2 s always come before the dismiss, which happens
			    // at 3 s at the earliest.
			    pDialog.setMessage(getResources().getString(
				    R.string.system_garbage));
			}
		    }, 1000);
		    mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
			    pDialog.setMessage(getResources().getString(
				    R.string.killing_process));
			}
		    }, 2000);

		    // Runs at once on this thread; the delayed runnable below only reports its effect
		    // after the wait.
		    clearmemory();

		    mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

			    pDialog.dismiss();
			    // Difference in available MB before and after. A negative or zero result is shown
			    // as 1; for example, 800 before and 790 after gives -10, which becomes 1.
			    long recoverdmemory = getAvailableMeomery()
				    - memorybeforeBoost;

			    // BoostResultDialogFragment reads arrMemoryString from its arguments in
			    // onCreateDialog, so it must be filled before they are set below.
			    arrMemoryString = new String[3];
			    if (recoverdmemory < 1) {
				recoverdmemory = 1;
			    }
			    arrMemoryString[0] = getResources().getString(
				    R.string.relesed_memory)
				    + "    : "
				    + recoverdmemory
				    + "MB";
			    arrMemoryString[1] = getResources().getString(
				    R.string.Killed_Process)
				    + "          : "
				    + totalKilledProcess;
			    arrMemoryString[2] = getResources().getString(
				    R.string.boost_typeeeee)
				    + "               : " + "One Touch";
			    // Reset here so the next boost counts only its own processes.
			    totalKilledProcess = 0;
			    Bundle arguments = new Bundle();
			    arguments.putStringArray("arrMemoryString", arrMemoryString);
			    newFragment.setArguments(arguments);
			    newFragment.setTargetFragment(MemoryUsesHomeFragment.this, 0);
			    // The screen may have been left during the delay; the result shows on return.
			    getFragmentManager().beginTransaction().add(newFragment, "missiles")
				    .commitAllowingStateLoss();

			    // The cool-down starts when the result is shown, not when the button was tapped.
			    previousBoostTime = System.currentTimeMillis();

			}
		    }, boosttime * 1000);
		} else {

		    Toast.makeText(getActivity(),
			    getResources().getString(R.string.good_state),
			    Toast.LENGTH_SHORT).show();
		}

	    }
	});
	return rootView;
    }

    /**
     * This reads availableMemory as last refreshed by updatePieView, so call it after updatePieView.
     */
    void setTextToTextView() {

	tvFreeMemory.setText("Free Memory:" + availableMemory + "MB");
	long usedMemory = totalMemory - availableMemory;
	tvUsedmemory.setText("Used Memory:" + usedMemory + "MB");
    }

    @Override
    public void onPause() {
	super.onPause();
	mStopHandler = false;
    }

    @Override
    public void onResume() {
	super.onResume();
	// start drawing the ram graph after 3 seconds
	(new Handler()).postDelayed(new Runnable() {
	    public void run() {
		ramGraphStarted = true;
	    }
	}, 3000);

	if (mHandler != null) {
	    // Drops any refresh runnable left from an earlier resume, so only one 2.5-second loop
	    // runs.
	    mHandler.removeCallbacks(runnable);
	}
	runnable = new Runnable() {
	    @Override
	    public void run() {
		if (mStopHandler == false) {
		    updatePieView(pieView);
		    setTextToTextView();
		    // Integer percentage; for example, 1200 MB available of 3000 MB gives 120000 / 3000 =
		    // 40.
		    int availablePercentage = (int) ((availableMemory * 100) / totalMemory);
		    setBackGroundToButton(availablePercentage);
		    if (ramGraphStarted) {

			update(availablePercentage);

			tvRampercentage.setText(getResources().getString(
				R.string.available_ram)
				+ " " + availablePercentage + "%");
		    }

		    // Reschedules the same runnable every 2500 ms for as long as mStopHandler is false.
		    mHandler.postDelayed(this, 2500);
		}
	    }
	};
	mHandler.post(runnable);
    }

    /**
     * Colours the free-memory buttons using the same three bands as the pie's free slice.
     */
    protected void setBackGroundToButton(int availablePercentage) {
	int availableRamcolor;

	// The cut-offs are: 20 or less gives till_100, 21 to 50 gives till_80, and above 50 gives
	// till_50. updatePieView uses the same cut-offs, so keep them matched.
	if (availablePercentage <= 20) {
	    availableRamcolor = getResources().getColor(R.color.till_100);
	} else if (availablePercentage <= 50) {
	    availableRamcolor = getResources().getColor(R.color.till_80);
	} else {
	    availableRamcolor = getResources().getColor(R.color.till_50);
	}
	btnFreememory.setBackgroundColor(availableRamcolor);
	btnTotalmemoryFree.setBackgroundColor(availableRamcolor);

    }

    @Override
    public void onStop() {
	mStopHandler = false;
	super.onStop();
    }

    @Override
    public void onDestroy() {
	mStopHandler = true;
	// A boost still running needs this fragment's resources, so its steps end with it.
	mHandler.removeCallbacksAndMessages(null);
	super.onDestroy();
    }

    private void updatePieView(final PieViewRAMGraph pieView) {
	final ArrayList<PieHelperRAM> pieHelperArrayList = new ArrayList<PieHelperRAM>();
	// Refreshes the shared availableMemory that setTextToTextView, the refresh loop and
	// initGraphView all read afterwards.
	availableMemory = getAvailableMeomery();
	// For example, 600 MB available of 3000 MB gives 20, which falls in the lowest band and picks
	// till_100.
	long availablePercentage = (availableMemory * 100) / totalMemory;
	int availableRamcolor;
	if (availablePercentage <= 20) {
	    availableRamcolor = getResources().getColor(R.color.till_100);
	} else if (availablePercentage <= 50) {
	    availableRamcolor = getResources().getColor(R.color.till_80);
	} else {
	    availableRamcolor = getResources().getColor(R.color.till_50);
	}
	// The two slices always add up to 100; with 40 available, the used slice is 60.
	long usedPercentage = 100 - availablePercentage;

	pieHelperArrayList.add(new PieHelperRAM(availablePercentage,
		availableRamcolor));
	pieHelperArrayList.add(new PieHelperRAM(usedPercentage, getResources()
		.getColor(R.color.used_ram_color)));
	pieView.selectedPie(-999);
	pieView.showPercentLabel(true);
	pieView.setData(pieHelperArrayList);
    }

    long getAvailableMeomery() {
	long availableMegs = 0;
	try {

	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    ActivityManager activityManager = (ActivityManager) getActivity()
		    .getSystemService(Context.ACTIVITY_SERVICE);
	    activityManager.getMemoryInfo(mi);
	    // availMem is in bytes and dividing by 1048576 gives whole MB, so 2,147,483,648 bytes
	    // becomes 2048.
	    availableMegs = mi.availMem / 1048576L;

	} catch (Exception ex) {
	    // On any failure the method returns 0, which callers then treat as 0 MB available.
	    ex.printStackTrace();
	}
	return availableMegs;
    }

    void clearmemory() {
	UtilCache utilcahe = new UtilCache(getActivity(), getActivity());
	utilcahe.clerAllCache();

	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	    List<String> processNames = new ArrayList<String>();
	    ActivityManager am = (ActivityManager) getActivity()
		    .getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> pids = am
		    .getRunningAppProcesses();

	    Iterator<ActivityManager.RunningAppProcessInfo> iterator = pids
		    .iterator();
	    while (iterator.hasNext()) {
		ActivityManager.RunningAppProcessInfo processInfo = iterator
			.next();

		// Keeps only the part before ":", so a process named "pkg:remote" is matched by its
		// package "pkg".
		String str = processInfo.processName.split(":")[0];

		if (!getActivity().getApplicationContext().getPackageName()
			.equals(str) && processNames.contains(str)) {

		}
		// Skips names starting with "com.android", this app's package or "system"; every other
		// entry has restartPackage and killBackgroundProcesses called on it.
		if (!(str.startsWith("com.android")
			|| str.startsWith(getActivity().getPackageName()) || str
			    .startsWith("system"))) {
		    am.restartPackage(str);
		    am.killBackgroundProcesses(str);
		    // Counted once per process entry, so a package running several processes adds several
		    // to the total.
		    totalKilledProcess++;
		}

	    }

	} else {
	    // From Lollipop on, the list comes from ProcessManager instead of ActivityManager, and the
	    // skip rules below compare whole package names.
	    List<AndroidAppProcess> processes = ProcessManager
		    .getRunningAppProcesses();
	    int totalProcess = processes.size();
	    ActivityManager am = (ActivityManager) getActivity()
		    .getSystemService(Context.ACTIVITY_SERVICE);
	    for (int i = 0; i < totalProcess; i++) {

		String pkgName = processes.get(i).getPackageName();
		// Skips exactly "system" and "com.android.phone", anything starting with
		// "com.android.systemui", and this app's own package.
		if (pkgName.equals("system")
			|| pkgName.equals("com.android.phone")
			|| pkgName.startsWith("com.android.systemui")
			|| pkgName.equals(getActivity().getPackageName())) {

		} else {

		    am.restartPackage(pkgName);
		    am.killBackgroundProcesses(pkgName);
		    totalKilledProcess++;
		}
	    }
	}

    }

    public void update(double used) {
	// Appends a point at x=index without scrolling to the end, keeping at most 100 points.
	mMemoryUsed.appendData(new GraphViewData(index, used), false, 100);
	mGraphView.redrawAll();

	// Once the point at x=51 has been drawn, just past the 0 to 50 viewport, the graph is rebuilt.
	// index is then incremented from 0, so the next point lands at x=1 after the new starting
	// point at x=0.
	if (index == 51) {
	    clear();
	}

	index++;
    }

    public void setShowLegend(boolean showLegend) {
	mGraphView.setShowLegend(showLegend);
    }

    public synchronized void clear() {
	index = 0;

	mMemoryUsed.resetData(emptyData);
	mGraphView.redrawAll();

	// The old view is detached before initGraphView adds a fresh one, so the layout holds a single
	// graph.
	mRamGraph.removeView(mGraphView);
	initGraphView(mRamGraph);
    }

    private synchronized void initGraphView(final LinearLayout layout) {
	// This is the same integer percentage as in updatePieView. It becomes the only point of a new
	// series.
	final long availablePercentage = (availableMemory * 100) / totalMemory;
	emptyData = new GraphViewDataInterface[] { new GraphViewData(0,
		availablePercentage) };

	mGraphView = new LineGraphView(getActivity(), "");
	mMemoryUsed = new GraphViewSeries("Used", style1, emptyData);

	mGraphView.addSeries(mMemoryUsed); // data

	mGraphView.getGraphViewStyle().setTextSize(12f);
	mGraphView.getGraphViewStyle().setGridColor(Color.WHITE);

	mGraphView.getGraphViewStyle().setVerticalLabelsColor(
		getResources().getColor(R.color.text_white_color));
	mGraphView.getGraphViewStyle().setHorizontalLabelsColor(
		getResources().getColor(R.color.bg_color));

	// Shows x from 0 to 50, matching the rebuild that clear() does after x=51.
	mGraphView.setViewPort(0, 50);
	mGraphView.setScrollable(false);
	mGraphView.setScalable(false);

	// set max Y size of graph
	int maxLabel = 100;
	// With maxLabel 100 and a step of 20, the loop does not run, and the axis gets 100 / 20 + 1 =
	// 6 labels: 0, 20, 40, 60, 80 and 100.
	int yDivisionSize = maxLabel <= 100 ? 20 : 0;
	while (maxLabel % yDivisionSize != 0)
	    maxLabel++;

	mGraphView.setManualYAxisBounds(maxLabel, 0);
	mGraphView.getGraphViewStyle().setNumVerticalLabels(
		maxLabel / yDivisionSize + 1);

	layout.addView(mGraphView);

    }

    private void showNotification() {

	int runningprocess;
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	    ActivityManager activityManager = (ActivityManager) getActivity()
		    .getSystemService(Context.ACTIVITY_SERVICE);

	    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	    activityManager.getMemoryInfo(memoryInfo);
	    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
		    .getRunningAppProcesses();
	    // Counts processes with ActivityManager before Lollipop and with ProcessManager after,
	    // matching the split in clearmemory.
	    runningprocess = runningAppProcesses.size();
	} else {
	    List<AndroidAppProcess> processes = ProcessManager
		    .getRunningAppProcesses();
	    runningprocess = processes.size();
	}

	long totalRam = UtilsMemory.getTotalMemory();
	long availableRam = getAvailableMeomery();
	// The division is done in long arithmetic before conversion, so 1500 of 3000 gives 50 and is
	// shown as "50.0%".
	float percentageAvailable = (availableRam * 100) / totalRam;
	PendingIntent contentIntent = PendingIntent.getActivity(getActivity(),
		0, new Intent(getActivity(), MainActivity.class), 0);

	int iconId;
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
	    mBuilder = new NotificationCompat.Builder(getActivity());
	    iconId = R.drawable.ic_launcher;
	} else {
	    mBuilder = new NotificationCompat.Builder(getActivity());
	    // Sets the notification accent colour and a separate small icon only from Lollipop on.
	    mBuilder.setColor(Color.parseColor("#00213b"));
	    iconId = R.drawable.iconlooli;
	}

	// Ongoing, so the notification stays until cancelnotification removes it; tapping it opens
	// MainActivity.
	mBuilder.setContentTitle(getResources().getString(R.string.app_name))
		.setContentText(
			"Free RAM " + percentageAvailable + "%"
				+ " Running: " + runningprocess)
		.setOngoing(true).setContentIntent(contentIntent)
		.setSmallIcon(iconId);

	final Notification notification = mBuilder.build();
	mNM.notify(NOTIFICATION, notification);
    }

    private void cancelnotification() {
	if (mNM != null) {
	    mNM.cancel(NOTIFICATION);
	}

    }

    /**
     * This is static so it can be restored after a rotation: it reads arrMemoryString from its
     * arguments and calls callRateUs on its target fragment.
     */
    public static class BoostResultDialogFragment extends DialogFragment {
	/**
	 * The list items and the OK button both call callRateUs on the target fragment, so each way of
	 * closing the result can lead to the rate dialog.
	 */
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
	    // Use the Builder class for convenient dialog construction
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setTitle(R.string.app_name)
		    .setItems(getArguments().getStringArray("arrMemoryString"),
			    new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog,
					final int which) {
				    ((MemoryUsesHomeFragment) getTargetFragment()).callRateUs();
				}
			    })
		    .setPositiveButton("OK",
			    new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog,
					final int id) {
				    ((MemoryUsesHomeFragment) getTargetFragment()).callRateUs();
				    // User clicked OK button
				}
			    });

	    // Create the AlertDialog object and return it
	    return builder.create();
	}
    }

    // ---RateUs--start------//

    private void callRateUs() {
	// Re-read on each call so that a rating saved by DialogFragmentRateUs takes effect at once.
	alreadyrated = prefrenece.getBoolean("alreadyrated", false);

	if (Utils.isNetworkAvailable(getActivity()) && !alreadyrated) {
	    final DialogFragment newFragment = new DialogFragmentRateUs();
	    newFragment.show(getFragmentManager(), "rate us");
	}

    }

    /**
     * Asks for a rating; its positive button saves alreadyrated as true, and the negative button
     * leaves it false, so the dialog can appear again after a later boost.
     */
    public static class DialogFragmentRateUs extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // Use the Builder class for convenient dialog construction
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setMessage(R.string.rateus_description)
		    .setTitle(R.string.rateus_title)
		    .setPositiveButton(R.string.rateus_btne,
			    new DialogInterface.OnClickListener() {
				public void onClick(
					android.content.DialogInterface dialog,
					int id) {
				    // The flag is saved before the launch attempt, so it stays true even if both
				    // launches below fail.
				    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
					    .putBoolean("alreadyrated", true)
					    .commit();

				    try {
					// Tries the market: URI first; if starting that activity throws, it falls back
					// to opening the web store page for the same package id.
					startActivity(new Intent(
						Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
								+ getActivity().getPackageName())));
				    } catch (Exception ex) {
					ex.printStackTrace();
					startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity()
						        .getPackageName())));
				    }
				}
			    })

		    .setNegativeButton(R.string.rateus_remibd,
			    new DialogInterface.OnClickListener() {
				// Does nothing beyond closing the dialog, so alreadyrated keeps its old value.
				public void onClick(
					final DialogInterface dialog, int id) {
				}
			    });
	    // Create the AlertDialog object and return it
	    return builder.create();
	}
    }
    // ---RateUs--end------//
}
