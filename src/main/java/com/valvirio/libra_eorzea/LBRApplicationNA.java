/*
 * Application variant that reports the NA region and calls FragmentActivitya.a once when the class
 * is initialized.
 */
package com.valvirio.libra_eorzea;

import android.support.v4.app.FragmentActivitya;

public class LBRApplicationNA extends LBRApplication {
    static
    {
        FragmentActivitya.a();
    }

    @Override
    public boolean isNaRegion() {
        return true;
    }
}
