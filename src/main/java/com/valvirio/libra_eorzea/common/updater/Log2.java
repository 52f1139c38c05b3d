/*
 * Logging entry points with the same shape as android.util.Log; every method here ignores its
 * arguments and returns 0, so nothing is written.
 */
package com.valvirio.libra_eorzea.common.updater;

/**
 * Utility methods for logging.
 */
public class Log2 {
    public static int verbose(String tag, String message) {
        return 0;
    }

    public static int verboseWithThrowable(String tag, String message, Throwable throwable) {
        return 0;
    }

    public static int debug(String tag, String message) {
        return 0;
    }

    public static int info(String tag, String message) {
        return 0;
    }

    public static int warn(String tag, String message) {
        return 0;
    }

    public static int error(String tag, String message) {
        return 0;
    }
}
