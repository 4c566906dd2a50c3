package com.ixvoro.memory.booster.cpu.monitor.piegraphram;

/**
 * One slice of the RAM pie: its percent and its colour.
 */
public class PieHelperRAM {
    final float percent;
    final int color;

    public PieHelperRAM(float percent, int color) {
        this.percent = percent;
        this.color = color;
    }
}
