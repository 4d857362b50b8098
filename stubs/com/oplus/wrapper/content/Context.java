/*
 * Stand-in for the phone maker's system wrapper of android.content.Context (not served by any
 * registry): the members the account module calls, on the platform's own Context.
 */
package com.oplus.wrapper.content;

public class Context {
    private final android.content.Context context;

    public Context(android.content.Context context) {
        this.context = context;
    }

    /** The context whose storage is the credential-protected one. */
    public android.content.Context createCredentialProtectedStorageContext() {
        return context.createCredentialProtectedStorageContext();
    }
}
