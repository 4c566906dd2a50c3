package com.ixvoro.memory.booster.cpu.monitor.processmanager;

import android.os.Process;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running processes of Android apps from /proc, for API 21 and up where
 * ActivityManager no longer reports other apps' processes.
 */
public class ProcessManager {

    public static List<AndroidAppProcess> getRunningAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            if (!file.getName().matches("[0-9]+")) {
                continue;
            }
            try {
                // Per-user uids: the app's own uid is the remainder after the user's 100000 block.
                int appId = readUid(file) % 100000;
                if (appId < Process.FIRST_APPLICATION_UID || appId > Process.LAST_APPLICATION_UID) {
                    continue;
                }
                String cmdline = new String(Files.readAllBytes(new File(file, "cmdline").toPath()),
                        StandardCharsets.UTF_8);
                int end = cmdline.indexOf('\0');
                String name = (end < 0 ? cmdline : cmdline.substring(0, end)).trim();
                if (!name.isEmpty()) {
                    processes.add(new AndroidAppProcess(name));
                }
            } catch (IOException | RuntimeException e) {
                // the process ended or can't be read: skip it
            }
        }
        return processes;
    }

    private static int readUid(File proc) throws IOException {
        for (String line : Files.readAllLines(new File(proc, "status").toPath(),
                StandardCharsets.ISO_8859_1)) {
            if (line.startsWith("Uid:")) {
                return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
            }
        }
        throw new IOException("no Uid line in " + proc);
    }
}
