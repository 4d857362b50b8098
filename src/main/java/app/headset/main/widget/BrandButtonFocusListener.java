package app.headset.main.widget;

import android.view.View;

import com.heytap.headset.view.AllDeviceBtnTextView;

/**
 * A brand button's text taking the focus (a tap gives it the focus) chooses that brand.
 */
public final class BrandButtonFocusListener implements View.OnFocusChangeListener {

    public final AllDeviceBtnTextView button;

    public BrandButtonFocusListener(AllDeviceBtnTextView button) {
        this.button = button;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        BrandButtonListener listener = AllDeviceBtnTextView.getItemListener(button);
        if (hasFocus && listener != null) {
            listener.onBrandSelected(AllDeviceBtnTextView.getSelf(button));
        }
    }
}
