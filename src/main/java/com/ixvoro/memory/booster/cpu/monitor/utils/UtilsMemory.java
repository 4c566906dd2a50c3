package com.ixvoro.memory.booster.cpu.monitor.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class UtilsMemory {
    // Reads MemTotal from /proc/meminfo (in kB) and returns it in MB, or 0 on read failure
    public static long getTotalMemory() {
        long totalBytes = -1;
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String[] parts = bufferedReader.readLine().split("\\s+");
            // parts[1] is the kB figure, so 8000000 kB becomes 8192000000 bytes, which is 7812 MB
            // below.
            long bytes = Integer.parseInt(parts[1]) * 1024L;
            bufferedReader.close();
            totalBytes = bytes;
        } catch (IOException e) {
        }
        // Integer division truncates the failure value -1 to 0.
        return totalBytes / 1048576;
    }
}
