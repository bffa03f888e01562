package app.tcc.ui;

import androidx.fragment.app.FragmentManager;

/**
 * The tab pager of the reader and gallery screens: a FragmentPagerBase under the name they use.
 */
public abstract class TabPagerAdapter extends FragmentPagerBase {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
