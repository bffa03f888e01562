/*
 * List item whose label, kind and index are fixed at construction, while value and hint stay
 * mutable. The longer constructor delegates to the shorter one.
 */
package app.html;

import app.model.ListItem;

public final class TypedValue2 extends ListItem {
    public final String label;
    public String value;
    public final int kind;
    public String hint;
    public final int index;

    public TypedValue2(String label, int kind, int index) {
        super(0);
        this.label = label;
        this.kind = kind;
        this.index = index;
    }

    /**
     * This constructor takes kind and index before label, the reverse of the other constructor's
     * order.
     */
    public TypedValue2(int kind, int index, String label, String value, String hint) {
        this(label, kind, index);
        this.value = value;
        this.hint = hint;
    }
}
