// Stand-in for Google's User Messaging Platform SDK (consent): FormError. Not the real SDK.
package com.google.android.ump;

/**
 * An error of a consent step: its code and message.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
