// Stand-in for the Google User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform) (not served whole by the Maven registry): only the members the app calls.
// It shows no form and stores no consent: an info update fails (no consent server), reported on the main looper.
package com.google.android.ump;

public final class ConsentRequestParameters {
    private final boolean underAgeOfConsent;

    private ConsentRequestParameters(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public boolean isTagForUnderAgeOfConsent() { return underAgeOfConsent; }

    public static final class Builder {
        private boolean underAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean value) { this.underAgeOfConsent = value; return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(underAgeOfConsent); }
    }
}
