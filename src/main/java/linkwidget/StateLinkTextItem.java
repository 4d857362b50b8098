package linkwidget;

/** One battery shown by the IoT link widget: the ear or box icon (0 for none), its level and whether it charges. */
public class StateLinkTextItem {
    public int iconRes;
    public int level;
    public boolean charging;
}
