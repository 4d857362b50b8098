/*
 * Glide configuration that ties Glide's log verbosity to the app's debug flag and turns on image
 * decoding for bitmaps.
 */
package com.oplus.melody.app;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.oplus.melody.common.util.LogUtil;

@GlideModule
public class MelodyAppGlideModule extends AppGlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder glideBuilder) {
        // 3 and 5 are Android's Log.DEBUG and Log.WARN levels.
        glideBuilder.setLogLevel(LogUtil.isDebugEnabled() ? 3 : 5);
        glideBuilder.setImageDecoderEnabledForBitmaps(true);
    }

    @Override
    public final boolean isManifestParsingEnabled() {
        // Glide skips scanning the manifest for older-style modules.
        return false;
    }
}
