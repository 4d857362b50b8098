/*
 * Link span for the prepare-detect screen that draws its text in the theme's couiColorPrimary
 * color, read from the host fragment's activity, and without an underline; the click behavior
 * comes from LinkClickSpan.
 */
package app.hearing;

import com.oplus.melody.R;
import android.text.TextPaint;

import androidx.fragment.app.FragmentActivity;

import ui.span.LinkClickSpan;
import v2.ColorResolver;

public final class LinkClickableSpan extends LinkClickSpan {
    public final HearingEnhancementPrepareDetectFragment host;

    public LinkClickableSpan(HearingEnhancementPrepareDetectFragment hearingEnhancementSpanHost, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.host = hearingEnhancementSpanHost;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(ColorResolver.resolveColor(this.host.activity, R.attr.couiColorPrimary));
        textPaint.setUnderlineText(false);
    }
}
