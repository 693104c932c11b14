package io.github.bralefen.honorduo.ui.screen

import android.content.Context

/** Lee el contenido completo actual de los logs. */
internal suspend fun loadSnapshotLogs(context: Context): LogReadResult =
    readSnapshot(context)
