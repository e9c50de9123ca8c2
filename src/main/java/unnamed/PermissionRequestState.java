/*
 * Tracks a permission request through four states: not requested, in transit, success, failed.
 */
package unnamed;

import java.io.Serializable;

public enum PermissionRequestState implements Serializable {
    NOT_REQUESTED, IN_TRANSIT, SUCCESS, FAILED
}
