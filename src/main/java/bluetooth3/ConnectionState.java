package bluetooth3;

/**
 * Where a GattConnection's connect attempt stands: started by the app (active) or by the earphones
 * (passive), then succeeded or timed out (forced: the overall connect timer ended it).
 */
public enum ConnectionState {
    IDLE,
    CONNECTING_ACTIVE,
    CONNECTING_PASSIVE,
    CONNECTING_ACTIVE_SUCCESS,
    CONNECTING_PASSIVE_SUCCESS,
    CONNECTING_ACTIVE_TIMED_OUT,
    CONNECTING_ACTIVE_TIMED_OUT_FORCED,
    CONNECTING_PASSIVE_TIMED_OUT
}
