/*
 * Draws a text range as a rounded pill, with the icon scaled to the text height, followed by the
 * text. getSize computes the corner radius, decodes and scales the icon, and stores the width, and
 * draw then reads all three. The text layout has to call getSize before draw. The context, icon
 * resource, paddings and background colour must be set before the span is measured.
 */
package app.melody.task2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import theme.ColorResolver;

public final class IconTextSpan extends ReplacementSpan {
    public Bitmap bitmap;
    public Context context;
    /**
     * Half the pill's height, so both ends form full semicircles; it also offsets the icon and
     * text away from the left edge.
     */
    public float cornerRadius;
    public int horizontalPadding;
    public int iconResId;
    public int spanBackgroundColor;
    public int spanIconPadding;
    public float textHeight;
    public int verticalPadding;
    public int width;

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end,
                           float x, int top, int y, int bottom, Paint paint) {
        int savedColor = paint.getColor();
        paint.setColor(this.spanBackgroundColor);
        paint.setAntiAlias(true);
        // The pill runs from the font's top to its bottom with vertical padding added, and is
        // inset by the horizontal padding inside the width measured in getSize.
        RectF rectF = new RectF(this.horizontalPadding + x, (paint.getFontMetrics().top + y) - this.verticalPadding,
                (x + this.width) - this.horizontalPadding, paint.getFontMetrics().bottom + y + this.verticalPadding);
        float radius = this.cornerRadius;
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setColor(savedColor);
        // Without a usable bitmap only the background is drawn, and the text is skipped too.
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(this.bitmap, this.cornerRadius + x + this.horizontalPadding,
                y + paint.getFontMetrics().ascent, paint);
        int savedTextColor = paint.getColor();
        // The text colour comes from a theme attribute; the previous colour is restored afterwards
        // because the same Paint draws the surrounding text.
        paint.setColor(ColorResolver.resolveColor(this.context, 2130969169));
        canvas.drawText(text, start, end, this.horizontalPadding + x + this.spanIconPadding + this.cornerRadius + this.bitmap.getWidth(),
                y, paint);
        paint.setColor(savedTextColor);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        this.textHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        // Example: vertical padding 4 with font top -20 and bottom 6 gives (8 + 26) / 2 = 17.
        this.cornerRadius = (this.verticalPadding * 2 + (paint.getFontMetrics().bottom - paint.getFontMetrics().top)) / 2.0f;
        Resources resources = this.context.getResources();
        Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(resources, this.iconResId);
        int height = bitmapDecodeResource.getHeight();
        int width = bitmapDecodeResource.getWidth();
        // scale the icon to the height of the text
        Matrix matrix = new Matrix();
        // Example: a text height of 30 and an icon 60 px tall give a scale of 0.5, so the icon is
        // drawn 30 px tall.
        float scale = this.textHeight / height;
        matrix.postScale(scale, scale);
        // Each measure pass decodes and scales the icon again, replacing the bitmap that draw
        // uses.
        this.bitmap = Bitmap.createBitmap(bitmapDecodeResource, 0, 0, width, height, matrix, false);
        if (!bitmapDecodeResource.isRecycled()) {
            bitmapDecodeResource.recycle();
        }
        // The width is the text plus two radii, the icon padding, two horizontal paddings and the
        // icon width, for example 100 + 34 + 6 + 16 + 24 = 180.
        this.width = (int) (paint.measureText(text, start, end) + (this.cornerRadius * 2.0f) + this.spanIconPadding + (this.horizontalPadding * 2) + this.bitmap.getWidth());
        return this.width;
    }
}
