package com.ixvoro.memory.booster.cpu.monitor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
