/*
 * Base for a subscribable notification category: subclasses name their types and bit flags, and
 * setSelectedTypes turns a comma list into flags.
 */
package app.subscription;

import app.model.ListItem;

public abstract class NotificationCategory extends ListItem
{
    public String description;
    public int flags;
    public boolean loading;
    public String selectedTypes;
    public String thumbnail;
    public String title;
    public String types;

    public NotificationCategory() {
        super(0);
        this.flags = 0;
        this.loading = false;
    }

    public abstract NotificationCategory copy();

    public abstract int getTypeCount();

    public abstract int getTypeFlag(final String typeName);

    public abstract String[] getTypeNames();

    /**
     * True only when every bit of n is set; hasFlag(0) is always true.
     */
    public final boolean hasFlag(final int n) {
        return (this.flags & n) == n;
    }

    /**
     * An entry counts for each type name it starts with, and flags are added, not OR-ed: with
     * news=1 and sport=2, "news_a,sport_b" gives 3, while a repeated entry adds its flag twice.
     */
    public final void setSelectedTypes(String selectedTypes) {
        selectedTypes = selectedTypes.trim();
        this.selectedTypes = selectedTypes;
        this.flags = 0;
        final String[] split = selectedTypes.split(",");
        for (int length = split.length, i = 0; i < length; ++i) {
            final String type = split[i];
            for (final String typeName : this.getTypeNames()) {
                if (type.startsWith(typeName)) {
                    this.flags += this.getTypeFlag(typeName);
                }
            }
        }
    }
}
