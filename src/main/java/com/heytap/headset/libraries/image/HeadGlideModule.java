/*
 * Sets the size of Glide's in-memory cache when the app's Glide instance is built.
 * MemorySizeCalculator is configured for two screens' worth of images, its byte size is logged,
 * and an LruResourceCache of exactly that size is installed on the builder.
 */
package com.heytap.headset.libraries.image;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.util.Preconditions;

public class HeadGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder registry) {
        // Size the memory cache for two screens of images
        int memoryCacheScreens = 2;
        MemorySizeCalculator.Builder builder = new MemorySizeCalculator.Builder(context);
        // Holds with the constant 2; it guards only if memoryCacheScreens becomes negative.
        Preconditions.checkArgument(memoryCacheScreens >= 0, "Memory cache screens must be greater than or equal to 0");
        builder.setMemoryCacheScreens(memoryCacheScreens);
        MemorySizeCalculator calculator = builder.build();
        Log.d("HeadGlideModule", "set memory size..." + calculator.getMemoryCacheSize());
        registry.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
    }

}
