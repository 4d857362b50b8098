package app.bluetooth.spp;

/**
 * What a link's owner wants of it: INACTIVE while it should be connected (a connect was asked
 * for), ACTIVE once it is being closed; UNKNOWN before either.
 */
public enum ConnectionState {
    UNKNOWN,
    INACTIVE,
    ACTIVE
}
