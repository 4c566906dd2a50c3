/*
 * Starts the app once inside Robolectric. The shadowed ActivityManager is given the host machine's
 * own total and available memory, the main looper's clock runs for a while so delayed updates
 * happen, and the home screen's visible state is then printed from its view tree.
 */
package com.ixvoro.memory.booster.cpu.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (README): mvn test -Dtest=AppStart. Opens MainActivity with
 * this machine's memory figures, runs the app's clock for a few seconds and prints the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // /proc/meminfo gives values in kB, such as "MemTotal:  16384000 kB", so parts[1] is the
        // number and times 1024 gives the bytes that MemoryInfo holds.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            String[] parts = line.split("\\s+");
            if (parts[0].equals("MemTotal:")) memoryInfo.totalMem = Long.parseLong(parts[1]) * 1024;
            if (parts[0].equals("MemAvailable:")) memoryInfo.availMem = Long.parseLong(parts[1]) * 1024;
        }
        // Installs these figures in the shadow, so the app's memory readings come from the host
        // and not from Robolectric's defaults.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the main looper's clock six seconds forward, so messages posted with delays in
        // that window run before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. CompoundButton is tested before TextView because it is a
     * TextView subclass, and it prints as "[on] label" or "[off] label". Empty TextViews print
     * nothing, and leaf views whose class name contains "Graph" print as their simple name.
     */
    private static void print(View view) {
        if (view instanceof CompoundButton) {
            System.out.println("[" + (((CompoundButton) view).isChecked() ? "on" : "off") + "] "
                    + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view.getClass().getName().contains("Graph")) {
            System.out.println("(" + view.getClass().getSimpleName() + ")");
        }
    }
}
