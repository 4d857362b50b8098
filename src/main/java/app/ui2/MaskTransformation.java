/*
 * A Glide bitmap transformation that draws the source bitmap onto a pooled output bitmap and then
 * paints each mask drawable, in order, over the full output area. The disk cache key combines a
 * fixed class string with the mask IDs, so transformations with different masks or a different
 * mask order are cached separately.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.oplus.melody.common.util.AppContextHolder;

import java.security.MessageDigest;
import java.util.Arrays;

public final class MaskTransformation extends BitmapTransformation {
    public final int[] maskResourceIds;

    public MaskTransformation(int... maskResourceIds) {
        this.maskResourceIds = maskResourceIds;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The source is drawn at its own size from the top-left corner, not scaled to outWidth by
        // outHeight, whereas the masks are stretched to the full output size.
        canvas.drawBitmap(toTransform, 0.0f, 0.0f, null);
        for (int maskResId : this.maskResourceIds) {
            Drawable drawable = AppCompatResources.getDrawable(AppContextHolder.context, maskResId);
            // A mask ID that resolves to no drawable is skipped without error.
            if (drawable != null) {
                drawable.setBounds(0, 0, outWidth, outHeight);
                drawable.draw(canvas);
            }
        }
        // Detaches the canvas from the bitmap before the bitmap is returned.
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.oplus.melody.ui.helper.MaskTransformation" + Arrays.toString(this.maskResourceIds)).getBytes(Key.CHARSET));
    }
}
