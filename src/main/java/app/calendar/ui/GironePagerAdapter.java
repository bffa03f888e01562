/*
 * Supplies a pager with one GironeFragment per index, and the activity's totalCount sets the page
 * count. Each page gets the activity's groupId and a one-based index in its arguments. Its title
 * is a resource string, upper-cased once in the constructor, followed by the same number.
 */
package app.calendar.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tcc.android.common.privanex.GironeActivity;

import java.util.Locale;

public final class GironePagerAdapter extends FragmentStatePagerAdapter {
    public final GironeActivity activity;
    public final String title;

    public GironePagerAdapter(GironeActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        this.title = activity.getResources().getString(2131951924).toUpperCase(Locale.getDefault());
    }

    @Override
    public final Fragment getItem(int i) {
        Fragment fragment = new GironeFragment();
        Bundle args = new Bundle();
        // Position 0 becomes "g" = "1" and the title "<upper-cased text> 1", so page numbers and
        // title numbers match.
        args.putString("idg", this.activity.groupId);
        args.putString("g", Integer.toString(i + 1));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getCount() {
        return this.activity.totalCount;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.title);
        stringBuilder.append(" ");
        stringBuilder.append(Integer.toString(i + 1));
        return stringBuilder.toString();
    }
}
