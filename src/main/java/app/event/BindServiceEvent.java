package app.event;

/**
 * The outcome of binding to an outside service (the AI summary and translation services), handed to
 * the bind callback.
 */
public enum BindServiceEvent {
    BIND_SERVICE_SUCCESS,
    BIND_SERVICE_FAIL
}
