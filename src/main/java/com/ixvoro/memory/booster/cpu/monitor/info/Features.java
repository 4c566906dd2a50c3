/*
 * Asks the package manager about a fixed list of hardware and software features at construction
 * time and keeps the ones the device reports. Newer features are checked only behind API-level
 * guards. getContents turns the kept list into numbered labels, and getAvailableFeatures returns
 * that same list.
 */
package com.ixvoro.memory.booster.cpu.monitor.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Features extends Element {
	/**
	 * Read once when the class loads. It decides which of the guarded feature groups checkFeatures
	 * asks about.
	 */
	private static final int API = Build.VERSION.SDK_INT;

	private final PackageManager mPackageManager;
	/**
	 * Filled only during construction, in the order the checks run. getAvailableFeatures returns
	 * this list itself, not a copy.
	 */
	private final List<String> mAvailable;

	public Features(final Context context) {
		super(context);

		mPackageManager = context.getPackageManager();
		mAvailable = new ArrayList<String>();

		// Called last, so mPackageManager and mAvailable are already set before check uses them.
		checkFeatures();
	}

	private void checkFeatures() {
		check(PackageManager.FEATURE_CAMERA);
		check(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
		check(PackageManager.FEATURE_CAMERA_FLASH);

		check(PackageManager.FEATURE_LIVE_WALLPAPER);

		check(PackageManager.FEATURE_SENSOR_LIGHT);
		check(PackageManager.FEATURE_SENSOR_PROXIMITY);

		check(PackageManager.FEATURE_TELEPHONY);
		check(PackageManager.FEATURE_TELEPHONY_CDMA);
		check(PackageManager.FEATURE_TELEPHONY_GSM);

		check(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);

		// Each group runs only when the device's API level reaches that group's minimum. On an
		// older release the whole group is skipped, and none of its features appear in the list.
		if (API >= Build.VERSION_CODES.FROYO) {
			check(PackageManager.FEATURE_BLUETOOTH);
			check(PackageManager.FEATURE_LOCATION);
			check(PackageManager.FEATURE_LOCATION_GPS);
			check(PackageManager.FEATURE_LOCATION_NETWORK);
			check(PackageManager.FEATURE_MICROPHONE);
			check(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
			check(PackageManager.FEATURE_SENSOR_COMPASS);
			check(PackageManager.FEATURE_TOUCHSCREEN);
			check(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
			check(PackageManager.FEATURE_WIFI);
		}

		if (API >= Build.VERSION_CODES.GINGERBREAD) {
			check(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
			check(PackageManager.FEATURE_CAMERA_FRONT);
			check(PackageManager.FEATURE_NFC);
			check(PackageManager.FEATURE_SENSOR_BAROMETER);
			check(PackageManager.FEATURE_SENSOR_GYROSCOPE);
			check(PackageManager.FEATURE_SIP);
			check(PackageManager.FEATURE_SIP_VOIP);
			check(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND);
		}

		if (API >= Build.VERSION_CODES.HONEYCOMB)
			check(PackageManager.FEATURE_FAKETOUCH);

		if (API >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			check(PackageManager.FEATURE_USB_ACCESSORY);
			check(PackageManager.FEATURE_USB_HOST);
		}

		if (API >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			check(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT);
			check(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_JAZZHAND);
			check(PackageManager.FEATURE_SCREEN_LANDSCAPE);
			check(PackageManager.FEATURE_SCREEN_PORTRAIT);
		}

		if (API >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			check(PackageManager.FEATURE_WIFI_DIRECT);
	}

	public List<String> getAvailableFeatures() {
		return mAvailable;
	}

	/**
	 * Adds the feature name only when hasSystemFeature returns true. A missing feature leaves no
	 * entry, so list positions shift instead of leaving gaps.
	 */
	private void check(String feature) {
		if (mPackageManager.hasSystemFeature(feature))
			mAvailable.add(feature);
	}

	@Override
	public LinkedHashMap<String, String> getContents() {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// Labels start at 1, so the first kept feature becomes "Available Feature 1". An empty
		// list gives an empty map.
		for (int index = 0; index < mAvailable.size(); index++) {
			linkedHashMap.put("Available Feature " + (index + 1), mAvailable.get(index));
		}
		return linkedHashMap;
	}
}
