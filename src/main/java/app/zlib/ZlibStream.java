/*
 * Wraps a java.util.zip Inflater or Deflater around an in-memory SegmentBuffer, chosen by mode.
 * Mode 1 inflates bytes read from the buffer through a buffered source. Any other mode writes
 * compressed output into the buffer through a buffered sink. Both are created in raw mode with no
 * zlib header, whatever nowrap says, and the flag is only stored. close must be called to close
 * the matching source or sink.
 */
package app.zlib;

import app.deflate.DeflatingSink;
import app.io.InflatingSource;
import app.io.IoStreams;
import app.io.SegmentBuffer;

import java.io.Closeable;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class ZlibStream implements Closeable
{
    public final SegmentBuffer buffer;

    /**
     * Holds an Inflater in mode 1 and a Deflater in any other mode. The casts in the constructor
     * and in close depend on mode.
     */
    public final Object zStream;
    public final Closeable stream;
    public final boolean nowrap;
    public final int mode;

    public ZlibStream(boolean nowrap, int mode)
    {
        super();

        this.mode = mode;

        // Mode 1 inflates, any other mode deflates
        switch (this.mode)
        {
            case 1:
            {
                this.nowrap = nowrap;
                this.buffer = new SegmentBuffer();
                this.zStream = new Inflater(
                    true
                );

                this.stream = new InflatingSource(
                    IoStreams.bufferedSource(
                        this.buffer
                    ),
                    (Inflater) this.zStream
                );

                return;
            }

            default:
            {
                this.nowrap = nowrap;
                this.buffer = new SegmentBuffer();
                // Level -1 is the Deflater's default compression level, and true selects raw
                // deflate output.
                this.zStream = new Deflater(
                    -1,
                    true
                );
                this.stream = new DeflatingSink(
                    IoStreams.bufferedSink(
                        this.buffer
                    ),
                    (Deflater) this.zStream
                );
            }
        }
    }

    @Override
    public final void close()
    {
        switch (this.mode)
        {
            // Mode 1 inflates, any other mode deflates, as in the constructor
            case 1:
            {
                ((InflatingSource) this.stream).close();
                return;
            }

            default:
            {
                ((DeflatingSink) this.stream).close();
            }
        }
    }
}
