/*
 * Posts an ongoing "Information is collecting" notification as soon as the service is created,
 * then asks to stop itself at once, and shows a toast when destroyed. Binding returns a MyBinder
 * whose getService gives the running instance. Each bind also binds the service with the same
 * intent through mServerConn, which only logs connection changes.
 */
package com.ixvoro.memory.booster.cpu.monitor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

public class NotiFicationService extends Service {
    private NotificationManager mNM;
    /**
     * The notification id comes from a string resource, distinct from the app_name id the
     * receivers use, so this notice sits beside theirs.
     */
    private int NOTIFICATION = R.string.uses_graph;
    private final IBinder mBinder = new MyBinder();
    private NotificationCompat.Builder mBuilder;
    private Handler mHandler = new Handler();
    boolean mStopHandler = false;
    NotiFicationService m_service;


    @Override
    public void onCreate() {
        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted through NotificationManager rather than startForeground, so
        // it is not tied to the service and stays after stopSelf ends it.
        showNotification();
        stopSelf();
    }


    @Override
    public void onDestroy() {
        Toast.makeText(this, "service is stopped", Toast.LENGTH_SHORT).show();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // BIND_AUTO_CREATE creates the target service if it is not already running.
        bindService(intent, mServerConn, Context.BIND_AUTO_CREATE);
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed while the
        // service is started.
        return Service.START_STICKY;
    }



    public class MyBinder extends Binder {
        NotiFicationService getService() {
            return NotiFicationService.this;
        }
    }

    protected ServiceConnection mServerConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.d("service connected","onServiceConnected");
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("service disconnected",
                    "onServiceDisconnected");        }
    };


    private void showNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);
        mBuilder = new NotificationCompat.Builder(this);
        int iconId;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            iconId=R.drawable.ic_launcher;
        }else{

            mBuilder.setColor( Color.parseColor("#00213b"));
            iconId=R.drawable.iconlooli;
        }

        mBuilder.setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Information is collecting")
                .setOngoing(true)
                .setContentIntent(contentIntent).setSmallIcon(iconId);

        mNM.notify(NOTIFICATION, mBuilder.build());
    }
}
