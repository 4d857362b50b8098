package app.melody;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Whether the phone is one of the maker's own: the SHA-256 of its brand (lower case, hex) against
 * the hash that the app knows. Screens and the notification pick their maker-specific forms by it.
 */
public final class SecurityCheck {
    private static final String VERIFIED_HASH = "c608c4787821de1b383d87ca8b2711d3d171b5a6c017c45a8523e9ae904d495e";

    /** The hash of this phone's brand. */
    public static final Lazy<String> expectedHash = LazyKt.lazy(() -> sha256(Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT)));

    private SecurityCheck() {
    }

    public static boolean isHashVerified() {
        return VERIFIED_HASH.equals(expectedHash.getValue());
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
