package unnamed;

/**
 * Dispatch state of stored custom ad reports.
 */
public enum AdAvailability {
    AVAILABLE,
    IN_DISPATCH,
    DISPATCHED
}
