/*
 * Wraps a single immutable byte block in a final field.
 */
package app.zlib;

import app.io.ImmutableBytes;

public final class SegmentHolder
{
    public final ImmutableBytes data;

    public SegmentHolder(ImmutableBytes data)
    {
        this.data = data;
    }
}
