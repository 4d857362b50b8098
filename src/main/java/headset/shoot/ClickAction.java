package headset.shoot;

import android.view.View;

import popup.CommonPopupWindow;

/**
 * Taps on the shooting screen: kind 0 the info icon of the immersive record mode (a tip on what
 * the mode does), kind 1 the binaural record switch while the LE audio link holds it back (a tip
 * that the function is not available).
 */
public final class ClickAction implements View.OnClickListener {
    private static final int IMMERSIVE_TIP = 2131886905; // shoot_immersive_dialog_message
    private static final int NOT_AVAILABLE = com.oplus.melody.R.string.renmezo_dialog_title;

    public final HeadSetShootFragment fragment;
    public final int kind;

    public ClickAction(HeadSetShootFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.isAdded() || view == null) {
            return;
        }
        if (fragment.mPopupWindow == null) {
            fragment.mPopupWindow = new CommonPopupWindow(fragment.requireContext());
        }
        fragment.mPopupWindow.setText(fragment.getString(kind == 0 ? IMMERSIVE_TIP : NOT_AVAILABLE));
        fragment.mPopupWindow.show(view);
    }
}
