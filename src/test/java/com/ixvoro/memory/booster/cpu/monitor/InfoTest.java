/*
 * Checks the info pages and the RAM graph under Robolectric. CPU reads core counts and frequencies
 * from the host's sysfs, DeviceInfo and Features build ordered key-value rows, and
 * MemoryRamGraphView's point list is read through reflection to follow how its x values advance
 * and reset.
 */
package com.ixvoro.memory.booster.cpu.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.ixvoro.memory.booster.cpu.monitor.cpugraph.MyUtilCpu;
import com.ixvoro.memory.booster.cpu.monitor.info.CPU;
import com.ixvoro.memory.booster.cpu.monitor.info.DeviceInfo;
import com.ixvoro.memory.booster.cpu.monitor.info.Features;
import com.jjoe64.graphview.GraphViewDataInterface;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    public void cpuListsCoresAndFrequencies() {
        // The rows come from the host's /sys/devices/system/cpu, so frequency values may be
        // "Unknown" when cpufreq files are missing or unreadable.
        LinkedHashMap<String, String> contents = new CPU().getContents();

        // The keys must keep this order, since a LinkedHashMap keeps its insertion order.
        assertArrayEquals(new String[] { "Number of cores", "CPU Max Freq", "CPU Min Freq" },
                contents.keySet().toArray());
        assertTrue(Integer.parseInt(contents.get("Number of cores")) > 0);
        assertTrue(contents.get("CPU Max Freq").matches("Unknown|[0-9.]+ [GM]Hz"));
        assertTrue(contents.get("CPU Min Freq").matches("Unknown|[0-9.]+ [GM]Hz"));
    }

    @Test
    public void frequenciesShowAsGigahertzMegahertzOrUnknown() {
        assertEquals("1.8 GHz", MyUtilCpu.formatFreq(1800000));
        // Exactly 1000000 kHz already counts as GHz, and 800000 kHz is below that, so it shows in
        // MHz.
        assertEquals("1.0 GHz", MyUtilCpu.formatFreq(1000000));
        assertEquals("800 MHz", MyUtilCpu.formatFreq(800000));
        assertEquals("Unknown", MyUtilCpu.formatFreq(0));
    }

    @Test
    public void deviceInfoKeepsItsFourRowsEmptyFromApi23() {
        LinkedHashMap<String, String> contents =
                new DeviceInfo(RuntimeEnvironment.getApplication()).getContents();

        assertArrayEquals(new String[] { "Device ID", "Android ID", "SIM Serial", "Subscriber ID" },
                contents.keySet().toArray());
        // All four rows are present with null values under the SDK Robolectric runs here.
        assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(contents.values().toArray()));
    }

    @Test
    public void featuresAreNumberedInCheckOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // Two features are turned off and two on. Only the available ones are listed, and camera
        // is numbered before wifi even though wifi was set first, so the numbering follows the
        // order in which Features checks them.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI_DIRECT, false);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);

        LinkedHashMap<String, String> expected = new LinkedHashMap<String, String>();
        expected.put("Available Feature 1", PackageManager.FEATURE_CAMERA);
        expected.put("Available Feature 2", PackageManager.FEATURE_WIFI);
        assertEquals(expected, new Features(app).getContents());
    }

    @Test
    public void ramGraphViewStartsOverAfterX26() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MemoryRamGraphView view = new MemoryRamGraphView(activity);
        // index is static and shared by every instance, so it is reset to zero here so earlier
        // graphs do not move this one's x values.
        ReflectionHelpers.setStaticField(MemoryRamGraphView.class, "index", 0);
        List<?> points = ReflectionHelpers.getField(
                ReflectionHelpers.getField(view, "mMemoryUsed"), "values");

        // The list already holds one point before this update, so the new point is the second one,
        // at x 0 with the value given.
        view.update(70);
        GraphViewDataInterface last = (GraphViewDataInterface) points.get(1);
        assertEquals(0, last.getX(), 0);
        assertEquals(70, last.getY(), 0);
        for (int x = 1; x <= 26; x++) {
            view.update(x);
        }
        // After 26 more updates, the series starts over with a single point of value 50.
        assertEquals(1, points.size());
        assertEquals(50, ((GraphViewDataInterface) points.get(0)).getY(), 0);
        view.update(30);
        // The next update after the reset is placed at x 1.
        assertEquals(1, ((GraphViewDataInterface) points.get(1)).getX(), 0);
    }
}
