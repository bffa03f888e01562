/*
 * One creator class stands in for fifteen saved-state types, picked by an integer kind fixed at
 * construction. Both createFromParcel overloads and newArray switch on the same kind table, so
 * kind 5, for instance, yields z_2 objects and z_2 arrays. The overload without a loader passes
 * null to each constructor, and kind 3 constructs nothing but returns the shared Y.b_2.b.
 */
package app.ui.behavior;

import B.h_2;
import F3.B_2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.z_2;
import androidx.recyclerview.widget.c0_2;

import k.d1_2;
import k.p1_2;

import u3.s_2;

/**
 * Shared creator; the kind selects which saved-state type is created.
 */
public final class ParcelableCreatorFactory implements Parcelable.ClassLoaderCreator {

    /**
     * Any kind outside 0 to 13, negatives included, selects the w3.d_2 branch in all three
     * switches.
     */
    public final int kind;

    public ParcelableCreatorFactory(int which) {
        kind = which;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        // Adding or renumbering a type means changing the same case here, in the overload below
        // and in newArray, or created objects and arrays will disagree.
        switch (kind) {
            case 0:
                return new h_2(parcel, loader);
            case 1:
                return new C3.e_2(parcel, loader);
            case 2:
                return new B_2(parcel, loader);
            case 3:
                // Reads one nested parcelable first; it must be null, otherwise
                // IllegalStateException is thrown.
                if (parcel.readParcelable(loader) == null) {
                    return Y.b_2.b;
                }
                throw new IllegalStateException("superState must be null");
            case 4:
                return new Y1.g_2(parcel, loader);
            case 5:
                return new z_2(parcel, loader);
            case 6:
                return new c0_2(parcel, loader);
            case 7:
                return new d0.e_2(parcel, loader);
            case 8:
                return new d1_2(parcel, loader);
            case 9:
                return new p1_2(parcel, loader);
            case 10:
                return new l3.a_2(parcel, loader);
            case 11:
                return new m3.b_2(parcel, loader);
            case 12:
                return new u3.a_2(parcel, loader);
            case 13:
                return new s_2(parcel, loader);
            default:
                return new w3.d_2(parcel, loader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Same mapping as above with a null loader; readParcelable with null uses the default
        // class loader.
        switch (kind) {
            case 0:
                return new h_2(parcel, null);
            case 1:
                return new C3.e_2(parcel, null);
            case 2:
                return new B_2(parcel, null);
            case 3:
                if (parcel.readParcelable(null) == null) {
                    return Y.b_2.b;
                }
                throw new IllegalStateException("superState must be null");
            case 4:
                return new Y1.g_2(parcel, null);
            case 5:
                return new z_2(parcel, null);
            case 6:
                return new c0_2(parcel, null);
            case 7:
                return new d0.e_2(parcel, null);
            case 8:
                return new d1_2(parcel, null);
            case 9:
                return new p1_2(parcel, null);
            case 10:
                return new l3.a_2(parcel, null);
            case 11:
                return new m3.b_2(parcel, null);
            case 12:
                return new u3.a_2(parcel, null);
            case 13:
                return new s_2(parcel, null);
            default:
                return new w3.d_2(parcel, null);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a typed array of length i for the kind; a negative i throws
        // NegativeArraySizeException.
        switch (kind) {
            case 0:
                return new h_2[i];
            case 1:
                return new C3.e_2[i];
            case 2:
                return new B_2[i];
            case 3:
                return new Y.b_2[i];
            case 4:
                return new Y1.g_2[i];
            case 5:
                return new z_2[i];
            case 6:
                return new c0_2[i];
            case 7:
                return new d0.e_2[i];
            case 8:
                return new d1_2[i];
            case 9:
                return new p1_2[i];
            case 10:
                return new l3.a_2[i];
            case 11:
                return new m3.b_2[i];
            case 12:
                return new u3.a_2[i];
            case 13:
                return new s_2[i];
            default:
                return new w3.d_2[i];
        }
    }
}
