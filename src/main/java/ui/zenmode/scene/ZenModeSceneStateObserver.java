package ui.zenmode.scene;

import androidx.lifecycle.Observer;

import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.zenmode.ZenModePlayStateDTO;

/**
 * This observer serves two adapter streams. Type 0 is the selected scene, which also redraws. Any
 * other type is the play flag; null counts as false, and no redraw happens.
 * Type 2, a third stream, is the device's play state (the adapter's playStateDTO), which also redraws.
 */
public final class ZenModeSceneStateObserver implements Observer<Object> {
    public final int type;
    public final ZenModeSceneFragment sceneFragment;

    public ZenModeSceneStateObserver(ZenModeSceneFragment zenModeSceneFragment, int i2) {
        this.type = i2;
        this.sceneFragment = zenModeSceneFragment;
    }

    @Override
    public final void onChanged(Object data) {
        switch (this.type) {
            case 0:
                ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO) data;
                ZenModeSceneFragment.ZenModeSceneAdapter zenModeSceneAdapter = this.sceneFragment.adapter;
                zenModeSceneAdapter.selectedScene = zenModeInfoDO;
                zenModeSceneAdapter.updateData();
                return;
            case 2:
                // The scene the device plays (ZenModeRepository's play state); the rows redraw.
                this.sceneFragment.adapter.playStateDTO = (ZenModePlayStateDTO) data;
                this.sceneFragment.adapter.updateData();
                return;
            default:
                Boolean bool = (Boolean) data;
                this.sceneFragment.adapter.playing = bool != null && bool.booleanValue();
                return;
        }
    }
}
