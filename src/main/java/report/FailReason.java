package report;

/** Why the discovery dialog shows its error state. */
public enum FailReason {
    FAIL_BY_BLUETOOTH_CONNECT
}
