/*
 * Reacts to the boot-completed broadcast by reading three boolean switches from default shared
 * preferences and acting on each one independently. "showNoti" posts an ongoing free-RAM
 * notification and schedules MyReceiverAfterMinutes every three minutes to refresh it.
 * "startUpBoost" posts a one-off boot notice, and "autoBoost" schedules ReceiverAutoBooster every
 * four hours. onReceive fills the fields first, and the notification helpers then read context and
 * mNM from them, so the helpers only work after that setup.
 */
package com.ixvoro.memory.booster.cpu.monitor;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.ixvoro.memory.booster.cpu.monitor.utils.UtilsMemory;

import java.util.Date;
import java.util.Random;

public class BootReceiver extends BroadcastReceiver {
    private NotificationManager mNM;
    /**
     * Resource id used as the notification id; MyReceiverAfterMinutes posts under the same id, so
     * its periodic updates replace the ongoing notification shown here.
     */
    private int NOTIFICATION = R.string.app_name;
    private NotificationCompat.Builder mBuilder;
    Context context;
    SharedPreferences prefrenece;
    boolean showNoti,autoBoost,startUpBoost;

    public void onReceive(Context context, Intent intent) {
        // All three switches default to false, so a fresh install schedules and shows nothing on
        // boot.
        prefrenece= PreferenceManager.getDefaultSharedPreferences(context);
        showNoti  = prefrenece.getBoolean("showNoti",false);
        autoBoost  = prefrenece.getBoolean("autoBoost",false);
        startUpBoost  = prefrenece.getBoolean("startUpBoost",false);
        mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context=context;

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
        if(showNoti) {
            // The first refresh fires three minutes after boot and then repeats at the same
            // three-minute interval.
            long time = System.currentTimeMillis() + (3 * 60000);
            prefrenece.edit().putLong("recivertime",time).commit();

            Intent intentAfterMinutes = new Intent(context, MyReceiverAfterMinutes.class);
            // Casting the millisecond timestamp to int keeps only its low 32 bits, which become
            // this broadcast's request code.
            PendingIntent senderAfterMinutes = PendingIntent.getBroadcast(context, (int) time, intentAfterMinutes, 0);
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, time, 3 * 60 * 1000, senderAfterMinutes);
            showNotification();
        }
            if(startUpBoost){
                showMemoRecoverNoti();
            }
            if(autoBoost){
                // Four hours in milliseconds is 4 * 60 * 60 * 1000 = 14,400,000, used both as the
                // first delay and as the repeat interval.
                long autoBooestTime = System.currentTimeMillis() + (4 * 60 * 60 * 1000);
                System.out.println("auto booseter true"+new Date(autoBooestTime));
                prefrenece.edit().putLong("autoboosttime",autoBooestTime).commit();

                Intent intentAfterMinutes = new Intent(context, ReceiverAutoBooster.class);
                PendingIntent senderAfterMinutes = PendingIntent.getBroadcast(context, (int) autoBooestTime, intentAfterMinutes, 0);
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, autoBooestTime, 4 * 60 * 60 * 1000, senderAfterMinutes);
            }
        }
    }
    private void showMemoRecoverNoti(){
        // nextInt(40) yields 0 to 39; the zero case is raised to 1, so the text shows between 1
        // and 39 MB.
        int ranMemo= new Random().nextInt(40);
        if(ranMemo<1){
            ranMemo=1;
        }
        int iconId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBuilder = new NotificationCompat.Builder(context);
            iconId=R.drawable.ic_launcher;
        }else {
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setColor(Color.parseColor("#00213b"));
            iconId=R.drawable.iconlooli;
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);
        mBuilder.setContentTitle(context.getString(R.string.app_name))
                .setContentText("Free RAM "+ranMemo+"MB:Start up Boost")
                .setContentIntent(contentIntent)
                .setSmallIcon(iconId);
        // The fixed id 100 keeps this notice apart from the ongoing one, and it is not marked
        // ongoing, so the user can dismiss it.
        mNM.notify(100, mBuilder.build());
    }
    private void showNotification() {
        long totalRam = UtilsMemory.getTotalMemory();
        long availableRam=getAvailableMeomery();
        // The multiply and divide run in long arithmetic, so the fraction is dropped before the
        // float conversion: 1500 * 100 / 4000 gives 37, shown as "37.0%". A total of zero throws
        // ArithmeticException.
        float percentageAvailable=(availableRam*100)/totalRam;

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);

        int iconId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBuilder = new NotificationCompat.Builder(context);
            iconId=R.drawable.ic_launcher;
        }else {
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setColor(Color.parseColor("#00213b"));
            iconId=R.drawable.iconlooli;
        }
        mBuilder.setContentTitle(context.getString(R.string.app_name))
                .setContentText("Free RAM "+percentageAvailable+ "%")
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setSmallIcon(iconId);
        mNM.notify(NOTIFICATION, mBuilder.build());
    }

    /**
     * Reads ActivityManager.MemoryInfo.availMem in bytes and divides by 1,048,576 to get whole
     * mebibytes, so 3,221,225,472 bytes becomes 3072; any exception is printed and 0 is returned.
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
