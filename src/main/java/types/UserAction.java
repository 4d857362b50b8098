package types;

/** What the user did in a dialog, as the tracking reports it. */
public enum UserAction {
    ACTION_CANCEL(0),
    ACTION_CONFIRM(1);

    public final int value;

    UserAction(int value) {
        this.value = value;
    }
}
