// Stand-in for the customer feedback SDK, as this app reaches it: only the listener types the app
// implements. The feedback service itself is not rebuilt.
package com.customer.feedback.sdk;

public class FeedbackHelper {
    /** Told of network changes while the feedback page is open. */
    public interface NetworkStatusListener {
    }

    /** Told whether the user allowed the feedback page to read images. */
    public interface ImageAccessAgreeStatusListener {
    }

    /** Hands data of type T to the app. */
    public interface DataCallBack<T> {
    }

    /** Told that a feedback request was made. */
    public interface RequestMadeCallback {
    }
}
