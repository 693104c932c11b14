/*
 * Models a restart as a lifecycle of Idle, then Running, then either Done or Failed. A Done
 * restart can still carry a width error separately from an outright failure.
 */
package io.github.bralefen.honorduo.ui.manager

/**
 * RestartState.kt — the state of a restart.
 *
 * [Done] carries a nullable [Done.widthError]: null when nothing went wrong, otherwise
 * a description of the width problem. Kept separate from [Failed], which carries the
 * detail of a restart that failed.
 */
sealed interface RestartState {
    data object Idle : RestartState
    data object Running : RestartState
    data class Done(val widthError: String?) : RestartState
    data class Failed(val detail: String?) : RestartState
}
