/*
 * Builds the settings screen: the activity puts a SettingsFragment into its layout, and the
 * fragment loads the preference XML, removes entries that resource flags, network state or the ad
 * config rule out, and wires click listeners for the notification and consent-reset entries. The
 * same fragment instance is registered as a listener on the default shared preferences in onCreate
 * and unregistered in onDestroy. While registered, a change to the text size key refreshes that
 * entry's summary. getTextSizeSummary is the single mapping from the stored value to the displayed
 * label, used both at setup and on change.
 */
package com.tcc.android.common.preferences;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;

import app.ads.AdSettings;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;

import app.net.NetUtils;

/**
 * Activity per le impostazioni.
 */
public class TCCPreferencesActivity extends TCCActionBarActivity {

    /**
     * Kept as a field so onDestroy can unregister exactly the instance that onCreate registered.
     */
    public SettingsFragment settingsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Impostazioni layout globale
        setContentView(2131558496);

        // Impostazioni layout component toolbar
        initToolbar(savedInstanceState);

        // Impostazioni titolo
        String preferencesTitle = this.getResources().getString(2131951913);
        setToolbarTitle(preferencesTitle);

        // Popolamento preferenze
        settingsFragment = new SettingsFragment(0);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction mainFragmentTransaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment the container already holds before adding this one, so
        // the container shows only this settings fragment.
        mainFragmentTransaction.replace(2131361964, settingsFragment).commit();

        // Impostazioni listener cambiamento opzione
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener is registered from the activity on the default shared preferences, the
        // store the PreferenceFragment writes to, so text size edits made in the fragment reach
        // onSharedPreferenceChanged.
        preferences.registerOnSharedPreferenceChangeListener(settingsFragment);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Ricarica menu
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(2131689486, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Rimuovi listener al cambiamento dell'opzione, se esistente
        if (settingsFragment != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.unregisterOnSharedPreferenceChangeListener(settingsFragment);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen from another one is tracked again.
        NetUtils.trackScreen(this, "Settings", getResources().getString(2131951859));
    }

    /**
     * Restituisce il testo da mostrare per la dimensione testo selezionata.
     */
    public static String getTextSizeSummary(Resources resources, SharedPreferences preferences) {
        // Stored "0", "1" or "2" select the entry at that index. Any other value, including the ""
        // default for a missing key, falls back to index 0. For example, "2" gives sizes[2] and
        // "5" gives sizes[0]. The array must hold at least three entries.
        String[] sizes = resources.getStringArray(2130903047);
        if (preferences.getString("tccPreferenceGeneralTextSize", "").equals("0")) {
            return sizes[0];
        } else if (preferences.getString("tccPreferenceGeneralTextSize", "").equals("1")) {
            return sizes[1];
        } else if (preferences.getString("tccPreferenceGeneralTextSize", "").equals("2")) {
            return sizes[2];
        } else {
            return sizes[0];
        }
    }

    /**
     * Classe fragment che informa il gestore dei cambiamenti delle preferenze.
     */
    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * The framework recreates fragments through the public no-argument constructor, so it must
         * stay even though the activity calls the other one.
         */
        public SettingsFragment() {
        }

        public SettingsFragment(int ignored) {
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Caricamento preferenze da XML
            addPreferencesFromResource(2132148231);

            // ID categorie
            String tccPreferenceScreen = "tccPreferenceScreen";
            String tccPreferenceCategoryGeneral = "tccPreferenceCategoryGeneral";
            String tccPreferenceCategoryCalendar = "tccPreferenceCategoryCalendar";
            String tccPreferenceCalendar = "tccPreferenceCalendar";
            String tccPreferenceMultiliveHome = "tccPreferenceMultiliveHome";
            String tccPreferenceCategoryOther = "tccPreferenceCategoryOther";
            String tccPreferenceResetCMP = "tccPreferenceResetCMP";

            // ID impostazioni
            String tccPreferenceGeneralTextSize = "tccPreferenceGeneralTextSize";

            // ID preferenza canali notifica
            String tccPreferenceChannelID = "tccPreferenceLiveNotificationChannel";

            // Dichiarazioni categorie
            PreferenceScreen tccPreferenceScreenItem = (PreferenceScreen) findPreference(tccPreferenceScreen);
            // The initial summary is read from the screen's own shared preferences, before any
            // change callback has run.
            SharedPreferences sharedPreferences = this.getPreferenceScreen().getSharedPreferences();

            // Impostazione dimensione testo
            Preference textSizePreference = findPreference(tccPreferenceGeneralTextSize);
            if (textSizePreference != null) {
                textSizePreference.setSummary(getTextSizeSummary(getResources(), sharedPreferences));
            }

            // Semaforo: nasconde o meno l'opzione per gestire i canali notifica
            boolean multiNotificationChannels = getResources().getInteger(2131427397) > 0;

            // Configurazione notifiche
            PreferenceCategory preferenceCategoryGeneralItem = (PreferenceCategory) findPreference(tccPreferenceCategoryGeneral);
            Preference preferenceChannelIDItem = findPreference(tccPreferenceChannelID);
            // The notification channel entry stays visible and opens the system notification
            // settings only when its category is found and the resource integer is greater than
            // zero. Otherwise the entry is removed from the category.
            if (preferenceCategoryGeneralItem != null && multiNotificationChannels) {
                // Assegno il listener per aprire le impostazioni notifiche
                preferenceChannelIDItem.setOnPreferenceClickListener(new NotificationSettingsClickListener(this));
            } else {
                // Nascondo
                preferenceCategoryGeneralItem.removePreference(preferenceChannelIDItem);
            }

            // Semaforo: nasconde o meno l'opzione per accedere alla multilive dalla home screen
            boolean homeMultilive = getResources().getBoolean(2131034124);

            // Configurazione calendario
            PreferenceCategory preferenceCategoryCalendarItem = (PreferenceCategory) findPreference(tccPreferenceCategoryCalendar);
            Preference preferenceMultiliveHomeItem = findPreference(tccPreferenceMultiliveHome);
            // The calendar category keeps its multilive entry only when the boolean resource is
            // true.
            if (!homeMultilive) {
                // Nascondo
                preferenceCategoryCalendarItem.removePreference(preferenceMultiliveHomeItem);
            }

            // Semaforo: nasconde o meno l'opzione del calendario
            boolean showCalendar = getResources().getBoolean(2131034114);

            Preference preferenceCalendarItem = findPreference(tccPreferenceCalendar);
            if (!showCalendar) {
                // Nascondo
                preferenceCategoryCalendarItem.removePreference(preferenceCalendarItem);
            }

            // When both calendar entries are gone, the whole category is removed so that no empty
            // header is left on the screen.
            if (!showCalendar && !homeMultilive) {
                // Nascondo
                tccPreferenceScreenItem.removePreference(preferenceCategoryCalendarItem);
            }

            // Configurazione altre impostazioni
            PreferenceCategory preferenceCategoryOther = (PreferenceCategory) findPreference(tccPreferenceCategoryOther);
            Preference preferenceResetCMP = findPreference(tccPreferenceResetCMP);
            // All of the reset-consent logic is skipped when the "other" category is not in the
            // loaded XML.
            if (preferenceCategoryOther != null) {

                // Starts hidden. It becomes visible only when every nested check below passes and
                // the ad config cmp equals "google".
                Boolean showResetCMP = false;

                // The consent form is loaded from the network, so the entry is offered only online.
                if (NetUtils.isNetworkAvailable(getContext())) {

                    Activity tempActivity = getActivity();

                    // The host must be a TCCActionBarActivity, because the click listener casts to
                    // it to call requestConsent.
                    if (tempActivity instanceof TCCActionBarActivity) {

                        Application tempApplication = tempActivity.getApplication();

                        if (tempApplication instanceof TCCApplication) {

                            // The ad config is read here only to decide whether the entry is
                            // shown. ResetCmpClickListener reads it again when the entry is
                            // clicked.
                            AdSettings tccAdSettings = ((TCCApplication) tempApplication).getAdConfig(tempActivity);

                            if (tccAdSettings != null) {
                                // The comparison is exact and case-sensitive, so any other cmp
                                // value leaves the flag false and the entry is then removed.
                                if (tccAdSettings.cmp.equals("google")) {
                                    // Mostro l'opzione
                                    showResetCMP = true;
                                    // Assegno il listener
                                    preferenceResetCMP.setOnPreferenceClickListener(new ResetCmpClickListener(this, (TCCActionBarActivity) tempActivity, (TCCApplication) tempApplication));
                                }
                            }
                        }
                    }
                }

                // The flag is still false after any failed check (offline, wrong activity or
                // application type, null config, cmp other than "google"), so every such case ends
                // here.
                if (!showResetCMP) {
                    // Nascondo l'opzione
                    preferenceCategoryOther.removePreference(preferenceResetCMP);
                }
            }
        }

        /**
         * This fragment receives changes to every key in the default preferences, but it only
         * reacts to the text size key.
         */
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // ID preferenze
            String tccPreferenceGeneralTextSize = "tccPreferenceGeneralTextSize";
            // Se la preferenza modificata è la dimensione testo
            if (key.equals(tccPreferenceGeneralTextSize)) {
                Preference textSizePreferenceItem = findPreference(key);
                if (textSizePreferenceItem != null) {
                    // The summary is recomputed from the preferences passed to the callback, which
                    // already contain the new value.
                    textSizePreferenceItem.setSummary(getTextSizeSummary(getResources(), sharedPreferences));
                }
            }
        }
    }
}
