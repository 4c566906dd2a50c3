/*
 * Reads telephony and settings identifiers once in the constructor and keeps them in public
 * fields. getContents then returns them as a labelled, insertion-ordered map.
 */
package com.ixvoro.memory.booster.cpu.monitor.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;

public class DeviceInfo {
    public String DEVICE_ID;
    public String SIM_SERIAL;
    public String SUBSCRIBER_ID;

    public String ANDOID_ID;

    public DeviceInfo(Context context) {
        // The values are read only below API 23. On newer releases every field stays null, so
        // getContents returns four keys whose values are all null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            this.DEVICE_ID = telephonyManager.getDeviceId();
            this.SIM_SERIAL = telephonyManager.getSimSerialNumber();
            this.SUBSCRIBER_ID = telephonyManager.getSubscriberId();
            this.ANDOID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * All four keys are always present, in this fixed order, because LinkedHashMap accepts null
     * values.
     */
    public LinkedHashMap<String, String> getContents() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        linkedHashMap.put("Device ID", this.DEVICE_ID);
        linkedHashMap.put("Android ID", this.ANDOID_ID);
        linkedHashMap.put("SIM Serial", this.SIM_SERIAL);
        linkedHashMap.put("Subscriber ID", this.SUBSCRIBER_ID);
        return linkedHashMap;
    }
}
