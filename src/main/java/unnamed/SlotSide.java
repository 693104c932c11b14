/*
 * The side of a priority row's chip that carries the marker of the first row.
 */
package unnamed;

public enum SlotSide {
    Start,
    End
}
