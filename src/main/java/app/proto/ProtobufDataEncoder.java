/*
 * Serializes objects into the protobuf wire format on an OutputStream. encodeObject dispatches on
 * the value's runtime type: strings, byte arrays, numbers, booleans and enums are written
 * directly, collections as repeated fields, maps as one nested entry per pair, and other objects
 * through per-class encoders or a fallback. Nested messages go through encodeNested, which first
 * runs the encoder against a counter to learn the length prefix. Field numbers come from the
 * FieldConfig stored in each t4.c_2 descriptor, and a missing config throws t4.b_2.
 */
package app.proto;

import A0.w_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProtobufDataEncoder implements t4.e_2
{
    public static final v4.a_2 DEFAULT_ALLOCATOR;
    /**
     * Descriptors named "key" and "value" carrying FieldConfigImpl tags 1 and 2.
     */
    public static final t4.c_2 KEY_DESCRIPTOR;
    public static final t4.c_2 VALUE_DESCRIPTOR;
    public static final Charset UTF_8_CHARSET;
    public final t4.d_2 fallbackEncoder;
    public final HashMap objectEncoders;
    /**
     * encodeNested swaps this field out for its measuring pass and restores it, so every write
     * goes through the field rather than a fixed stream.
     */
    public OutputStream output;
    /**
     * One context reused by every value-encoder call; encodeObject resets it before each use.
     */
    public final ProtobufValueContext valueContext;
    public final HashMap valueEncoders;

    static {
        UTF_8_CHARSET = Charset.forName("UTF-8");
        DEFAULT_ALLOCATOR = new v4.a_2(1);
        final HashMap map = w_2.t(FieldConfig.class, new FieldConfigImpl(1));
        KEY_DESCRIPTOR = new t4.c_2("key", w_2.u(map));
        final HashMap map2 = w_2.t(FieldConfig.class, new FieldConfigImpl(2));
        VALUE_DESCRIPTOR = new t4.c_2("value", w_2.u(map2));
    }

    public ProtobufDataEncoder(final ByteArrayOutputStream output, final HashMap objectEncoders, final HashMap valueEncoders, final t4.d_2 fallbackEncoder) {
        this.valueContext = new ProtobufValueContext(this);
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public static int getFieldNumber(final t4.c_2 field) {
        final FieldConfig fieldConfig = (FieldConfig)field.b.get(FieldConfig.class);
        if (fieldConfig != null) {
            return ((FieldConfigImpl)fieldConfig).tag;
        }
        throw new t4.b_2("Field has no @Protobuf config");
    }

    /**
     * Varint field: tag shifted left three with wire type 0, then the value; tag 2 with value 1
     * gives bytes 0x10 0x01. With b set, zero returns before the config check, so it never throws.
     */
    public final void encodeInt(final t4.c_2 field, final int n, final boolean b) throws IOException {
        if (n == 0 && b) {
            return;
        }
        final FieldConfig fieldConfig = (FieldConfig)field.b.get(FieldConfig.class);
        if (fieldConfig != null) {
            this.writeVarInt32(((FieldConfigImpl)fieldConfig).tag << 3);
            this.writeVarInt32(n);
            return;
        }
        throw new t4.b_2("Field has no @Protobuf config");
    }

    /**
     * The encoder runs twice, once to measure and once for real after the tag and length, so it
     * must write the same bytes both times. With b set and nothing measured, no field is emitted.
     */
    public final void encodeNested(final t4.d_2 encoder, final t4.c_2 field, final Object value, final boolean b) throws IOException {
        // Encode once into a counting stream to learn the length prefix
        final Y3.f counter = new Y3.f(1);
        counter.b = 0L;
        long length;
        try {
            final OutputStream output2 = this.output;
            this.output = counter;
            try {
                encoder.a(value, this);
            }
            finally {
                // Restoring in finally keeps later writes on the real stream even when the encoder
                // throws.
                this.output = output2;
            }
            length = counter.b;
        }
        catch (Throwable e) {
            try {
                counter.close();
            }
            catch (Throwable e1) {
                e.addSuppressed(e1);
            }
            throw e;
        }
        counter.close();
        if (b && length == 0L) {
            return;
        }
        // Wire type 2 means length-delimited; tag 3 gives 3<<3|2 = 26.
        this.writeVarInt32(getFieldNumber(field) << 3 | 0x2);
        this.writeVarInt64(length);
        encoder.a(value, this);
    }

    /**
     * Emits seven bits per byte, low bits first, with the high bit marking more to come: 300
     * becomes 0xAC 0x02. The shift is unsigned, so a negative value takes five bytes.
     */
    public final void writeVarInt32(int n) throws IOException {
        while ((n & 0xFFFFFF80) != 0x0L) {
            this.output.write((n & 0x7F) | 0x80);
            n >>>= 7;
        }
        this.output.write(n & 0x7F);
    }

    /**
     * Same scheme over 64 bits, up to ten bytes.
     */
    public final void writeVarInt64(long n) throws IOException {
        while ((0xFFFFFFFFFFFFFF80L & n) != 0x0L) {
            this.output.write((((int)n & 0x7F) | 0x80));
            n >>>= 7;
        }
        this.output.write((int)n & 0x7F);
    }

    @Override
    public final t4.e_2 a(final t4.c_2 field, final Object o) throws IOException {
        this.encodeObject(field, o, true);
        return this;
    }

    @Override
    public final t4.e_2 c(final t4.c_2 field, final int n) throws IOException {
        this.encodeInt(field, n, true);
        return this;
    }

    @Override
    public final t4.e_2 b(final t4.c_2 field, final long n) throws IOException {
        if (n == 0L) {
            return this;
        }
        final FieldConfig fieldConfig = (FieldConfig)field.b.get(FieldConfig.class);
        if (fieldConfig != null) {
            this.writeVarInt32(((FieldConfigImpl)fieldConfig).tag << 3);
            this.writeVarInt64(n);
            return this;
        }
        throw new t4.b_2("Field has no @Protobuf config");
    }

    /**
     * b asks that defaults such as empty strings, zeros and empty arrays be skipped; null is
     * skipped whatever b is.
     */
    public final void encodeObject(final t4.c_2 field, final Object o, final boolean b) throws IOException {
        if (o == null) {
            return;
        }
        if (o instanceof CharSequence) {
            final CharSequence charSequence = (CharSequence)o;
            if (b && charSequence.length() == 0) {
                return;
            }
            this.writeVarInt32((getFieldNumber(field) << 3 | 0x2));
            // The length is the UTF-8 byte count, not the char count: "é" is one char but two
            // bytes.
            this.writeVarInt32(charSequence.toString().getBytes(ProtobufDataEncoder.UTF_8_CHARSET).length);
            this.output.write(charSequence.toString().getBytes(ProtobufDataEncoder.UTF_8_CHARSET));
            return;
        }
        if (o instanceof Collection) {
            final Iterator<Object> iterator = ((Collection)o).iterator();
            while (iterator.hasNext()) {
                // Elements pass false, so zeros and empty strings inside a collection are still
                // written, one field per element.
                this.encodeObject(field, iterator.next(), false);
            }
            return;
        }
        if (o instanceof Map) {
            final Iterator<Map.Entry> iterator2 = ((Map)o).entrySet().iterator();
            while (iterator2.hasNext()) {
                this.encodeNested(ProtobufDataEncoder.DEFAULT_ALLOCATOR, field, iterator2.next(), false);
            }
            return;
        }
        // Double and Float are tested before Number because both are Numbers and need fixed-width
        // encoding, not a varint.
        if (o instanceof Double) {
            final double doubleValue = (double)o;
            // -0.0 equals 0.0 and is skipped too, while NaN is always written.
            if (!b || doubleValue != 0.0) {
                this.writeVarInt32((getFieldNumber(field) << 3 | 0x1));
                // Wire type 1 with eight little-endian bytes; Float below uses wire type 5 with
                // four.
                this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
            }
            return;
        }
        if (o instanceof Float) {
            final float floatValue = (float)o;
            if (!b || floatValue != 0.0f) {
                this.writeVarInt32((getFieldNumber(field) << 3 | 0x5));
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
            return;
        }
        if (o instanceof Number) {
            final long longValue = ((Number)o).longValue();
            if (b && longValue == 0L) {
                return;
            }
            final FieldConfig fieldConfig = (FieldConfig)field.b.get(FieldConfig.class);
            if (fieldConfig != null) {
                this.writeVarInt32(((FieldConfigImpl)fieldConfig).tag << 3);
                this.writeVarInt64(longValue);
                return;
            }
            throw new t4.b_2("Field has no @Protobuf config");
        }
        else {
            if (o instanceof Boolean) {
                this.encodeInt(field, ((Boolean)o).booleanValue() ? 1 : 0, b);
                return;
            }
            if (o instanceof byte[]) {
                final byte[] array = (byte[])o;
                if (b && array.length == 0) {
                    return;
                }
                this.writeVarInt32((getFieldNumber(field) << 3 | 0x2));
                this.writeVarInt32(array.length);
                this.output.write(array);
                return;
            }
            // Lookup uses the exact runtime class, so a subclass without its own entry falls
            // through to the later checks.
            final t4.d_2 objectEncoder = (t4.d_2)this.objectEncoders.get(o.getClass());
            if (objectEncoder != null) {
                this.encodeNested(objectEncoder, field, o, b);
                return;
            }
            final t4.a_2 valueEncoder = (t4.f)this.valueEncoders.get(o.getClass());
            if (valueEncoder != null) {
                final ProtobufValueContext valueContext = this.valueContext;
                // Reset so the value encoder can write exactly one value into this field.
                valueContext.encoded = false;
                valueContext.field = field;
                valueContext.skipDefault = b;
                valueEncoder.a(o, valueContext);
                return;
            }
            if (o instanceof NumberHolder) {
                // NumberHolder and Enum pass true and ignore b, so a zero number or the first enum
                // constant is never written.
                this.encodeInt(field, ((NumberHolder)o).getNumber(), true);
                return;
            }
            if (o instanceof Enum) {
                this.encodeInt(field, ((Enum)o).ordinal(), true);
                return;
            }
            this.encodeNested(this.fallbackEncoder, field, o, b);
            return;
        }
    }
}
