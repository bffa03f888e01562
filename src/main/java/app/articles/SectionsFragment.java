/*
 * Shows the article sections in a vertical RecyclerView. They are read from a cached XML file in
 * the app's storage folder, and a background load starts when the cache is missing, unreadable or
 * stale, or when a refresh is forced. onCreateView must run before onActivityCreated, which sets
 * the cache path, installs an adapter and calls loadData. populateItems flattens the parsed groups
 * into dividers, a header and records, marks the selected row, and swaps in a new adapter tied to
 * the hosting ListArticlesActivity. onAttach and onDetach keep that link set or cleared.
 */
package app.articles;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TaggedHolder;
import app.html.ClubRecord;
import app.html.SectionList;
import app.model.DividerItem;
import app.tcc.ui.BaseListFragment;
import app.tcc.ui.SectionDividerDecoration;
import app.net.NetUtils;

import com.tcc.android.common.R;
import com.tcc.android.common.articles.ListArticlesActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class SectionsFragment
    extends
        BaseListFragment<List<SectionList>>
{
    /**
     * Flat row list built by populateItems. Null means nothing is loaded yet, which makes loadData
     * read the cache.
     */
    public ArrayList items;
    public String cacheFile;
    public RecyclerView recyclerView;
    public ListItemsAdapter adapter;
    /**
     * Index of the highlighted row. It stays -1 until the "position" argument has been read once,
     * and later reloads keep it.
     */
    public int selectedPosition = -1;

    @Override
    public final void loadData(
        boolean forced
    )
    {
        // Rows already loaded are kept unless a reload is forced.
        if (this.items == null || forced)
        {
            File cache = new File(
                this.cacheFile
            );

            if (cache.exists())
            {
                try
                {
                    // The parsed groups become rows at once, so a cached list shows before any
                    // background load finishes.
                    this.populateItems(
                        new TaggedHolder(
                            21,
                            null,
                            new FileInputStream(
                                new File(this.cacheFile)
                            )
                        ).parseSectionGroups()
                    );
                }
                catch (
                    Exception e
                )
                {
                    // a cache that can't be read leaves no list, so the sections are loaded again
                    this.items = null;
                }
            }

            // Reload when the cached file is older than two hours
            if (this.items == null || forced || (cache.exists() && System.currentTimeMillis() - cache.lastModified() > 7200000L))
            {
                // The task is registered with setTask before it runs. With a readable cache under
                // two hours old and no force, no task starts and the cached rows stay.
                ArticleLoadTask task = new ArticleLoadTask(this, this, forced);
                this.setTask(task);
                task.execute(
                    new String[0]
                );
            }
        }
    }

    @Override
    public final void onActivityCreated(
        Bundle bundle
    )
    {
        super.onActivityCreated(
            bundle
        );

        // The adapter outlives the view, so a recreated view gets the existing adapter back
        // instead of loading again.
        if (this.adapter == null)
        {
            if (this.cacheFile == null)
            {
                this.cacheFile = NetUtils.getStoragePath(
                    this.getActivity()
                ) + (
                    "/sections.xml"
                );
            }

            // An adapter is set before loadData runs, because populateItems may be reached from
            // inside loadData and then replaces it.
            ListItemsAdapter adapter = new ListItemsAdapter(
                2
            );
            Context context = this.getActivity();
            Resources resources = context.getResources();
            ResourcesCompat.getDrawable(
                resources,
                2131231054,
                null
            );
            context.getResources().getDimensionPixelSize(
                2131165380
            );

            this.adapter = adapter;
            this.recyclerView.setAdapter(
                adapter
            );
            this.loadData(
                false
            );
            return;
        }

        this.recyclerView.setAdapter(
            this.adapter
        );
    }

    @Override
    public final void onAttach(
        Context context
    )
    {
        super.onAttach(
            context
        );

        if (this.adapter != null)
        {
            // The hosting context must be a ListArticlesActivity here, or the cast throws.
            this.adapter.extra = (ListArticlesActivity) context;
        }
    }

    @Override
    public final void onCreateOptionsMenu(
        Menu menu,
        MenuInflater menuInflater
    )
    {
        super.onCreateOptionsMenu(
            menu,
            menuInflater
        );
        menuInflater.inflate(
            2131689485,
            menu
        );
    }

    @Override
    public final View onCreateView(
        LayoutInflater layoutInflater,
        ViewGroup viewGroup,
        Bundle bundle
    )
    {
        View view = layoutInflater.inflate(
            2131558457,
            viewGroup,
            false
        );

        this.recyclerView = (RecyclerView) view.findViewById(
            R.id.recycler_view
        );
        this.recyclerView.setHasFixedSize(
            true
        );

        LinearLayoutManager layout = new LinearLayoutManager(
            this.getActivity(),
            LinearLayoutManager.VERTICAL,
            false
        );

        this.recyclerView.setLayoutManager(
            layout
        );

        if (this.getActivity() != null)
        {
            this.recyclerView.addItemDecoration(
                new SectionDividerDecoration(
                    this.getActivity()
                )
            );
        }

        return view;
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();

        if (this.adapter != null)
        {
            // Clearing the link keeps the adapter from holding a reference to the detached
            // activity.
            this.adapter.extra = null;
        }
    }

    /**
     * Worked example: a group "News" with two records and an untitled group with one record give
     * divider, header, record, record, record. An untitled group adds no divider, and the header
     * appears once, after the first group's divider.
     */
    public final void populateItems(
        List list
    )
    {
        this.items = new ArrayList();

        ClubRecord header = new ClubRecord();
        header.title = this.getResources().getString(
            2131951870
        ).trim();

        // The header goes after the first section's divider only
        boolean headerNeeded = true;

        for (
            Object o : (List<SectionList>) list
        )
        {
            SectionList section = (SectionList) o;

            if (section.title != null && section.title.trim().length() > 0)
            {
                DividerItem divider = new DividerItem();
                divider.title = section.title;
                divider.key = section.key;
                this.items.add(
                    divider
                );
            }

            if (headerNeeded)
            {
                this.items.add(
                    header
                );
            }

            for (
                Object item : section.items
            )
            {
                ClubRecord record = (ClubRecord) item;
                this.items.add(
                    record
                );
            }

            headerNeeded = false;
        }

        // Selection is applied only when at least one row exists. An index below 0 selects row 0,
        // and the row at that index is cast to ClubRecord.
        if (this.items.size() > 0)
        {
            int index = this.selectedPosition;

            if (index == -1)
            {
                // With no stored selection the "position" argument is used, so getArguments must
                // not return null the first time the list is filled.
                index = this.getArguments().getInt(
                    "position"
                );

                this.selectedPosition = index;
            }

            ((ClubRecord) this.items.get(
                Math.max(
                    0,
                    index
                )
            )).selected = true;
        }

        // A new adapter replaces the old one on every fill. It is linked to the current activity
        // at once, without waiting for onAttach.
        Context context = this.getActivity();
        ListItemsAdapter adapter = new ListItemsAdapter(
            this.items
        );
        Resources resources = context.getResources();
        Drawable drawable = ResourcesCompat.getDrawable(
            resources,
            2131231054,
            null
        );
        int dimension = context.getResources().getDimensionPixelSize(
            2131165380
        );

        if (drawable != null)
        {
            drawable.setBounds(
                0,
                0,
                dimension,
                dimension
            );
        }

        this.adapter = adapter;
        this.adapter.extra = (ListArticlesActivity) this.getActivity();
        this.recyclerView.setAdapter(
            this.adapter
        );
    }
}
