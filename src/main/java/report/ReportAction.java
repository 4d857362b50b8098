package report;

/** The buttons of the discovery dialog whose use is reported. */
public enum ReportAction {
    ACTION_GO_GUIDE,
    ACTION_COMPLETE
}
