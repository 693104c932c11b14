/*
 * Stand-in for a miuix popup internal (named as the app's dropdown files name it; no registry serves
 * miuix): where a popup may lie, the window bounds and the margins kept free inside them, in px.
 */
package unnamed

import androidx.compose.ui.unit.IntRect

class zx0(val a: IntRect, val b: IntRect)
