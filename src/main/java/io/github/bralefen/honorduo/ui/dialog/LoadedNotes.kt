package io.github.bralefen.honorduo.ui.dialog

/** Wrapper for a loaded release-notes document. */
internal data class LoadedNotes(
    val document: ReleaseNoteDoc?,
)
