package com.ixvoro.memory.booster.cpu.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class UtilCache {
    Activity activity;
    Context context;
     public UtilCache(Activity actvi,Context mycontext){
            this.activity=actvi;
            this.context=mycontext;
    }
    /**
     * Looks up by reflection the first declared method freeStorage(long, IntentSender) and calls
     * it with Long.MAX_VALUE as the wanted free bytes. Failures are only printed.
     */
    public void clerAllCache(){

        PackageManager pm = context.getPackageManager();
        Method[] methods = pm.getClass().getDeclaredMethods();
        for (Method m : methods) {

            if (m.getName().equals("freeStorage") && m.getParameterTypes().length == 2) {
                try {


                    long desiredFreeStorage = Long.MAX_VALUE;
                    m.invoke(pm, desiredFreeStorage, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops at the first match whether or not the call succeeded.
                break;
            }
        }
    }
}
