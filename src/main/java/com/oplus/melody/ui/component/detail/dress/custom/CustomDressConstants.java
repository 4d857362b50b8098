package com.oplus.melody.ui.component.detail.dress.custom;

import android.webkit.MimeTypeMap;

/**
 * Constants of the custom dress pages, and the MIME type helpers their tasks use.
 */
public final class CustomDressConstants {
    public static final CustomDressConstants instance = new CustomDressConstants();

    private CustomDressConstants() {
    }

    public static final class MimeUtil {
        private MimeUtil() {
        }

        /** The top-level type of a MIME type: "image/gif" gives "image"; null or empty gives "". */
        public static String getMimeType(String mimeType) {
            if (mimeType == null || mimeType.isEmpty()) {
                return "";
            }
            int slash = mimeType.indexOf('/');
            return slash < 0 ? mimeType : mimeType.substring(0, slash);
        }

        /** The media kind ("image", "video", "audio") of a MIME type. */
        public static String getMediaType(String mimeType) {
            return getMimeType(mimeType);
        }

        /** The media kind ("image", "video", "audio") of a MIME type. */
        public static String getSimpleType(String mimeType) {
            return getMimeType(mimeType);
        }

        /** The file suffix for a MIME type, with its dot (".mp4"); "" when none is known. */
        public static String getMusicSuffix(String mimeType) {
            String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            return extension == null ? "" : "." + extension;
        }
    }
}
