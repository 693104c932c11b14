/*
 * Abstract base that adds nothing to SharedHelpers, so subclasses inherit its members unchanged.
 */
package unnamed;

public abstract class AbstractSession extends SharedHelpers {}
