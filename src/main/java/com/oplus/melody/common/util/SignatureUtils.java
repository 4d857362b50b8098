package com.oplus.melody.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's own signing certificate, as a SHA-256 hash, for the repackaging checks: read from the
 * installed APK file, or from the package manager.
 */
public final class SignatureUtils {
    private SignatureUtils() {
    }

    /** True when the APK carries the assets of a repackaging tool (LSPatch) at its top level. */
    public static boolean isLSPatchDetected(Context context) throws IOException {
        String[] names = context.getAssets().list("");
        if (names != null) {
            for (String name : names) {
                if (name.toLowerCase(java.util.Locale.ROOT).startsWith("lspatch")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The hash of the first certificate that signs the APK file the app runs from. */
    public static byte[] readApkSignature(Context context) throws NoSuchAlgorithmException {
        String apkPath = context.getApplicationInfo().sourceDir;
        PackageInfo info = apkPath == null ? null : context.getPackageManager()
                .getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES);
        return hashOf(info);
    }

    /** The hash of the first certificate that the package manager records for the app. */
    public static byte[] readPackageSignature(Context context)
            throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        return hashOf(info);
    }

    private static byte[] hashOf(PackageInfo info) throws NoSuchAlgorithmException {
        SigningInfo signingInfo = info == null ? null : info.signingInfo;
        if (signingInfo == null) {
            return null;
        }
        Signature[] signatures = signingInfo.hasMultipleSigners()
                ? signingInfo.getApkContentsSigners() : signingInfo.getSigningCertificateHistory();
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        return MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
    }
}
