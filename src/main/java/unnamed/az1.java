/*
 * Two outcomes, Dismissed or ActionPerformed, with no extra state.
 */
package unnamed;

public enum az1 {
    Dismissed,
    ActionPerformed;

    az1() {
    }
}
