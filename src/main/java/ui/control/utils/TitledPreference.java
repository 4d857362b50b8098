package ui.control.utils;

/** A control entry whose title the page sets by resource: the key-action title that fits its function. */
public interface TitledPreference {
    void setTitleResId(int titleResId);

    void setTitle(int titleResId);
}
