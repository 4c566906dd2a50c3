/*
 * Runs on the four-hour auto-boost alarm. It records available memory, asks ActivityManager to
 * kill the background processes of other packages, waits three seconds, and posts a notification
 * with the memory gained and the number of kill requests made. availableMemoryBefore and
 * totalKilledProcess carry state between these steps: onReceive and clearmemory set them, and the
 * delayed runnable reads them. pendingResult.finish must run after the notification is posted.
 */
package com.ixvoro.memory.booster.cpu.monitor;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.ixvoro.memory.booster.cpu.monitor.processmanager.AndroidAppProcess;
import com.ixvoro.memory.booster.cpu.monitor.processmanager.ProcessManager;

import java.util.ArrayList;
import java.util.List;

public class ReceiverAutoBooster extends BroadcastReceiver {
    private NotificationManager mNM;
    private NotificationCompat.Builder mBuilder;
   /**
    * Counts kill requests, not confirmed kills, and is reset at the start of each broadcast so the
    * count covers only the current run.
    */
   int totalKilledProcess=0;
    long availableMemoryBefore;
    Context context;

    public void onReceive(Context context, Intent intent) {

        mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context=context;
         // The baseline is taken before clearmemory, so the later difference measures what the
         // kills freed.
         availableMemoryBefore=getAvailableMeomery();
        totalKilledProcess=0;
        clearmemory();

        // give the killed processes time to release memory before measuring; the broadcast stays
        // open until then, so the process is kept
        final PendingResult pendingResult = goAsync();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both readings are whole mebibytes, so a gain of 0 or a drop, such as 2048 - 2100
                // = -52, is shown as 1.
                long recoverdmemory=getAvailableMeomery()-availableMemoryBefore;
                if(recoverdmemory<1){
                    recoverdmemory=1;
                }
                showMemoRecoverAuto(recoverdmemory);
                pendingResult.finish();
            }
        }, 3 * 1000);


    }
    private void showMemoRecoverAuto(long recoveredMemo){
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);
        mBuilder = new NotificationCompat.Builder(context);
        int iconId;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            iconId=R.drawable.ic_launcher;
        }else{

            mBuilder.setColor( Color.parseColor("#00213b"));
            iconId=R.drawable.iconlooli;
        }

        mBuilder.setContentTitle(context.getString(R.string.app_name))
                .setContentText("Free Memory "+recoveredMemo+"MB: Killed :"+totalKilledProcess)
                .setContentIntent(contentIntent)
                .setSmallIcon(iconId);
        // The fixed id 200 is separate from the boot notice's 100, so a new run replaces the
        // previous auto-boost notice but not the others.
        mNM.notify(200, mBuilder.build());
    }

    long getAvailableMeomery(){
        long availeble=0;
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.   getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            availeble=mi.availMem / 1048576L;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  availeble;
    }
    /**
     * The pre-Lollipop path works on process names and takes the text before the first ':' as the
     * package, so "com.example:remote" maps to "com.example". Lollipop and later use the package
     * names from ProcessManager's list. Each entry that passes the filter gets restartPackage and
     * killBackgroundProcesses and adds one to the count, so a package with two processes in the
     * list counts twice.
     */
    void clearmemory( ){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String tempPackageName = "";
            ArrayList<String> packages = new ArrayList<String>();

            ActivityManager actvityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procList = actvityManager
                    .getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo proc : procList) {
                String CompleteProcName = proc.processName;
                String[] procName = CompleteProcName.split(":");
                tempPackageName = procName[0];

                if (!context.getApplicationContext().getPackageName().equals(tempPackageName)) {
                    if (packages.contains(tempPackageName))continue;
                }

                // Skips packages whose names start with "com.android", "system" or this app's own
                // package name.
                if (!tempPackageName.startsWith("com.android") && !tempPackageName.startsWith(context.getPackageName()) && !tempPackageName.startsWith("system")) {
                    actvityManager.restartPackage(tempPackageName);
                    actvityManager.killBackgroundProcesses(tempPackageName);
                    totalKilledProcess++;
                }
            }
            return;

        }else{
            List<AndroidAppProcess> processes = ProcessManager.getRunningAppProcesses();
            int totalProcess=processes.size();
            ActivityManager actvityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);


            // Skips only the exact names "system" and "com.android.phone", names starting with
            // "com.android.systemui", and this app's own package, so other com.android packages
            // are included, unlike in the older path.
            for (int i = 0; i < totalProcess; i++) {
                String pkgName = processes.get(i).getPackageName();
                if (pkgName.equals("system") || pkgName.equals("com.android.phone")
                        || pkgName.startsWith("com.android.systemui")
                        || pkgName.equals(context.getPackageName())
                        ) {
                    continue;
                } else {

                    actvityManager.restartPackage(pkgName);
                    actvityManager.killBackgroundProcesses(pkgName);
                    totalKilledProcess++;

                }
            }

        }

    }

}
