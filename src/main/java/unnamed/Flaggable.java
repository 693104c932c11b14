/*
 * A single-method interface that reports a boolean flag through isFlagged.
 */
package unnamed;

public interface Flaggable {

    boolean isFlagged();
}
