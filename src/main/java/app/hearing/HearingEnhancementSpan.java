/*
 * Link span used in the second version's description text; it draws the link in a color taken from
 * a theme attribute of the fragment's activity and turns the underline off.
 */
package app.hearing;

import android.text.TextPaint;

import androidx.fragment.app.FragmentActivity;

import ui.span.LinkClickSpan;
import v2.ColorResolver;

public final class HearingEnhancementSpan extends LinkClickSpan {
    public final HearingEnhancementPrepareDetectFragmentV2 fragment;

    public HearingEnhancementSpan(HearingEnhancementPrepareDetectFragmentV2 fragment, FragmentActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Resolved on every redraw from fragment.activity, so that field must be set before the
        // text is drawn.
        textPaint.setColor(ColorResolver.getAttrColor(this.fragment.activity, 2130969169));
        textPaint.setUnderlineText(false);
    }
}
