/*
 * A text span that, when tapped, navigates to the /ui/about/privacy route with privacy_type set to
 * user_agreement and flag 1, using the tapped view's Context. It draws in the default link style
 * but without the underline.
 */
package ui.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.oplus.melody.common.util.LogUtil;

import app.earphone.Router;

import app.ui.attrs3.MelodyUiUtils;

import kotlin.Lazy;

public final class PrivacyStatementClickSpan extends ClickableSpan {
    @Override
    public final void onClick(View view) {
        LogUtil.debug("StatementClickSpan", "onClick: widget");
        MelodyUiUtils.getInstance().getClass();
        Lazy router = Router.lazyInstance;
        Router route = Router.PrivacyRouteBuilder.create("/ui/about/privacy");
        route.withString("privacy_type", "user_agreement");
        route.withFlag(1);
        route.navigate(view.getContext());
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // super applies ClickableSpan's default link color and underline; the underline is then
        // switched off, so only the color remains.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
