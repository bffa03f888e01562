/*
 * Builds one ArticleListFragment per entry in the hosting ReadArticleActivity's id list and passes
 * it the activity's related flag, channel, text size and that page's id as arguments. The adapter
 * itself keeps only the activity and the id it was opened with. Page count and contents are read
 * from the activity on each call, so changes to its ids list show on the next call.
 */
package app.articles;

import app.tcc.ui.TabPagerAdapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tcc.android.common.articles.ReadArticleActivity;

public final class ArticlePagerAdapter2 extends TabPagerAdapter
{
    public final ReadArticleActivity activity;
    public final String currentId;

    public ArticlePagerAdapter2(
        ReadArticleActivity readArticleActivity,
        FragmentManager fragmentManager,
        String id
    )
    {
        super(
            fragmentManager
        );
        this.activity = readArticleActivity;
        this.currentId = id;
    }

    @Override
    public final Fragment getItem(
        int position
    )
    {
        Fragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        ReadArticleActivity activity = this.activity;
        bundle.putBoolean(
            "related",
            activity.related
        );
        bundle.putString(
            "canale",
            activity.channel.startsWith("(") ? "" : activity.channel
        );
        bundle.putString(
            "id",
            (String) activity.ids.get(
                position
            )
        );
        bundle.putString(
            "textsize",
            activity.textSize
        );

        // While the activity has no current id, only the page whose id equals the one this adapter
        // was opened with gets "idcount", and the activity is flagged to track that page.
        if (activity.currentId == null && ((String) activity.ids.get(
            position
        )).equals(
            this.currentId
        ))
        {
            bundle.putString(
                "idcount",
                (String) activity.ids.get(
                    position
                )
            );

            activity.trackCurrent = Boolean.TRUE;
        }

        String currentId = activity.currentId;

        // A current id on the activity overrides that choice, so every page then gets that same
        // "idcount".
        if (currentId != null)
        {
            bundle.putString(
                "idcount",
                currentId
            );
        }

        fragment.setArguments(
            bundle
        );
        return fragment;
    }

    @Override
    public final int getCount()
    {
        return this.activity.ids.size();
    }

    @Override
    public final CharSequence getPageTitle(
        int position
    )
    {
        return (
            "OBJECT "
        ) + ((position + 1));
    }
}
