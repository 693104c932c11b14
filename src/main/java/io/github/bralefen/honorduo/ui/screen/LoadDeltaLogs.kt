package io.github.bralefen.honorduo.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableLongState

/** Lee solo las líneas nuevas desde el último offset leído. */
internal suspend fun loadDeltaLogs(
    context: Context,
    lastOffset: MutableLongState
): LogReadResult =
    readIncremental(context, lastOffset.longValue)
