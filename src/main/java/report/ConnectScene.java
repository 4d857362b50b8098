package report;

/** Where a connection that is reported was started. */
public enum ConnectScene {
    BACK_CONNECT
}
