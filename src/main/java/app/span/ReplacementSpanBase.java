/*
 * Abstract replacement-span base that makes getSize final, so subclasses cannot change how a span
 * is measured and must supply their own drawing.
 */
package app.span;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public abstract class ReplacementSpanBase extends ReplacementSpan {

    @Override
    public final int getSize(Paint paint, @SuppressLint("UnknownNullness") CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        paint.getFontMetricsInt(null);
        throw null;
    }
}
