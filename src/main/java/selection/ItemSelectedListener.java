package selection;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.model.Commentary;

import com.tcc.android.common.R;
import com.tcc.android.common.media.PhotoGalleryActivity;

/**
 * Photo viewer selection: shows the selected photo's description in R.id.description, visible
 * only while the viewer's description flag is on.
 */
public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final PhotoGalleryActivity activity;
    public final int kind;

    public ItemSelectedListener(PhotoGalleryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TextView description = activity.findViewById(R.id.description);
        if (description == null)
            return;
        Object item = parent.getItemAtPosition(position);
        // The parser stores a photo's description element in title.
        String text = item instanceof Commentary ? ((Commentary) item).title : null;
        description.setText(text != null ? text.trim() : "");
        description.setVisibility(activity.descriptionVisible && text != null
                && text.trim().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
