package app.zenmode.scene;

import com.oplus.melody.model.net.data.ZenModeInfoDO;

/**
 * One scene of the zen mode scene list: its place in the list, its name, its resource (the scene's
 * info from the server) and its state in the list (selected, downloading with progress,
 * downloaded).
 */
public final class SceneItem {
    public int position;
    public String name;
    public ZenModeInfoDO resource;
    public boolean selected;
    public boolean downloading;
    public boolean downloaded;
    public int progress;
}
