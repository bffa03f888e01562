package app.holders.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tcc.ui.ItemViewHolder;

import com.tcc.android.common.R;

/**
 * HTML widget row of the article body: the container the item's WebView is put in.
 */
public class WebViewHolder extends ItemViewHolder {
    public final LinearLayout container;

    public WebViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.body_web_container);
    }
}
