/*
 * Declares a public class in the DAU reporting package with no members.
 */
package belterex.flashlight.calls.messages.dau_reporting;

public class DAUAlarmManagerHelper {
}
