/*
 * Restyles a supported-devices button as its focus changes. Gaining focus sets the text colour
 * from a theme attribute and a focused background, then passes the button's contentLayout to its
 * layoutCallback. Losing focus sets a fixed colour and a different background. The listener reads
 * the button's textView, contentLayout and layoutCallback fields directly, so they must be set
 * before any focus change arrives.
 */
package earphone;

import android.content.Context;
import android.view.View;

import androidx.media3.session.j1_2;

import com.heytap.headset.component.supporteddevices.SupportedDevicesBtnTextView;

import theme.ColorResolver;

public final class SupportedDeviceFocusListener implements View.OnFocusChangeListener {
    public final Context context;
    public final SupportedDevicesBtnTextView textView;

    public SupportedDeviceFocusListener(SupportedDevicesBtnTextView supportedDevicesBtnTextView, Context context) {
        this.textView = supportedDevicesBtnTextView;
        this.context = context;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SupportedDevicesBtnTextView supportedDevicesBtnTextView = this.textView;
        Context context = this.context;
        if (hasFocus) {
            supportedDevicesBtnTextView.textView.setTextColor(ColorResolver.getAttrColor(context, 2130969169));
            supportedDevicesBtnTextView.textView.setBackground(j1_2.getDrawable2(context, 2131231778));
            supportedDevicesBtnTextView.layoutCallback.applyLayout(supportedDevicesBtnTextView.contentLayout);
            return;
        }
        // Only the gain branch runs the layout callback, so losing focus changes colour and
        // background but leaves the layout as it is.
        supportedDevicesBtnTextView.textView.setTextColor(context.getColor(2131101922));
        supportedDevicesBtnTextView.textView.setBackground(j1_2.getDrawable2(context, 2131231780));
    }
}
