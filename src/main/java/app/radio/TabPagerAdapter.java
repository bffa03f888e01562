/*
 * Supplies the fragments and tab titles for three kinds of tabbed screen, chosen by pageKind, and
 * casts the owning activity to the matching type. Kind 0 builds program pages from the extras of
 * the ProgrammaActivity intent. Kind 1 builds seven day pages for RadioActivity and marks today's.
 * Other kinds build one standings page per ClassificaActivity.classificaTypes entry. getCount,
 * getItem and getPageTitle must agree on the number of pages, so each branch reads the same
 * activity state in all three.
 */
package app.radio;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.calendar.ui.OrientationListFragment;
import app.calendar.ui.SingleOrientationListFragment;

import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.radio.ProgrammaActivity;
import com.tcc.android.common.radio.RadioActivity;
import com.tcc.android.common.privanex.ClassificaActivity;

import java.util.Calendar;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Cast in every method to ProgrammaActivity, RadioActivity or ClassificaActivity according to
     * pageKind; a mismatched pair fails with ClassCastException.
     */
    public final TCCActionBarActivity activity;
    // 0: program pages, 1: weekly schedule, otherwise standings tabs
    public final int pageKind;

    public TabPagerAdapter(TCCActionBarActivity activity, FragmentManager fm, int pageKind) {
        super(fm);
        this.pageKind = pageKind;
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int i) {
        switch (this.pageKind) {
            case 0:
                ProgramListFragment programListFragment = new ProgramListFragment();
                Bundle bundle = new Bundle();
                ProgrammaActivity programmaActivity = (ProgrammaActivity) this.activity;
                // Every page gets the same four extras from the launching intent; if the intent
                // has no extras bundle, getExtras returns null and the getString calls throw.
                String string = programmaActivity.getIntent().getExtras().getString("ida");
                String string2 = programmaActivity.getIntent().getExtras().getString("description");
                String string3 = programmaActivity.getIntent().getExtras().getString("long_description");
                String string4 = programmaActivity.getIntent().getExtras().getString("thumb");
                bundle.putString("ida", string);
                bundle.putString("description", string2);
                bundle.putString("long_description", string3);
                bundle.putString("thumb", string4);
                // Page 0 is marked as the description page and page 1 is not; no other index
                // occurs, because getCount returns at most 2.
                if (i == 0) {
                    bundle.putBoolean("isDescription", true);
                }
                if (i == 1) {
                    bundle.putBoolean("isDescription", false);
                }
                programListFragment.setArguments(bundle);
                return programListFragment;
            case 1:
                RadioListFragment radioListFragment = new RadioListFragment();
                Bundle bundle2 = new Bundle();
                // Pages 0 to 6 get the day ids "1" to "7".
                bundle2.putString("idg", String.valueOf(i + 1));
                RadioActivity radioActivity = (RadioActivity) this.activity;
                // Map the activity's day (1 = Sunday) onto a Monday-first page index
                int todayPage = radioActivity.giornoattuale;
                // For example, Sunday (1) maps to page 6, Monday (2) to page 0 and Saturday (7) to
                // page 5.
                if (todayPage == Calendar.SUNDAY) {
                    todayPage = 6;
                } else {
                    todayPage -= 2;
                }
                if (todayPage == i) {
                    bundle2.putBoolean("isToday", true);
                } else {
                    bundle2.putBoolean("isToday", false);
                }
                radioListFragment.setArguments(bundle2);
                return radioListFragment;
            default:
                ClassificaActivity classificaActivity = (ClassificaActivity) this.activity;
                // Key 1 gives an OrientationListFragment and key 2 a
                // SingleOrientationListFragment; any other key leaves null, which is returned
                // without arguments.
                Fragment orientationListFragment = classificaActivity.classificaTypes.keySet().toArray(new Integer[classificaActivity.classificaTypes.size()])[i].intValue() == 1 ? new OrientationListFragment() : null;
                if (classificaActivity.classificaTypes.keySet().toArray(new Integer[classificaActivity.classificaTypes.size()])[i].intValue() == 2) {
                    orientationListFragment = new SingleOrientationListFragment();
                }
                Bundle bundle3 = new Bundle();
                // Both standings fragment types receive the same group and tournament ids from the
                // activity.
                bundle3.putString("idg", classificaActivity.groupId);
                bundle3.putString("idt", classificaActivity.tournamentId);
                if (orientationListFragment != null) {
                    orientationListFragment.setArguments(bundle3);
                }
                return orientationListFragment;
        }
    }

    @Override
    public final int getCount() {
        switch (this.pageKind) {
            case 0:
                ProgrammaActivity programmaActivity = (ProgrammaActivity) this.activity;
                // A second page exists only when posizione_podcast is positive.
                return programmaActivity.posizione_podcast > 0 ? 2 : 1;
            case 1:
                // One page per weekday, so giornate must hold at least seven titles.
                return 7;
            default:
                return ((ClassificaActivity) this.activity).classificaTypes.size();
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        switch (this.pageKind) {
            case 0:
                ProgrammaActivity programmaActivity = (ProgrammaActivity) this.activity;
                if (i == 0) {
                    return programmaActivity.getResources().getString(2131951906);
                }
                if (i == 1) {
                    return programmaActivity.getResources().getString(2131951907);
                }
                // Any index past 1 breaks out of the switch and gets an empty title.
                break;
            case 1:
                return ((RadioActivity) this.activity).giornate[i];
            default:
                ClassificaActivity classificaActivity = (ClassificaActivity) this.activity;
                // Titles come from the map values in iteration order. This relies on keySet and
                // values listing entries in the same order, so that page i's title matches the
                // fragment chosen from key i.
                return classificaActivity.classificaTypes.values().toArray(new String[classificaActivity.classificaTypes.size()])[i].toUpperCase();
        }
        return "";
    }
}
