package app.tcc.ui;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager adapter of fragment tabs that keeps the fragments currently shown, by position.
 */
public abstract class FragmentPagerBase extends FragmentStatePagerAdapter {

    public SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentPagerBase(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Builds the fragment of a tab; adapters that override getItem need not override it.
     */
    public Fragment createFragment(int position) {
        throw new IllegalStateException("No fragment for tab " + position);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
