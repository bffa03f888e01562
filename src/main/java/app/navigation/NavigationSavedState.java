/*
 * Saved state that adds one Bundle to what the Y.b_2 superclass stores, with CREATOR rebuilding it
 * from a Parcel.
 */
package app.navigation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class NavigationSavedState extends Y.b_2 {
   public static final Parcelable.Creator<NavigationSavedState> CREATOR = new B.g_2(14);
   public Bundle bundle;

   public NavigationSavedState(Parcel parcel, ClassLoader loader) {
      super(parcel, loader);
      // The bundle is read after the superclass state to match writeToParcel, which writes it
      // after super; the two orders must stay in step.
      this.bundle = parcel.readBundle(loader);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      parcel.writeBundle(this.bundle);
   }

   /**
    * The bundle stays null here; writeBundle accepts null.
    */
   public NavigationSavedState(Parcelable superState) {
      super(superState);
   }
}
