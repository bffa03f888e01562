package app.zlib;

import app.codec.HexCodec;
import app.io.ImmutableBytes;

public abstract class ZlibConstants
{
    // Bytes of an empty stored deflate block
    public static final ImmutableBytes BLOCK_SUFFIX = HexCodec.decodeHex(
        "000000ffff"
    );
}
