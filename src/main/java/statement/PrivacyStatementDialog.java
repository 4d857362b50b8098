package statement;

/**
 * The privacy statement's answers, as StatementView hands them on.
 */
public final class PrivacyStatementDialog {

    private PrivacyStatementDialog() {
    }

    public interface Listener {
        /** The statement's button: the user agrees. */
        void onAccept();

        /** The exit text: the user does not agree. */
        void onReject();
    }
}
