// Stand-in for the customer feedback SDK's setup, as this app reaches it. The feedback service is
// not rebuilt, so there is nothing to set up: the call only records that it ran.
package feedback;

public final class FeedbackSetup {
    private static volatile boolean ran;

    private FeedbackSetup() {
    }

    public static void run() {
        ran = true;
    }

    public static boolean hasRun() {
        return ran;
    }
}
