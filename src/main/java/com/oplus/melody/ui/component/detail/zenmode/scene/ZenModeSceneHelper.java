package com.oplus.melody.ui.component.detail.zenmode.scene;

import com.oplus.melody.model.db.ZenModeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The zen mode scenes of the current earphone, as the scene list shows them: the stored entities
 * (zenModeList) and their ZenModeInfoDO copies (zenModeInfoList). ZenModeSceneAdapter has them
 * reloaded from ZenModeRepository on the IO pool when a scene download starts
 * (app.task.TaskRunnable kind 13); the info list is refilled in place.
 */
public final class ZenModeSceneHelper {
    public volatile List<ZenModeEntity> zenModeList = new ArrayList<>();
    public final ArrayList zenModeInfoList = new ArrayList();

    /**
     * Whether turning zen mode on by hand is blocked; ZenModeFragment rolls its switch back while
     * it is. The tree sets it nowhere, so it stays false unless a caller sets it.
     */
    public static volatile boolean blocked;

    public static boolean isBlocked() {
        return blocked;
    }

    public static final class Holder {
        public static final ZenModeSceneHelper INSTANCE = new ZenModeSceneHelper();
    }
}
