/*
 * Empty abstract class with no members, so a subclass gains nothing beyond Object.
 */
package unnamed;

public abstract class AbstractPlaceholder {
}
