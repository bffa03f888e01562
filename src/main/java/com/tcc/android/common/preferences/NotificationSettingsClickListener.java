package com.tcc.android.common.preferences;

import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;

/**
 *  Apre le impostazioni utente per le notifiche.
 */
public final class NotificationSettingsClickListener implements Preference.OnPreferenceClickListener {

    public final TCCPreferencesActivity.SettingsFragment fragment;

    /**
     * Costruttore della classe.
     * @param fragment Fragment del listener.
     */
    public NotificationSettingsClickListener(TCCPreferencesActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Apre le impostazioni utente per le notifiche dell'applicazione.
     * @param arg Non utilizzata.
     * @return Valore di operazione OK.
     */
    @Override
    public final boolean onPreferenceClick(Preference arg) {

        // Opens the system notification screen for one app. EXTRA_APP_PACKAGE picks the app, here
        // this fragment's own package.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // getContext() needs the fragment to be attached, which holds while its preference list is
        // on screen.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, fragment.getContext().getPackageName());
        fragment.startActivity(intent);

        // Returning true marks the click as handled.
        return true;
    }
}
