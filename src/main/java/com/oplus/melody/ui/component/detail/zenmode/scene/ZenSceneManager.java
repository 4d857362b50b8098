package com.oplus.melody.ui.component.detail.zenmode.scene;

import android.text.TextUtils;

import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.zenmode.ZenModeFileInfo;

/**
 * The scene that the earphone reports as its zen mode file (DispatchRunnable 4): the caller sets
 * fileInfo, load() looks the file name up among the scenes that ZenModeSceneHelper holds (a scene
 * file is named by its resId, as the scene download sends it) and sceneName is that scene's name,
 * or null when none matches.
 */
public final class ZenSceneManager {
    public volatile ZenModeFileInfo fileInfo;
    public volatile String sceneName;

    public static final class SingletonHolder {
        public static final ZenSceneManager INSTANCE = new ZenSceneManager();
    }

    public final void load() {
        ZenModeFileInfo info = fileInfo;
        String name = null;
        if (info != null && !TextUtils.isEmpty(info.getFileName())) {
            for (Object item : ZenModeSceneHelper.Holder.INSTANCE.zenModeInfoList) {
                if (item instanceof ZenModeInfoDO && info.getFileName().equals(((ZenModeInfoDO) item).getResId())) {
                    name = ((ZenModeInfoDO) item).getName();
                    break;
                }
            }
        }
        sceneName = name;
    }
}
