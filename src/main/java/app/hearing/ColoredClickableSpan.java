/*
 * A clickable text span that paints its text in a fixed color and removes the underline. Both
 * branches of the type switch apply identical styling, so the type value currently has no effect
 * on how the span looks.
 */
package app.hearing;

import android.text.TextPaint;

import ui.span.LinkClickSpan;

public final class ColoredClickableSpan extends LinkClickSpan {
    public final int mType;
    public final int mColor;

    public ColoredClickableSpan(androidx.fragment.app.FragmentActivity host, int color, int type) {
        super(host);
        this.mType = type;
        this.mColor = color;
    }


    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (this.mType) {
            case 0:
                textPaint.setColor(this.mColor);
                textPaint.setUnderlineText(false);
                return;
            default:
                textPaint.setColor(this.mColor);
                textPaint.setUnderlineText(false);
                return;
        }
    }
}
