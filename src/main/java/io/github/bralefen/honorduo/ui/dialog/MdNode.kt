/*
 * Represents markdown as a flat sequence of block nodes, each holding only its text, with a
 * heading also holding its level and a list item split into title and content.
 */
package io.github.bralefen.honorduo.ui.dialog

/** One parsed block of a markdown document. */
sealed interface MdNode {
    data object Divider : MdNode

    /** A heading of the given [level]. */
    data class Heading(
        val level: Int,
        val text: String,
    ) : MdNode

    data class ListItem(
        val title: String,
        val content: String,
    ) : MdNode

    data class Paragraph(
        val text: String,
    ) : MdNode

    data class Quote(
        val text: String,
    ) : MdNode
}
