/*
 * Pairs an immutable byte block with an integer index in one immutable object.
 */
package app.zlib;

import app.io.ImmutableBytes;

public final class IndexedSegment
{
    public final int index;
    public final ImmutableBytes data;

    public IndexedSegment(int index, ImmutableBytes data)
    {
        this.index = index;
        this.data = data;
    }
}
