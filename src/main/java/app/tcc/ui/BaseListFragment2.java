package app.tcc.ui;

/**
 * A list fragment loaded a page at a time: the first page on (re)load, the next ones on scroll.
 */
public abstract class BaseListFragment2<T> extends BaseListFragment<T> {

    public abstract void loadPage(int offset, boolean refresh);

    public abstract void loadMore();

    @Override
    public void loadData(boolean refresh) {
        loadPage(0, refresh);
    }
}
