/*
 * Replacement span that draws two strings stacked in place of the replaced text, primary above
 * secondary, shifting the narrower one right by half the width difference so it is centered under
 * or over the wider. The public texts, paints, widths, gap and rtl flag must be set before layout
 * and drawing; getSize reports the wider of the two widths, and ellipsize can trim a string to one
 * line of a given pixel width.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

public final class DualTextSpan extends ReplacementSpan {
    public int gap;
    public String primaryText;
    public TextPaint primaryPaint;
    public int primaryWidth;
    public boolean rtl;
    public String secondaryText;
    public TextPaint secondaryPaint;
    public int secondaryWidth;

    public static String ellipsize(String text, int width, TextPaint textPaint) {
        // Empty text or negative width gives an empty string; otherwise a one-line StaticLayout of
        // that width with END truncation is built and its text returned as a String.
        if (!TextUtils.isEmpty(text) && width >= 0) {
            return StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width).setMaxLines(1).setEllipsize(TextUtils.TruncateAt.END).build().getText().toString();
        }
        return "";
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = this.secondaryPaint.getFontMetricsInt();
        TextPaint textPaint = this.primaryPaint;
        Paint.FontMetricsInt fontMetricsInt2 = textPaint.getFontMetricsInt();
        int descent = fontMetricsInt.descent;
        int ascent = fontMetricsInt.ascent;
        int leading = fontMetricsInt.leading;
        // The primary baseline sits above y by half of the secondary line height plus leading and
        // gap, with integer division: descent 5, ascent -15, leading 0, gap 4 gives (20 + 4) / 2 =
        // 12, so baseline y - 12.
        int primaryBaseline = y - ((((descent - ascent) + leading) + this.gap) / 2);
        // Uses the primary paint's bottom but the secondary paint's leading; continuing the
        // example with y 100 and primary bottom 6, primaryBottom is 88 + 6 + 0 = 94.
        int primaryBottom = fontMetricsInt2.bottom + primaryBaseline + leading;
        // Puts the secondary text's top a gap below the primary bottom: 94 + 15 + 4 = 113 in the
        // example.
        int secondaryBaseline = Math.abs(ascent) + primaryBottom + this.gap;
        // Half a space width moves the start left for left-to-right text and right when rtl is
        // set.
        int halfSpace = (int) textPaint.measureText(" ") / 2;
        // Widths 80 and 60 give an offset of 10, which shifts the narrower string; equal widths
        // give 0.
        int offset = Math.abs(this.primaryWidth - this.secondaryWidth) / 2;
        float startX = x - (this.rtl ? -halfSpace : halfSpace);
        if (this.primaryWidth > this.secondaryWidth) {
            canvas.drawText(this.primaryText, startX, primaryBaseline, textPaint);
            canvas.drawText(this.secondaryText, startX + offset, secondaryBaseline, this.secondaryPaint);
        } else {
            canvas.drawText(this.primaryText, startX + offset, primaryBaseline, textPaint);
            canvas.drawText(this.secondaryText, startX, secondaryBaseline, this.secondaryPaint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // If either text is empty the span takes no width.
        if (!TextUtils.isEmpty(this.secondaryText) && !TextUtils.isEmpty(this.primaryText)) {
            return Math.max(this.secondaryWidth, this.primaryWidth);
        }
        return 0;
    }
}
