package compat;

import android.content.Context;
import android.os.Build;

import exception.UnSupportedApiVersionException;

/**
 * The credential-protected storage context of a context, on the Android versions that offer it.
 */
public final class CredentialStorageCompat {
    private CredentialStorageCompat() {
    }

    public static Context createCredentialProtectedStorageContext(Context context) throws UnSupportedApiVersionException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            throw new UnSupportedApiVersionException("credential-protected storage needs Android 7");
        }
        return context.createCredentialProtectedStorageContext();
    }
}
