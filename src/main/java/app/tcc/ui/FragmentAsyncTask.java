/*
 * AsyncTask base that reaches its fragment only through a weak reference. It clears running when
 * it finishes or is cancelled, and on finish it stops the pull-to-refresh indicator of a
 * BaseListFragment.
 */
package app.tcc.ui;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * AsyncTask working for a fragment; the fragment is held weakly so a closed screen is not kept.
 */
public abstract class FragmentAsyncTask<P, Pr, R> extends AsyncTask<P, Pr, R> {

    private final WeakReference<Fragment> fragment;
    public boolean running = false;

    public FragmentAsyncTask(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    public Fragment getFragment() {
        return fragment.get();
    }

    public FragmentActivity getFragmentActivity() {
        Fragment f = fragment.get();
        return f == null ? null : f.getActivity();
    }

    public boolean isFragmentAttached() {
        Fragment f = fragment.get();
        return f != null && f.isAdded() && f.getActivity() != null;
    }

    @Override
    protected void onPostExecute(R result) {
        // Subclasses overriding this must call super, or running is not cleared on completion and
        // BaseListFragment.isTaskRunning keeps its old answer.
        running = false;
        Fragment f = fragment.get();
        if (f instanceof BaseListFragment)
            ((BaseListFragment<?>) f).stopRefreshing(false);
    }

    @Override
    protected void onCancelled() {
        running = false;
    }
}
