/*
 * Single-use sink handed to a value encoder: it writes at most one value into the field set by
 * ProtobufDataEncoder, honouring skipDefault, and throws t4.b_2 on a second write until encoded is
 * reset.
 */
package app.proto;

import java.io.IOException;

public final class ProtobufValueContext implements t4.g_2
{
    public boolean encoded;
    public final ProtobufDataEncoder encoder;
    public t4.c_2 field;
    public boolean skipDefault;

    public ProtobufValueContext(final ProtobufDataEncoder encoder) {
        this.encoded = false;
        this.skipDefault = false;
        this.encoder = encoder;
    }

    @Override
    public final t4.g_2 e(final boolean b) throws IOException {
        if (!this.encoded) {
            this.encoded = true;
            this.encoder.encodeInt(this.field, b ? 1 : 0, this.skipDefault);
            return this;
        }
        throw new t4.b_2("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final t4.g_2 d(final String s) throws IOException {
        if (!this.encoded) {
            this.encoded = true;
            this.encoder.encodeObject(this.field, s, this.skipDefault);
            return this;
        }
        throw new t4.b_2("Cannot encode a second value in the ValueEncoderContext");
    }
}
