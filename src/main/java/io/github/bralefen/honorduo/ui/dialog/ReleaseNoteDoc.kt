/*
 * A parsed release-notes document: the version it names (empty when none) and its blocks in order.
 */
package io.github.bralefen.honorduo.ui.dialog

data class ReleaseNoteDoc(
    val version: String,
    val nodes: List<MdNode>,
)
