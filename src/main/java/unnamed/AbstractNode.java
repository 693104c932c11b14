/*
 * An abstract base that implements sx and adds no members of its own.
 */
package unnamed;

public abstract class AbstractNode implements sx {

}
