package app.zenmode.scene;

import com.oplus.melody.model.net.data.ZenModeInfoDO;

/**
 * One scene of the zen mode scene list: its resource, name and place in the list, and whether it
 * is chosen, downloaded or downloading (with the download percent).
 */
public final class SceneItem {
    public final ZenModeInfoDO resource;
    public final String name;
    public final int position;
    public boolean selected;
    public boolean downloaded;
    public boolean downloading;
    public int progress;

    public SceneItem(ZenModeInfoDO resource, String name, int position, boolean downloaded) {
        this.resource = resource;
        this.name = name;
        this.position = position;
        this.downloaded = downloaded;
    }
}
