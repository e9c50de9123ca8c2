/*
 * Three plain constants with no fields or behaviour; their ordinals follow the declaration order.
 */
package unnamed;

/**
 * Where a custom ad report stands: waiting, being sent, or sent.
 */
public enum AdAvailability {
    AVAILABLE,
    IN_DISPATCH,
    DISPATCHED
}
