/*
 * Exposes one shared static value built from the label NULL and zero.
 */
package app.flow.internal;

import B6.v_2;

public abstract class NullStateHolder {

    public static final v_2 nullState = new v_2("NULL", 0);
}
