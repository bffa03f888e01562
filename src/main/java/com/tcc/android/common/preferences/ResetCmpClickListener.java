package com.tcc.android.common.preferences;

import android.app.Activity;
import android.app.Application;
import android.preference.Preference;

import com.google.android.ump.UserMessagingPlatform;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;

/**
 * Click handler that resets the stored consent and asks for it again, using the cmp read from
 * the ad config at click time.
 */
public final class ResetCmpClickListener implements Preference.OnPreferenceClickListener {

    /**
     * The fields are typed as Activity and Application, but the constructor accepts only the TCC
     * subclasses. The casts in onPreferenceClick therefore always succeed.
     */
    public final TCCPreferencesActivity.SettingsFragment settingsFragment;
    public final Activity activity;
    public final Application application;

    public ResetCmpClickListener(TCCPreferencesActivity.SettingsFragment settingsFragment, TCCActionBarActivity currentActivity, TCCApplication tempApplication) {
        this.settingsFragment = settingsFragment;
        this.activity = currentActivity;
        this.application = tempApplication;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Reset del consenso CMP e nuova richiesta
        UserMessagingPlatform.getConsentInformation(settingsFragment.getContext()).reset();
        ((TCCActionBarActivity) activity).requestConsent(((TCCApplication) application).getAdConfig(activity).cmp);
        return true;
    }
}
