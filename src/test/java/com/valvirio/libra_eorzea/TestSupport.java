package com.valvirio.libra_eorzea;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowStatFs;

import java.util.function.BooleanSupplier;

/** What a device gives the app and Robolectric does not: free disk space, and time for BackgroundTask's threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Registers the data directory's stats as a device would have them (4 KiB blocks). */
    public static void giveFreeSpace(long bytes) {
        int blocks = (int) (bytes / 4096);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks, blocks);
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
