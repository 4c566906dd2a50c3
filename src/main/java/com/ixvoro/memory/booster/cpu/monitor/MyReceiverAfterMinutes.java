/*
 * Runs on each three-minute alarm to rebuild the ongoing notification with the free-RAM percentage
 * and a count of running processes. onReceive stores the context and notification manager in
 * fields before showNotification and getAvailableMeomery read them. The notification id matches
 * the one used at boot, so each run replaces the previous text instead of adding a new entry.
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
import android.support.v4.app.NotificationCompat;

import com.ixvoro.memory.booster.cpu.monitor.processmanager.AndroidAppProcess;
import com.ixvoro.memory.booster.cpu.monitor.processmanager.ProcessManager;
import com.ixvoro.memory.booster.cpu.monitor.utils.UtilsMemory;

import java.util.List;

public class MyReceiverAfterMinutes extends BroadcastReceiver {
    private NotificationManager mNM;
    private int NOTIFICATION = R.string.app_name;
    private NotificationCompat.Builder mBuilder;
    Context context;

    public void onReceive(Context context, Intent intent) {
        mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context=context;
        showNotification();
    }

    private void showNotification() {
        int runningprocess;
        // Before Lollipop the count is the size of ActivityManager's running app process list;
        // from Lollipop on it is the size of the list ProcessManager returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            runningprocess=runningAppProcesses.size();

        }else{
            List<AndroidAppProcess> processes = ProcessManager.getRunningAppProcesses();
            runningprocess=processes.size();

        }

        long totalRam = UtilsMemory.getTotalMemory();
        long availableRam=getAvailableMeomery();
        // Long arithmetic truncates before the float conversion, so 1500 * 100 / 4000 yields 37,
        // displayed as "37.0"; a zero total throws ArithmeticException.
        float percentageAvailable=(availableRam*100)/totalRam;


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


        // The resulting text looks like "Free RAM 37.0% Running: 12".
        mBuilder.setContentTitle(context.getString(R.string.app_name))
                .setContentText("Free RAM "+percentageAvailable + "% Running: "+runningprocess)
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setSmallIcon(iconId);

        mNM.notify(NOTIFICATION, mBuilder.build());
    }

    /**
     * Converts availMem from bytes to whole mebibytes by dividing by 1,048,576; if the lookup
     * throws, the trace is printed and 0 is returned, which shows as "0.0%".
     */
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



}
