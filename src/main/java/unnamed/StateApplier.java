/*
 * Extends o00 with a single apply method that takes a zc0 scope.
 */
package unnamed;

public interface StateApplier extends o00 {

    void apply(zc0 scope);
}
