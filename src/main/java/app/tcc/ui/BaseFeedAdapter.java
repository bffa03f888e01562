/*
 * Feed adapter base that keeps one list of mixed rows and maps each row to a view type: status and
 * footer rows to their own TYPE_ code, ad rows to TYPE_ACTION, dividers to TYPE_DIVIDER, and
 * others to 0. createBaseHolder inflates the status and divider layouts and gives every other type
 * an empty frame that an ad fills when bound. Status rows stay at the end of the list, and
 * addItems never inserts below them.
 */
package app.tcc.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdPlacement;
import app.model.DividerItem;
import app.model.ListItem;

import com.tcc.android.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the feed adapters. Besides the subclass's rows, items may hold ad rows (AdPlacement) and
 * one status row at the end (loading, error, message) and a footer; a DividerItem the subclass
 * doesn't draw itself is a titled divider row.
 */
public abstract class BaseFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ACTION = 1000;
    public static final int TYPE_LOADING = 1001;
    public static final int TYPE_ERROR = 1002;
    public static final int TYPE_MESSAGE = 1003;
    public static final int TYPE_FOOTER = 1004;
    public static final int TYPE_DIVIDER = 1005;

    /**
     * A status or footer row; type is one of the TYPE_ constants.
     */
    public static class StatusItem extends ListItem {
        public final String text;

        public StatusItem(int type, String text) {
            super(type);
            this.text = text;
        }
    }

    /**
     * Raw list shared with the caller when one is passed in; each mutator edits it in place and
     * sends the matching notify call.
     */
    public List items;
    public OnItemClickListener listener;

    public BaseFeedAdapter() {
        this(new ArrayList());
    }

    public BaseFeedAdapter(List items) {
        // A null list becomes an empty one, so the other methods can use items without a null
        // check.
        this.items = items != null ? items : new ArrayList();
    }

    public ListItem getItem(int position) {
        return (ListItem) items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof StatusItem)
            return ((StatusItem) item).kind;
        if (item instanceof AdPlacement)
            return TYPE_ACTION;
        if (item instanceof DividerItem)
            return TYPE_DIVIDER;
        return 0;
    }

    public boolean isActionType(int type) {
        return type == TYPE_ACTION;
    }

    public boolean hasListener() {
        return listener != null;
    }

    /**
     * The divider code above the row at position (see SectionDividerDecoration); none by default.
     */
    public int getDecorationType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createBaseHolder(type, LayoutInflater.from(parent.getContext()), parent);
    }

    public ItemViewHolder createBaseHolder(int type, LayoutInflater inflater, ViewGroup parent) {
        // TYPE_LOADING through TYPE_FOOTER (1001 to 1004) share one status layout; type 0,
        // TYPE_ACTION and any other code fall through to the bare frame.
        if (type >= TYPE_LOADING && type <= TYPE_FOOTER)
            return new ItemViewHolder(inflater.inflate(R.layout.list_status_row, parent, false));
        if (type == TYPE_DIVIDER)
            return new ItemViewHolder(inflater.inflate(R.layout.list_divider_row, parent, false));
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(frame);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof StatusItem) {
            StatusItem status = (StatusItem) item;
            // Only a loading row shows the progress indicator; the text view is hidden when the
            // text is null or empty.
            holder.itemView.findViewById(R.id.status_progress).setVisibility(status.kind == TYPE_LOADING ? View.VISIBLE : View.GONE);
            TextView text = holder.itemView.findViewById(R.id.status_text);
            text.setText(status.text);
            text.setVisibility(status.text == null || status.text.isEmpty() ? View.GONE : View.VISIBLE);
        } else if (item instanceof DividerItem && holder.itemView instanceof TextView) {
            String title = ((DividerItem) item).title;
            ((TextView) holder.itemView).setText(title);
            holder.itemView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        } else if (item instanceof AdPlacement && holder.itemView instanceof ViewGroup) {
            AdPlacement ad = (AdPlacement) item;
            ViewGroup group = (ViewGroup) holder.itemView;
            LinearLayout layout = ad.takeLayout();
            // The recycled frame is emptied first so a rebound holder never holds two ad layouts;
            // when takeLayout gives null, the frame itself becomes the ad's container.
            group.removeAllViews();
            if (layout != null)
                group.addView(layout);
            ad.container = layout != null ? layout : group;
            ad.showPreloaded();
        }
    }

    private int indexOfStatus(int fromType, int toType) {
        // Scans from the end, where status rows live, and returns the last row whose type lies in
        // the inclusive range, or -1.
        for (int i = items.size() - 1; i >= 0; i--) {
            Object item = items.get(i);
            if (item instanceof StatusItem && ((StatusItem) item).kind >= fromType && ((StatusItem) item).kind <= toType)
                return i;
        }
        return -1;
    }

    private void removeStatus(int fromType, int toType) {
        int index;
        // Repeats the search after each removal, so every matching row goes, each with its own
        // removal notice.
        while ((index = indexOfStatus(fromType, toType)) >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    private void setStatus(int type, String text) {
        // Any earlier loading, error or message row is dropped first. The new row then goes just
        // above the footer: for [a, b, footer] it is inserted at 2, giving [a, b, status, footer].
        removeStatus(TYPE_LOADING, TYPE_MESSAGE);
        int index = indexOfStatus(TYPE_FOOTER, TYPE_FOOTER);
        if (index < 0)
            index = items.size();
        items.add(index, new StatusItem(type, text));
        notifyItemInserted(index);
    }

    public void showLoading(String text) {
        setStatus(TYPE_LOADING, text);
    }

    public void hideLoading() {
        removeStatus(TYPE_LOADING, TYPE_LOADING);
    }

    public void showError(String text) {
        setStatus(TYPE_ERROR, text);
    }

    public void showMessage(String text) {
        setStatus(TYPE_MESSAGE, text);
    }

    public void hideMessage() {
        removeStatus(TYPE_MESSAGE, TYPE_MESSAGE);
    }

    public void hideStatus() {
        removeStatus(TYPE_LOADING, TYPE_MESSAGE);
    }

    public void addFooter(String text) {
        // The old footer is removed before appending, so the list ends with one footer, after any
        // status row.
        removeFooter();
        items.add(new StatusItem(TYPE_FOOTER, text));
        notifyItemInserted(items.size() - 1);
    }

    public void removeFooter() {
        removeStatus(TYPE_FOOTER, TYPE_FOOTER);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearItems();
    }

    /**
     * Adds the rows before the status row and the footer, if any.
     */
    public void addItems(List newItems) {
        int index = items.size();
        // Steps back over the trailing status and footer rows: for [a, b, loading, footer] the
        // index goes from 4 to 2, so new rows land between b and loading.
        while (index > 0 && items.get(index - 1) instanceof StatusItem)
            index--;
        items.addAll(index, newItems);
        notifyItemRangeInserted(index, newItems.size());
    }
}
