/*
 * Measures elapsed time with SystemClock.elapsedRealtime, which keeps counting through deep sleep;
 * start returns a running watch and restart resets it.
 */
package com.valvirio.libra_eorzea.common.updater;

import android.os.SystemClock;

import java.util.Locale;

public class Stopwatch {
    private long startTime = 0;

    public static Stopwatch start() {
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.restart();
        return stopwatch;
    }

    public void restart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public double elapsedSeconds() {
        // Milliseconds divided by 1000, e.g. 1500 ms gives 1.5.
        return (double)(SystemClock.elapsedRealtime() - startTime) / 1000.0;
    }

    public static String formatElapsed(Stopwatch watch, String prefix) {
        return String.format(Locale.getDefault(), "%s (%f)", prefix, watch.elapsedSeconds());
    }
}
