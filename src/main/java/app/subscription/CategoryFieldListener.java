/*
 * Copies the trimmed text of one XML element into a field of a NotificationCategory, with the
 * field chosen by the index given at construction.
 */
package app.subscription;

import android.sax.EndTextElementListener;

public final class CategoryFieldListener implements EndTextElementListener
{
    public final NotificationCategory category;
    public final int fieldIndex;

    public CategoryFieldListener(final NotificationCategory category, final int fieldIndex) {
        this.fieldIndex = fieldIndex;
        this.category = category;
    }

    @Override
    public final void end(final String s) {
        // 0 sets title, 1 types, 2 thumbnail; 3 and any other index fall to default and set
        // description.
        switch (this.fieldIndex) {
            case 0: {
                this.category.title = s.trim();
                return;
            }
            case 1: {
                this.category.types = s.trim();
                return;
            }
            case 2: {
                this.category.thumbnail = s.trim();
                return;
            }
            default: {
                this.category.description = s.trim();
                return;
            }
        }
    }
}
