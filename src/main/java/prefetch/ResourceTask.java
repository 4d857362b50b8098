package prefetch;

import android.text.TextUtils;

import com.oplus.melody.common.util.LogUtil;

import app.melody.DeviceResourceHelper;

/**
 * Loads a sound resource's background and image into Glide's cache ahead of its download, so the
 * list and the playing page show them at once. Kind 20 is the sound list's; it is the only one.
 */
public final class ResourceTask implements Runnable {
    public final String backgroundUrl;
    public final String resId;
    public final String imgUrl;
    public final int kind;

    public ResourceTask(String backgroundUrl, String resId, String imgUrl, int kind) {
        this.backgroundUrl = backgroundUrl;
        this.resId = resId;
        this.imgUrl = imgUrl;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LogUtil.debug("SoundItemAdapter", "prefetch " + this.resId);
        for (String url : new String[]{this.backgroundUrl, this.imgUrl}) {
            if (!TextUtils.isEmpty(url)) {
                DeviceResourceHelper.preload(url);
            }
        }
    }
}
