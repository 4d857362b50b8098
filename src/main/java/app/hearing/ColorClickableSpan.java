/*
 * Styles a clickable link span so that text drawn with it takes the color given at construction
 * and is never underlined, whatever the default link style would be.
 */
package app.hearing;

import android.text.TextPaint;

import androidx.fragment.app.FragmentActivity;

import ui.span.LinkClickSpan;

public final class ColorClickableSpan extends LinkClickSpan {
    public final int color;

    public ColorClickableSpan(FragmentActivity activity, int color) {
        super(activity);
        this.color = color;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(false);
    }
}
