package com.ixvoro.memory.booster.cpu.monitor.processmanager;

/**
 * A running process of an Android app, named by its cmdline.
 */
public class AndroidAppProcess {
    private final String name;

    AndroidAppProcess(String name) {
        this.name = name;
    }

    // "com.example:remote" belongs to the package "com.example".
    public String getPackageName() {
        return name.split(":")[0];
    }
}
