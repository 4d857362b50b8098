/*
 * Clickable span that colors its text from the link color state list and forwards clicks to an
 * optional listener. The listener field is public and may be set at any time; clicks before it is
 * set do nothing.
 */
package ui.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.heytap.headset.R;

import androidx.core.content.ContextCompat;

/**
 * Clickable span drawn in the link color that forwards clicks to a listener.
 */
public class LinkClickSpan extends ClickableSpan {
    public final Context context;
    public ClickListener listener;

    public LinkClickSpan(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        ClickListener clickListener = this.listener;
        if (clickListener != null) {
            clickListener.onLinkClicked();
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The color is resolved for textPaint.drawableState on every draw, and falls back to 0
        // when no state in the list matches.
        textPaint.setColor(ContextCompat.getColorStateList(this.context, R.color.gf_textcolor_link).getColorForState(textPaint.drawableState, 0));
    }

    public interface ClickListener {
        void onLinkClicked();
    }
}
