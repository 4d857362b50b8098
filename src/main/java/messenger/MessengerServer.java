package messenger;

/**
 * The messenger server's record of the peer framework's ("oaf") version. Nothing in the app reports
 * that version, so it reads 0, which the kill check treats as unknown.
 */
public final class MessengerServer {
    private MessengerServer() {
    }

    public static int getOafVersion() {
        return 0;
    }
}
