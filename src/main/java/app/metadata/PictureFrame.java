/*
 * Holds one picture embedded in media metadata, which parse reads field by field from a
 * ByteReader. populate hands only the picture type and bytes to a MetadataBuilder. The MIME type,
 * description and size fields are used only in equality, hashing and toString. Two frames are
 * equal only when every field matches, with the image bytes compared by content.
 */
package app.metadata;

import app.buffer.ByteReader;
import app.media.AsciiText;
import app.media.MetadataBuilder;
import app.media.MetadataEntry;
import app.strings.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class PictureFrame implements MetadataEntry
{
    public final String mimeType;
    public final String description;
    public final byte[] pictureData;

    public final int pictureType;
    public final int width;
    public final int height;
    public final int depth;
    public final int colors;

    public PictureFrame(
        int pictureType,
        String mimeType,
        String description,
        int width,
        int height,
        int depth,
        int colors,
        byte[] pictureData
    )
    {
        super();

        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.colors = colors;
        this.pictureData = pictureData;
    }

    /**
     * Reads, in this order: picture type, MIME length and ASCII MIME text, description length and
     * UTF-8 description, width, height, depth, color count, data length, then the image bytes.
     * Each number comes from one readInt call.
     */
    public static PictureFrame parse(
        ByteReader input
    )
    {
        int pictureType = input.readInt();
        int mimeTypeLength = input.readInt();
        String mimeType = AsciiText.normalize(
            input.readString(
                mimeTypeLength,
                StandardCharsets.US_ASCII
            )
        );

        int descriptionLength = input.readInt();

        String description = input.readString(
            descriptionLength,
            StandardCharsets.UTF_8
        );

        int width = input.readInt();
        int height = input.readInt();
        int depth = input.readInt();
        int colors = input.readInt();
        int pictureDataLength = input.readInt();
        // The array is sized by the length read just before it, so a negative length throws when
        // the array is created.
        byte[] pictureData = new byte[pictureDataLength];
        input.readBytes(
            pictureData,
            0,
            pictureDataLength
        );

        return new PictureFrame(
            pictureType,
            mimeType,
            description,
            width,
            height,
            depth,
            colors,
            pictureData
        );
    }

    @Override
    public final void populate(
        MetadataBuilder builder
    )
    {
        byte[] data = this.pictureData;
        int type = this.pictureType;

        builder.setPicture(
            type,
            data
        );
    }

    @Override
    public final boolean equals(
        Object object
    )
    {
        if (this == object)
        {
            return true;
        }

        // Requires the exact class rather than instanceof. PictureFrame is final, so both give the
        // same result.
        if (object == null || (PictureFrame.class != object.getClass()))
        {
            return false;
        }

        PictureFrame another = (PictureFrame) object;

        return this.pictureType == another.pictureType && this.mimeType.equals(
            another.mimeType
        ) && this.description.equals(
            another.description
        ) && this.width == another.width && this.height == another.height && this.depth == another.depth && this.colors == another.colors && Arrays.equals(
            this.pictureData,
            another.pictureData
        );
    }

    @Override
    public final int hashCode()
    {
        // The hash starts as (527 + type) * 31, so type 3 gives 16,430. StringUtils.combineHash
        // folds in the two strings, then each int is added and multiplied by 31 in turn, and the
        // content hash of the bytes is added last.
        int hashCode = (
            527 + this.pictureType
        ) * 31;

        hashCode = ((((StringUtils.combineHash(
            StringUtils.combineHash(
                hashCode,
                31,
                this.mimeType
            ),
            31,
            this.description
        ) + this.width) * 31
            + this.height) * 31
            + this.depth) * 31
            + this.colors) * 31;

        return Arrays.hashCode(
            this.pictureData
        ) + hashCode;
    }

    @Override
    public final String toString()
    {
        return (
            "Picture: mimeType="
        ) + this.mimeType + (
            ", description="
        ) + this.description;
    }
}
