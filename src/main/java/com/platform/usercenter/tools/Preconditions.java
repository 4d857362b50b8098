/*
 * Throws NullPointerException for a null argument and otherwise returns it unchanged, so a check
 * can sit inline in an assignment.
 */
package com.platform.usercenter.tools;

/** Argument checks. */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            // The message goes into the exception as given, even when it is null.
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
