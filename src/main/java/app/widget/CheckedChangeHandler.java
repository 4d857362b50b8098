/*
 * Reacts to a compound button being toggled by forwarding the new state to one of two fragments.
 * On the first path a selection switches that fragment to its right tab. On the other path a
 * toggle sends the state to the earphone repository for the fragment's device address.
 */
package app.widget;

import android.widget.CompoundButton;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import app.zaldario.ZaldaRioFragment;
import app.firmwareupgrade.FirmwareUpgradeFragment;

import java.util.Objects;

/**
 * One listener class serves two owners. The kind value picks the branch and must match the type
 * of target, or the cast throws.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeHandler(Object obj, int i10) {
        this.kind = i10;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z10) {
        switch (this.kind) {
            case 1:
                // Only an unchecked-to-checked change acts here; unchecking does nothing.
                ZaldaRioFragment zaldaRioFragment = (ZaldaRioFragment) this.target;
                LogUtil.log("ZaldaRioFragment", "onCheckedChanged:mRightCouiChip isChecked:" + z10);
                if (z10) {
                    zaldaRioFragment.selectRightTab();
                    return;
                }
                return;
            // Any kind other than 1 lands here, including zero.
            default:
                LogUtil.log("FirmwareUpgradeFragment", "onSwitchChange checked=" + z10);
                FirmwareUpgradeFragment firmwareUpgradeFragment = (FirmwareUpgradeFragment) this.target;
                // The state is sent only when the fragment has a view model; otherwise the toggle
                // is only logged.
                if (firmwareUpgradeFragment.mViewModel != null) {
                    String address = firmwareUpgradeFragment.mAddress;
                    // A null address throws a NullPointerException before anything is sent.
                    Objects.requireNonNull(address);
                    // Maps checked to 1 and unchecked to 0, so turning the switch on sends state
                    // 1.
                    EarphoneRepository2.getInstance().setSwitchState(z10 ? 1 : 0, address);
                    return;
                }
                return;
        }
    }
}
