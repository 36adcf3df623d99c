/*
 * A mutable holder for one booster run: a type code, the scanning, boosting, finished and cleaned
 * flags (all starting false), and a duration in milliseconds.
 */
package com.taldario.booster;

public class BoosterState {

    public int type;
    public boolean isBoosting = false; // 加速中
    public boolean isScanning = false; // 扫描中
    public boolean isFinished = false; // 加速完成
    public boolean isCleaned = false;
    public long durationMs = 0;

    public BoosterState(){}

    public BoosterState(int type) {
        this.type = type;
    }
}
