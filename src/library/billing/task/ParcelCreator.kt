/*
 * Rebuilds parcelable objects of many unrelated types from a Parcel through one creator class,
 * choosing the type by the integer code fixed at construction. Each branch of createFromParcel
 * reads fields in the exact order and encoding that the matching writer used, so any change to a
 * writer must be made here too. newArray uses the same codes to build typed, all-null arrays. The
 * results are cast to T without a check, so the code and T must agree or a ClassCastException
 * surfaces where the object is used.
 */
package billing.task

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.FragmentManagerState
import androidx.fragment.app.T_2
import androidx.fragment.app.b_2
import androidx.fragment.app.c0_2
import androidx.fragment.app.c_2
import androidx.recyclerview.widget.q0_2
import androidx.recyclerview.widget.r0_2
import androidx.recyclerview.widget.x_2
import androidx.versionedparcelable.ParcelImpl
import com.facebook.ads.internal.util.parcelable.WrappedParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.Month
import com.google.android.material.datepicker.d_2
import bundles.BundleHolder
import parcels.ParcelList
import parcels.ParcelTuple
import values.ParcelValue
import settings.ParcelSettings
import java.util.ArrayList
import java.util.Locale

// A single creator shared by many parcelable types; the type code selects which one is built.
class ParcelCreator<T>(@JvmField val type: Int) : Parcelable.Creator<T> {
    /**
     * Codes 0 through 28 each pick one reader. Any other value, including negative ones, falls to
     * the last branch. One bad read shifts every later read in the parcel.
     */
    override fun createFromParcel(parcel: Parcel): T {
        when (type) {
            0 -> return ParcelState(parcel) as T
            // The platform media description is read with its own CREATOR first and then converted
            // by fromDescription.
            1 -> return MediaDescriptionHolder.fromDescription(MediaDescription.CREATOR.createFromParcel(parcel)) as T
            2 -> return ParcelBox(parcel) as T
            3 -> return ParcelData(parcel) as T
            4 -> return ResultReceiverHolder().apply {
                receiver = ResultReceiver.CREATOR.createFromParcel(parcel)
            } as T
            // A null class loader lets readParcelable use its default loader. The !! throws a
            // NullPointerException if a null parcelable was written.
            5 -> return ParcelableWrapper(parcel.readParcelable<Parcelable>(null)!!, null) as T
            6 -> return ParcelRect().apply {
                // Five ints are consumed in this fixed order with no length or version marker, so
                // the writer must write exactly five.
                volumeType = parcel.readInt()
                controlType = parcel.readInt()
                maxVolume = parcel.readInt()
                currentVolume = parcel.readInt()
                audioStream = parcel.readInt()
            } as T
            7 -> return ParcelLayout(parcel) as T
            8 -> return ParcelItem(parcel) as T
            // Reads one int, then one float, straight into the constructor.
            9 -> return ParcelFloatValue(parcel.readInt(), parcel.readFloat()) as T
            10 -> {
                // validateObjectHeader returns the end position of this object's data. The loop
                // walks field headers up to that position, keeps only field id 2 as the bundle and
                // skips every other id. If id 2 never appears, the holder gets a null bundle; if
                // it appears twice, the later one wins. ensureAtEnd throws if the reads overran or
                // fell short of the end position.
                val validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel)
                var bundle: Bundle? = null
                while (parcel.dataPosition() < validateObjectHeader) {
                    val readHeader = SafeParcelReader.readHeader(parcel)
                    if (SafeParcelReader.getFieldId(readHeader) != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader)
                    } else {
                        bundle = SafeParcelReader.createBundle(parcel, readHeader)
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader)
                return BundleHolder(bundle) as T
            }
            // Two plain ints come first. Each string is preceded by an int marker: 0 means a
            // string follows, and any other value yields null with no string read. For example,
            // markers 0, 5, 0 read two strings and leave the middle one null.
            11 -> return ParcelTuple(
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) parcel.readString() else null,
                if (parcel.readInt() == 0) parcel.readString() else null,
                if (parcel.readInt() == 0) parcel.readString() else null
            ) as T
            12 -> return ParcelList(
                parcel.readArrayList(ParcelList::class.java.classLoader)
            ) as T
            13 -> return WrappedParcelable(parcel) as T
            // The constructor reads its part of the parcel first. The extra int is read only
            // afterwards, so it must be the last value written.
            14 -> return ParcelValue(parcel).apply { value = parcel.readInt() } as T
            15 -> return ParcelImpl(parcel) as T
            16 -> return ActivityResult(parcel) as T
            // The IntentSender is required, because !! throws if it is null. The Intent may be
            // null, and two ints follow in order.
            17 -> return IntentSenderRequest(
                parcel.readParcelable<Parcelable>(IntentSender::class.java.classLoader)!! as IntentSender,
                parcel.readParcelable<Intent>(Intent::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt()
            ) as T
            18 -> return b_2(parcel) as T
            19 -> return c_2(parcel) as T
            // One string is read, then one int.
            20 -> return T_2().apply {
                a = parcel.readString()
                b = parcel.readInt()
            } as T
            // e, f and g get starting values that the reads below overwrite. The reads go as two
            // string lists, a typed array, an int, a string, a string list and two typed lists.
            // createStringArrayList returns null when a negative length was written.
            21 -> return FragmentManagerState().apply {
                e = null
                f = ArrayList()
                g = ArrayList()
                a = parcel.createStringArrayList()
                b = parcel.createStringArrayList()
                c = parcel.createTypedArray(b_2.CREATOR)
                d = parcel.readInt()
                e = parcel.readString()
                f = parcel.createStringArrayList()
                g = parcel.createTypedArrayList(c_2.CREATOR)
                h = parcel.createTypedArrayList(T_2.CREATOR)
            } as T
            22 -> return c0_2(parcel) as T
            23 -> return x_2().apply {
                a = parcel.readInt()
                b = parcel.readInt()
                // A boolean is stored as an int, and only exactly 1 reads as true, so 2 gives
                // false.
                c = parcel.readInt() == 1
            } as T
            24 -> return q0_2().apply {
                a = parcel.readInt()
                b = parcel.readInt()
                d = parcel.readInt() == 1
                // This count guards an optional int array. If the count is 0 or negative, nothing
                // more is read and c keeps its prior value. If the count is 3, an array of 3 is
                // allocated, and readIntArray reads its own length prefix and throws unless that
                // prefix is also 3.
                val readInt = parcel.readInt()
                if (readInt > 0) {
                    c = IntArray(readInt)
                    parcel.readIntArray(c!!)
                }
            } as T
            25 -> return r0_2().apply {
                a = parcel.readInt()
                b = parcel.readInt()
                c = parcel.readInt()
                // The same count-then-array pattern appears twice, first for d and then for f,
                // each guarded by its own count.
                if (c > 0) {
                    d = IntArray(c)
                    parcel.readIntArray(d!!)
                }
                e = parcel.readInt()
                if (e > 0) {
                    f = IntArray(e)
                    parcel.readIntArray(f!!)
                }
                // Three int-encoded booleans come before the list, and the list is read last with
                // q0_2's class loader.
                h = parcel.readInt() == 1
                i = parcel.readInt() == 1
                j = parcel.readInt() == 1
                g = parcel.readArrayList(q0_2::class.java.classLoader)
            } as T
            26 -> {
                // The three months are read before the validator, which is passed third.
                val start = parcel.readParcelable<Month>(Month::class.java.classLoader) as Month?
                val end = parcel.readParcelable<Month>(Month::class.java.classLoader) as Month?
                val openAt = parcel.readParcelable<Month>(Month::class.java.classLoader) as Month?
                val validator = parcel.readParcelable<d_2>(d_2::class.java.classLoader)
                val firstDayOfWeek = parcel.readInt()
                // The first day value is the last int in the parcel.
                return CalendarConstraints(start, end, validator, openAt, firstDayOfWeek) as T
            }
            // Reads a single long.
            27 -> return d_2(parcel.readLong()) as T
            // Two ints go to Month.create in the order they were read.
            28 -> return Month.create(parcel.readInt(), parcel.readInt()) as T
            else -> return ParcelSettings(0).apply {
                alpha = 255
                number = -2
                maxCharacterCount = -2
                maxNumber = -2
                isVisible = true
                // readSerializable allows null here. The casts throw if the writer serialized
                // anything other than an Int or null.
                badgeResId = parcel.readInt()
                backgroundColor = parcel.readSerializable() as Int?
                badgeTextColor = parcel.readSerializable() as Int?
                badgeTextAppearanceResId = parcel.readSerializable() as Int?
                badgeShapeAppearanceResId = parcel.readSerializable() as Int?
                badgeShapeAppearanceOverlayResId = parcel.readSerializable() as Int?
                badgeWithTextShapeAppearanceResId = parcel.readSerializable() as Int?
                badgeWithTextShapeAppearanceOverlayResId = parcel.readSerializable() as Int?
                alpha = parcel.readInt()
                // Strings read this way may be null.
                text = parcel.readString()
                number = parcel.readInt()
                maxCharacterCount = parcel.readInt()
                maxNumber = parcel.readInt()
                contentDescriptionForText = parcel.readString()
                contentDescriptionNumberless = parcel.readString()
                contentDescriptionQuantityStrings = parcel.readInt()
                // The tail holds nullable serializables: ints, two Booleans and a Locale. The
                // order must match the writer one to one.
                badgeGravity = parcel.readSerializable() as Int?
                badgeHorizontalPadding = parcel.readSerializable() as Int?
                badgeVerticalPadding = parcel.readSerializable() as Int?
                horizontalOffsetWithoutText = parcel.readSerializable() as Int?
                verticalOffsetWithoutText = parcel.readSerializable() as Int?
                horizontalOffsetWithText = parcel.readSerializable() as Int?
                verticalOffsetWithText = parcel.readSerializable() as Int?
                largeFontVerticalOffsetAdjustment = parcel.readSerializable() as Int?
                additionalHorizontalOffset = parcel.readSerializable() as Int?
                additionalVerticalOffset = parcel.readSerializable() as Int?
                isVisible = parcel.readSerializable() as Boolean?
                numberLocale = parcel.readSerializable() as Locale?
                autoAdjustToWithinGrandparentBounds = parcel.readSerializable() as Boolean?
            } as T
        }
    }

    /**
     * Returns arrays of the concrete class for each code, with every slot null. The unchecked cast
     * to Array<T> fails at the caller if T does not match the code, because arrays carry their
     * element type at runtime. For example, code 28 with size 4 yields four null Month slots.
     */
    override fun newArray(size: Int): Array<T> {
        return when (type) {
            0 -> arrayOfNulls<ParcelState>(size)
            1 -> arrayOfNulls<MediaDescriptionHolder>(size)
            2 -> arrayOfNulls<ParcelBox>(size)
            3 -> arrayOfNulls<ParcelData>(size)
            4 -> arrayOfNulls<ResultReceiverHolder>(size)
            5 -> arrayOfNulls<ParcelableWrapper>(size)
            6 -> arrayOfNulls<ParcelRect>(size)
            7 -> arrayOfNulls<ParcelLayout>(size)
            8 -> arrayOfNulls<ParcelItem>(size)
            9 -> arrayOfNulls<ParcelFloatValue>(size)
            10 -> arrayOfNulls<BundleHolder>(size)
            11 -> arrayOfNulls<ParcelTuple>(size)
            12 -> arrayOfNulls<ParcelList>(size)
            13 -> arrayOfNulls<WrappedParcelable>(size)
            14 -> arrayOfNulls<ParcelValue>(size)
            15 -> arrayOfNulls<ParcelImpl>(size)
            16 -> arrayOfNulls<ActivityResult>(size)
            17 -> arrayOfNulls<IntentSenderRequest>(size)
            18 -> arrayOfNulls<b_2>(size)
            19 -> arrayOfNulls<c_2>(size)
            20 -> arrayOfNulls<T_2>(size)
            21 -> arrayOfNulls<FragmentManagerState>(size)
            22 -> arrayOfNulls<c0_2>(size)
            23 -> arrayOfNulls<x_2>(size)
            24 -> arrayOfNulls<q0_2>(size)
            25 -> arrayOfNulls<r0_2>(size)
            26 -> arrayOfNulls<CalendarConstraints>(size)
            27 -> arrayOfNulls<d_2>(size)
            28 -> arrayOfNulls<Month>(size)
            else -> arrayOfNulls<ParcelSettings>(size)
        } as Array<T>
    }
}
