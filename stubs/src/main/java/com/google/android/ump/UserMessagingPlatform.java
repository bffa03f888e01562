// Stand-in for the Google User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform) (not served whole by the Maven registry): only the members the app calls.
// It shows no form and stores no consent: an info update fails (no consent server), reported on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    /** FormError code of the SDK for an internal error. */
    private static final int INTERNAL_ERROR = 1;

    private static ConsentInformation information;

    private UserMessagingPlatform() {}

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null)
            information = new Information();
        return information;
    }

    /** There is no form to show: the listener hears an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onConsentFormDismissed(new FormError(INTERNAL_ERROR, "No consent form (UMP stand-in)")));
    }

    private static final class Information implements ConsentInformation {
        private int status = CONSENT_STATUS_UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            new Handler(Looper.getMainLooper()).post(() ->
                    onFailure.onConsentInfoUpdateFailure(new FormError(INTERNAL_ERROR, "No consent server (UMP stand-in)")));
        }

        @Override
        public int getConsentStatus() { return status; }

        @Override
        public boolean canRequestAds() { return status == CONSENT_STATUS_OBTAINED || status == CONSENT_STATUS_NOT_REQUIRED; }

        @Override
        public boolean isConsentFormAvailable() { return false; }

        @Override
        public void reset() { status = CONSENT_STATUS_UNKNOWN; }
    }
}
