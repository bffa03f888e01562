// Stand-in for the Google User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform) (not served whole by the Maven registry): only the members the app calls.
// It shows no form and stores no consent: an info update fails (no consent server), reported on the main looper.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
