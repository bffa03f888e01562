package magazinepager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.news.ArticleListFragment;
import app.tcc.ui.FragmentPagerBase;

/**
 * The single page of the magazine screen: the paged magazine list.
 */
public final class MagazinePagerAdapter extends FragmentPagerBase {

    public MagazinePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment createFragment(int position) {
        return new ArticleListFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
