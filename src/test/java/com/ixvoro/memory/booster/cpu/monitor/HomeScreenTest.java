/*
 * Drives the home screen under Robolectric. Each test stores preferences and shadowed memory
 * figures, starts MainActivity, and advances the main looper's clock with idle before checking
 * texts, colours, dialogs, toasts, alarms and notifications. The static helpers setFreePercent,
 * idle, alarmsFor and notificationText are reused by ReceiversTest. Boost tests start real host
 * processes under an application uid so the /proc scan can find them, and tearDown ends those
 * processes. In these tests, a boost's progress messages change at one-second steps, its result is
 * shown within five seconds, and a ten-second cool-down follows.
 */
package com.ixvoro.memory.booster.cpu.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.memory.booster.cpu.monitor.utils.UtilsMemory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Host processes started by runAppProcess, kept so tearDown can destroy them and none outlive
     * a test.
     */
    private final List<Process> processes = new ArrayList<Process>();
    /**
     * Set by start() and used by tests that pause, restart or recreate the activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Every test begins at 40 percent free unless it sets another value.
        setFreePercent(40);
    }

    @After
    public void tearDown() {
        for (Process process : processes) {
            process.destroy();
        }
    }

    // Available memory of exactly the given percent of MemTotal, as the app computes it.
    static void setFreePercent(int percent) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        long total = UtilsMemory.getTotalMemory();
        // UtilsMemory.getTotalMemory is in MB. The percent is rounded up to whole MB and then
        // turned into bytes. With a total of 3999 MB and 35 percent, 139965 plus 99 divided by 100
        // gives 1400 MB. Only availMem is set here.
        memoryInfo.availMem = (percent * total + 99) / 100 * 1048576L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    static void idle(double seconds) {
        // idle(2.5) moves the clock 2500 ms and runs every message due by then, while idle(0) runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /**
     * Keeps only the scheduled alarms whose PendingIntent intent targets the given receiver class,
     * so each switch's alarm can be counted on its own.
     */
    static List<ScheduledAlarm> alarmsFor(Class<?> receiver) {
        List<ScheduledAlarm> alarms = new ArrayList<ScheduledAlarm>();
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent()
                    .getClassName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    static CharSequence notificationText(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives null when no notification with this id is posted. The tests use ids such as
        // R.string.app_name, 100 and 200, matching the ids the app posts under.
        return shadowOf(nm).getNotification(id) == null ? null
                : shadowOf(shadowOf(nm).getNotification(id)).getContentText();
    }

    private MainActivity start() {
        // setup() runs create, start, postCreate and resume, so the fragment is already attached
        // when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Host fix: AppCompat 23's TintResources takes the JVM's system class loader, which on a
        // device holds the framework but here not Robolectric's copy; the progress dialog needs it.
        ReflectionHelpers.setField(activity.getResources(), "mClassLoader",
                Resources.class.getClassLoader());
        ReflectionHelpers.setField(activity.getResources(), "mDrawableInflater", null);
        // Runs the messages posted while the activity started, so the first screen refresh has
        // happened before a test checks anything.
        idle(0);
        return activity;
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int freeColour(MainActivity activity) {
        // The cast expects the free-memory button's background to be a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.btnfreememory).getBackground()).getColor();
    }

    // An app process as Android runs it: an application uid and the process name as its cmdline.
    private void runAppProcess(String name) throws Exception {
        // setpriv gives the child uid and gid 10123, which lies between
        // Process.FIRST_APPLICATION_UID and LAST_APPLICATION_UID. exec -a makes the name the first
        // entry of /proc/<pid>/cmdline, and sleep 60 keeps the process alive. Switching uid needs
        // the right to do so on the host.
        processes.add(new ProcessBuilder("setpriv", "--reuid=10123", "--regid=10123",
                "--clear-groups", "bash", "-c", "exec -a '" + name + "' sleep 60").start());
    }

    private MemoryUsesHomeFragment fragment(MainActivity activity) {
        // MainActivity adds exactly one fragment when it starts, so index 0 is the home fragment.
        return (MemoryUsesHomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private void boost(MainActivity activity) {
        activity.findViewById(R.id.button_one_touch_boost).performClick();
    }

    // Boosts, presses OK on the result dialog and returns that dialog.
    private AlertDialog pressOkOnBoostResult(MainActivity activity) {
        boost(activity);
        // Five seconds covers the whole boost: the progress steps at one and two seconds and the
        // result a few seconds later.
        idle(5);
        AlertDialog result = latestAlertDialog();
        result.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The dialog is returned so callers can tell whether pressing OK brought up a newer
        // dialog.
        return result;
    }

    private AlertDialog latestAlertDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Both switches are stored as on before start, so the test checks that the switches show the
     * stored values, while the unset start-up boost switch shows off.
     */
    @Test
    public void startShowsTheHomeScreen() {
        prefs.edit().putBoolean("showNoti", true).putBoolean("autoBoost", true).commit();
        MainActivity activity = start();

        assertEquals("Total Memory:" + UtilsMemory.getTotalMemory() + "MB",
                text(activity, R.id.textView_totalmemory));
        assertTrue(text(activity, R.id.textView_freemomry).startsWith("Free Memory:"));
        assertTrue(text(activity, R.id.textView_usedmemory).startsWith("Used Memory:"));
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switch_noti)).isChecked());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.switch_startupboost)).isChecked());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switch_autoboost)).isChecked());
        assertTrue(activity.findViewById(R.id.pie_view).isShown());
        assertTrue(activity.findViewById(R.id.button_one_touch_boost).isShown());
    }

    @Test
    public void liveRefreshUpdatesTextsColoursAndGraph() {
        MainActivity activity = start();
        long total = UtilsMemory.getTotalMemory();
        setFreePercent(35);
        idle(2.5);
        // This repeats setFreePercent's rounding. With a total of 4000 MB it gives 1400 MB free
        // and 2600 MB used.
        long free = (35 * total + 99) / 100;
        assertEquals("Free Memory:" + free + "MB", text(activity, R.id.textView_freemomry));
        assertEquals("Used Memory:" + (total - free) + "MB", text(activity, R.id.textView_usedmemory));
        // After 2.5 seconds the free and used texts already show the new figures, but the usage
        // label is still empty.
        assertEquals("", text(activity, R.id.textView_usageRam));

        idle(2.5);
        assertEquals(activity.getString(R.string.available_ram) + " 35%",
                text(activity, R.id.textView_usageRam));
        // Reads the graph's point list through the fragment's mMemoryUsed field. Two points are
        // expected after the five seconds idled here.
        List<?> points = ReflectionHelpers.getField(
                ReflectionHelpers.getField(fragment(activity), "mMemoryUsed"), "values");
        assertEquals(2, points.size());
    }

    @Test
    public void freeRamColourFollowsTheCutOffs() {
        MainActivity activity = start();
        // Each cut-off is tested on both sides: 20 percent free gives till_100, 21 and 50 give
        // till_80, and 51 gives till_50.
        int[][] cases = { { 20, R.color.till_100 }, { 21, R.color.till_80 }, { 50, R.color.till_80 },
                { 51, R.color.till_50 } };
        for (int[] c : cases) {
            setFreePercent(c[0]);
            idle(2.5);
            assertEquals("free " + c[0] + "%", activity.getResources().getColor(c[1]),
                    freeColour(activity));
        }
    }

    @Test
    public void oneTouchBoostKillsBackgroundAppsAndShowsTheResult() throws Exception {
        runAppProcess("com.example.app:remote");
        runAppProcess("com.android.phone");
        runAppProcess("com.android.systemui");
        runAppProcess("system");
        runAppProcess(app.getPackageName());
        // Gives the child processes time to exec, so their cmdline already holds the new name when
        // the app scans /proc.
        Thread.sleep(300);
        MainActivity activity = start();

        boost(activity);
        // The progress dialog is showing right after the click, before any clock time passes.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(R.string.cache_cleaning), shadowOf(progress).getMessage());
        idle(1);
        assertEquals(activity.getString(R.string.system_garbage), shadowOf(progress).getMessage());
        idle(1);
        assertEquals(activity.getString(R.string.killing_process), shadowOf(progress).getMessage());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Of the five processes, only the third-party one counts: "com.example.app:remote" is cut
        // at the colon to its package. The system processes and the app's own package are left
        // alone.
        assertEquals("com.example.app", shadowOf(am).getBackgroundPackage());

        idle(3);
        assertFalse(progress.isShowing());
        AlertDialog result = latestAlertDialog();
        ListView items = result.getListView();
        // The result dialog has three rows: the second ends with the count of killed apps, 1 here,
        // and the third ends with the boost kind.
        assertEquals(3, items.getCount());
        assertTrue(items.getItemAtPosition(1).toString().endsWith(": 1"));
        assertTrue(items.getItemAtPosition(2).toString().endsWith(": One Touch"));
    }

    @Test
    public void boostCoolsDownForTenSecondsAfterItsResult() {
        MainActivity activity = start();
        boost(activity);
        idle(5);
        Dialog result = ShadowDialog.getLatestDialog();

        boost(activity);
        // A second boost within the cool-down shows the good_state toast and opens no new dialog.
        assertEquals(activity.getString(R.string.good_state), ShadowToast.getTextOfLatestToast());
        assertSame(result, ShadowDialog.getLatestDialog());

        // Moving the last boost time back 10001 ms puts it just past the ten-second cool-down, so
        // the next click boosts again.
        fragment(activity).previousBoostTime -= 10001;
        boost(activity);
        assertNotSame(result, ShadowDialog.getLatestDialog());
    }

    @Test
    public void boostOutlivesLeavingOrRotatingTheScreen() {
        MainActivity activity = start();
        boost(activity);
        // Leaves the screen while the boost is still running, and the boost's steps run while the
        // activity is stopped.
        controller.pause().saveInstanceState(new Bundle()).stop();
        idle(5);
        controller.restart().resume();
        idle(0);
        // After coming back, the result dialog with its three rows is showing.
        assertEquals(3, latestAlertDialog().getListView().getCount());

        fragment(activity).previousBoostTime -= 10001;
        boost(activity);
        // Recreating in the middle of a boost must not leave the new activity's fragment detached.
        controller.recreate();
        idle(5);
        assertTrue(fragment(controller.get()).isAdded());
    }

    @Test
    public void boostDialogsAreRestoredAfterRotation() {
        boost(start());
        idle(5);
        // The result dialog is rebuilt after the rotation, still with its three rows.
        controller.recreate();
        idle(0);
        AlertDialog result = latestAlertDialog();
        assertEquals(3, result.getListView().getCount());
        result.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // OK on the result opens a further dialog, the rate-us prompt.
        assertNotSame(result, latestAlertDialog());

        controller.recreate();
        idle(0);
        // The rate-us prompt also survives recreation, and its positive button stores
        // alreadyrated.
        latestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(prefs.getBoolean("alreadyrated", false));
    }

    @Test
    public void rateUsIsOfferedUntilRated() {
        MainActivity activity = start();
        // The first OK on a boost result leads to the rate-us prompt.
        assertNotSame(pressOkOnBoostResult(activity), latestAlertDialog());
        latestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(prefs.getBoolean("alreadyrated", false));
        // The negative button neither marks the app as rated nor starts any activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // An item of the result dialog offers it too; the positive button rates.
        fragment(activity).previousBoostTime -= 10001;
        boost(activity);
        idle(5);
        latestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle(0);
        latestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(prefs.getBoolean("alreadyrated", false));
        Intent market = shadowOf(activity).getNextStartedActivity();
        // Rating opens the store page for this package through the market URI.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        fragment(activity).previousBoostTime -= 10001;
        // Once rated, OK on a later result opens no further dialog.
        assertSame(pressOkOnBoostResult(activity), latestAlertDialog());
    }

    @Test
    public void noRateUsWithoutANetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Utils.isNetworkAvailable returns false, and pressing OK on the
        // result brings up no rate-us prompt.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertSame(pressOkOnBoostResult(start()), latestAlertDialog());
    }

    @Test
    public void notificationSwitchSchedulesAndPostsTheRamNotification() {
        MainActivity activity = start();
        SwitchCompat noti = (SwitchCompat) activity.findViewById(R.id.switch_noti);

        // Turning the switch on stores showNoti, sets a three-minute repeating alarm for
        // MyReceiverAfterMinutes that first fires at the stored recivertime, and posts the RAM
        // notification at once.
        noti.setChecked(true);
        assertTrue(prefs.getBoolean("showNoti", false));
        List<ScheduledAlarm> alarms = alarmsFor(MyReceiverAfterMinutes.class);
        assertEquals(1, alarms.size());
        assertEquals(3 * 60 * 1000, alarms.get(0).interval);
        assertEquals(prefs.getLong("recivertime", 0), alarms.get(0).triggerAtTime);
        assertTrue(notificationText(R.string.app_name).toString()
                .matches("Free RAM [0-9.]+% Running: [0-9]+"));

        // Turning it off clears the preference, cancels the alarm and removes the notification.
        noti.setChecked(false);
        assertFalse(prefs.getBoolean("showNoti", true));
        assertEquals(0, alarmsFor(MyReceiverAfterMinutes.class).size());
        assertNull(notificationText(R.string.app_name));
    }

    @Test
    public void autoBoostSwitchSchedulesTheFourHourBoostThatPostsItsResult() {
        MainActivity activity = start();
        SwitchCompat autoBoost = (SwitchCompat) activity.findViewById(R.id.switch_autoboost);

        // Turning auto boost on stores the preference and sets a four-hour repeating alarm for
        // ReceiverAutoBooster, starting at the stored autoboosttime.
        autoBoost.setChecked(true);
        assertTrue(prefs.getBoolean("autoBoost", false));
        List<ScheduledAlarm> alarms = alarmsFor(ReceiverAutoBooster.class);
        assertEquals(1, alarms.size());
        assertEquals(4 * 60 * 60 * 1000, alarms.get(0).interval);
        assertEquals(prefs.getLong("autoboosttime", 0), alarms.get(0).triggerAtTime);

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Firing the alarm starts a boost. Its result notification, id 200, is absent right away
        // and appears with the freed MB and killed count within three seconds.
        shadowOf(alarmManager).fireAlarm(alarms.get(0));
        idle(0);
        assertNull(notificationText(200));
        idle(3);
        assertTrue(notificationText(200).toString().matches("Free Memory [0-9]+MB: Killed :[0-9]+"));

        // Turning auto boost off cancels the alarm and removes the result notification.
        autoBoost.setChecked(false);
        assertFalse(prefs.getBoolean("autoBoost", true));
        assertEquals(0, alarmsFor(ReceiverAutoBooster.class).size());
        assertNull(notificationText(200));
    }

    @Test
    public void startUpBoostSwitchIsStored() {
        MainActivity activity = start();
        ((SwitchCompat) activity.findViewById(R.id.switch_startupboost)).setChecked(true);
        assertTrue(prefs.getBoolean("startUpBoost", false));
    }

    @Test
    public void switchesReplaceTheAlarmThatBootStored() throws Exception {
        prefs.edit().putBoolean("showNoti", true).putBoolean("autoBoost", true).commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        prefs.edit().putBoolean("showNoti", false).putBoolean("autoBoost", false).commit();
        // The short wait lets the wall clock move on between the alarms set at boot and those the
        // switches set.
        Thread.sleep(10);
        MainActivity activity = start();

        ((SwitchCompat) activity.findViewById(R.id.switch_noti)).setChecked(true);
        ((SwitchCompat) activity.findViewById(R.id.switch_autoboost)).setChecked(true);
        // Each switch replaces the alarm set at boot, so each receiver still has exactly one alarm
        // and not two.
        assertEquals(1, alarmsFor(MyReceiverAfterMinutes.class).size());
        assertEquals(1, alarmsFor(ReceiverAutoBooster.class).size());
    }
}
