/*
 * Listens for callbacks about a view and acts only when that view is the stored NavigationView: c
 * forwards to a stored callback and may re-run g with the current size, b posts follow-up work,
 * and a ignores its offset.
 */
package app.navigation;

import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.vungle.ads.internal.n;

import e.L_2;

public final class NavigationDrawerListener implements d0.c_2
{
    public final NavigationView navigationView;

    public NavigationDrawerListener(final NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void c(final View view) {
        final NavigationView navigationView = this.navigationView;
        if (view == navigationView) {
            // The callback and its NavigationView argument are read from fields b and d of
            // navigationView.v; a null callback is skipped.
            final L_2 v = navigationView.v;
            final v3.c_2 callback = (v3.c_2)v.b;
            if (callback != null) {
                callback.c((NavigationView)v.d);
            }
            // g runs only when r is set and q is nonzero, and q is zeroed first, so a repeat call
            // with q still 0 does nothing.
            if (navigationView.r && navigationView.q != 0) {
                navigationView.q = 0;
                navigationView.g(navigationView.getWidth(), navigationView.getHeight());
            }
        }
    }

    @Override
    public final void b(final View view) {
        final NavigationView navigationView = this.navigationView;
        if (view == navigationView) {
            final L_2 v = navigationView.v;
            // Posting defers the runnable until the view's message queue reaches it, instead of
            // running it inside this callback.
            view.post(new n(v, 12));
        }
    }

    @Override
    public final void a(final float offset) {
    }
}
