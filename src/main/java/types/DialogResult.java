package types;

/** How a dialog ended, by its tracking value. */
public final class DialogResult {
    public final int value;

    public DialogResult(int value) {
        this.value = value;
    }
}
