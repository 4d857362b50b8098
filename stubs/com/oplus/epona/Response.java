package com.oplus.epona;

import android.os.Bundle;

/**
 * Stand-in for the platform IPC framework's response: success with a result bundle, or an error
 * with its message.
 */
public class Response {

    private final boolean successful;
    private final String message;
    private final Bundle bundle;

    private Response(boolean successful, String message, Bundle bundle) {
        this.successful = successful;
        this.message = message;
        this.bundle = bundle;
    }

    public static Response newResponse(Bundle bundle) {
        return new Response(true, "", bundle);
    }

    public static Response errorResponse(String message) {
        return new Response(false, message, new Bundle());
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
