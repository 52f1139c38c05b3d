package com.bugsense.trace;

import android.content.Context;

/**
 * Stand-in for the crash-reporting service's client (BugSense): the session starts and nothing is
 * sent anywhere.
 */
public class BugSenseHandler {
    public static void initAndStartSession(Context context, String apiKey) {
    }
}
