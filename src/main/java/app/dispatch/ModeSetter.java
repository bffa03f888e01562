/*
 * Consumer that calls K on a U1, passing the stored mode first and the enabled flag second.
 */
package app.dispatch;

import A1.U1;

public final class ModeSetter implements u0.f {
    public final boolean enabled;
    public final int mode;

    public ModeSetter(boolean enabled, int mode) {
        this.enabled = enabled;
        this.mode = mode;
    }

    @Override
    public final void accept(Object obj) {
        ((U1) obj).K(this.mode, this.enabled);
    }
}
