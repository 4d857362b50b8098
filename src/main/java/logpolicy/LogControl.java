package logpolicy;

/** How much of a response the network log may print. */
public enum LogControl {
    /** All of it. */
    LOG_ALL,
    /** Only a part, the rest masked. */
    LOG_CLEARTEXT_PART
}
