package report;

/** The events of the discovery dialog and the noise-reduction switch that are reported; id is the name sent. */
public enum ReportEvent {
    CONNECTING,
    SHOW_RES,
    NOISE_REDUCE,
    CARD_NOISE_REDUCE,
    ASSISTANT_NOISE_REDUCE,
    ONE_SPACE_NOISE_REDUCE;

    public final String id = name().toLowerCase(java.util.Locale.ROOT);
}
