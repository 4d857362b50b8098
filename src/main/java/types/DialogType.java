package types;

/** Which dialog a tracking report is about, by its tracking value. */
public final class DialogType {
    public final int value;

    public DialogType(int value) {
        this.value = value;
    }
}
