/*
 * Handles the stop and play buttons of a scene row, type 0 meaning stop and any other value play,
 * and each tap must first pass the fast-click filter on the view id. Stop needs only the device
 * address. Play reads the adapter's playing flag: when set it starts the row's scene, otherwise it
 * shows the same exclusion toast the main screen uses and only selects the scene.
 */
package ui.zenmode.scene;

import android.view.View;

import app.melody.FastClickUtils;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;

public final class ZenModeSceneControlClickListener implements View.OnClickListener {
    public final int type;
    public final ZenModeSceneFragment.ZenModeSceneAdapter viewState;
    public final ZenModeState item;

    public ZenModeSceneControlClickListener(ZenModeSceneFragment.ZenModeSceneAdapter zenModeSceneAdapter, ZenModeState zenModeState, int i2) {
        this.type = i2;
        this.viewState = zenModeSceneAdapter;
        this.item = zenModeState;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ZenModeSceneFragment.ZenModeSceneAdapter zenModeSceneAdapter = this.viewState;
                if (!FastClickUtils.isFastDoubleClick(view.getId())) {
                    LogUtil.d("ZenModeSceneFragmentV2", "onStopClick " + this.item.getData().getResId());
                    ZenModeRepository.getInstance().stopZenMode(zenModeSceneAdapter.deviceMacInfo, "ZenModeSceneFragmentV2");
                    return;
                }
                return;
            default:
                ZenModeSceneFragment.ZenModeSceneAdapter zenModeSceneAdapter2 = this.viewState;
                if (!FastClickUtils.isFastDoubleClick(view.getId())) {
                    ZenModeState zenModeState = this.item;
                    LogUtil.d("ZenModeSceneFragmentV2", "onPlayClick " + zenModeState.getData().getResId());
                    // playing comes from the adapter's play flag stream, where null counts as
                    // false.
                    boolean z = zenModeSceneAdapter2.playing;
                    String str = zenModeSceneAdapter2.deviceMacInfo;
                    if (z) {
                        ZenModeRepository.getInstance().startZenMode(str, zenModeState.getData(), "ZenModeSceneFragmentV2");
                        return;
                    } else {
                        com.oplus.melody.common.util.ToastUtil.show(view.getContext(), view.getContext().getString(R.string.melody_ui_zen_mode_main_trigger_exclusion_subtitle));
                        ZenModeRepository.getInstance().selectScene(str, zenModeState.getData().getResId());
                        return;
                    }
                }
                return;
        }
    }
}
