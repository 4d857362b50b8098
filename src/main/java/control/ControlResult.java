package control;

/**
 * The answer to a control request sent to another app's page (the AI translation page): done,
 * refused (the page is not in front), or an answer that can't be read.
 */
public enum ControlResult {
    CONTROL_SUCCESS,
    CONTROL_FAIL,
    CONTROL_UNKNOWN_ERROR
}
