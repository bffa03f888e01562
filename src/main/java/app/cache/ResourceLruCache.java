/*
 * Cache built on G_2 whose entries are y_2 values; it weighs each entry and passes values to an
 * optional listener in c.
 */
package app.cache;

import A0.G_2;

import u2.l_2;
import u2.y_2;

public final class ResourceLruCache extends G_2
{
    public l_2 listener;

    @Override
    public final int b(final Object item) {
        final y_2 resource = (y_2)item;
        return (resource == null) ? 1 : resource.getSize();
    }

    @Override
    public final void c(final Object key, final Object value) {
        final y_2 resource = (y_2)value;
        final l_2 listener = this.listener;
        if (listener != null && resource != null) {
            listener.e.q(resource, true);
        }
    }

    public ResourceLruCache(final long maxSize) {
        super(maxSize);
    }
}
