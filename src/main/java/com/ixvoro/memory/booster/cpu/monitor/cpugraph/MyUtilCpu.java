package com.ixvoro.memory.booster.cpu.monitor.cpugraph;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU figures read from /sys/devices/system/cpu, frequencies in kHz as the kernel writes them.
 */
public class MyUtilCpu {
    private static final String CPU_DIR = "/sys/devices/system/cpu";

    // Counts the cpuN folders.
    public static int calcCpuCoreCount() {
        File[] cores = new File(CPU_DIR).listFiles();
        int count = 0;
        if (cores != null) {
            for (File core : cores) {
                if (core.getName().matches("cpu[0-9]+")) {
                    count++;
                }
            }
        }
        return count;
    }

    // The highest cpuinfo_max_freq over the cores, or 0 when none can be read.
    public static long takeMaxCpuFreq() {
        long max = 0;
        int cores = calcCpuCoreCount();
        for (int i = 0; i < cores; i++) {
            max = Math.max(max, readFreq(i, "cpuinfo_max_freq"));
        }
        return max;
    }

    // The lowest readable cpuinfo_min_freq over the cores, or 0 when none can be read.
    public static long takeMinCpuFreq() {
        long min = 0;
        int cores = calcCpuCoreCount();
        for (int i = 0; i < cores; i++) {
            long freq = readFreq(i, "cpuinfo_min_freq");
            if (freq > 0 && (min == 0 || freq < min)) {
                min = freq;
            }
        }
        return min;
    }

    // 1800000 kHz gives "1.8 GHz", 800000 kHz gives "800 MHz", 0 gives "Unknown".
    public static String formatFreq(long freq) {
        if (freq <= 0) {
            return "Unknown";
        }
        if (freq >= 1000000) {
            return String.format(java.util.Locale.US, "%.1f GHz", freq / 1000000.0);
        }
        return (freq / 1000) + " MHz";
    }

    private static long readFreq(int core, String file) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(CPU_DIR + "/cpu" + core
                    + "/cpufreq/" + file));
            try {
                return Long.parseLong(reader.readLine().trim());
            } finally {
                reader.close();
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
