/*
 * The state of AppUpdater as the screens read it: a check goes from Idle through Checking to
 * UpToDate, NoRelease, Available or Failed, and a download of an available release from
 * Downloading to Ready or Failed.
 */
package io.github.bralefen.honorduo.ui.manager

import java.io.File

sealed interface UpdateState {
    data object Idle : UpdateState
    data object Checking : UpdateState
    data class UpToDate(val current: String) : UpdateState
    /** The repository has no release, or its latest release carries no APK. */
    data object NoRelease : UpdateState
    /** current is the version that the release-notes dialog names as the new one: the release's. */
    data class Available(val info: UpdateInfo, val current: String?) : UpdateState
    /** progress runs from 0 to 1. */
    data class Downloading(val info: UpdateInfo, val progress: Float) : UpdateState
    data class Ready(val info: UpdateInfo, val file: File) : UpdateState
    data class Failed(val detail: String?) : UpdateState
}
