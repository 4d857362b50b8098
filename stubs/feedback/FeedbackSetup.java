// Stand-in for the customer feedback SDK's setup, as this app reaches it. The feedback service is
// not rebuilt, so there is nothing to set up.
package feedback;

public final class FeedbackSetup {
    private FeedbackSetup() {
    }

    public static void run() {
    }
}
