/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package belterex.flashlight.calls.messages;

public class BR {
}
