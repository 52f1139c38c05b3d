/*
 * Shows the preference screen defined in the dev_settings XML resource, loaded through
 * PreferenceActivity's deprecated addPreferencesFromResource, whose warning the annotation
 * silences.
 */
package com.valvirio.libra_eorzea.screens.main;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v4.app.FragmentActivitya;

import com.valvirio.libra_eorzea.R;

public class DevSettingsActivity extends PreferenceActivity {

    static {
        FragmentActivitya.a();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dev_settings);
    }
}
