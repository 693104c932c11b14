/*
 * Immutable value describing one release and the single package file that can be downloaded for
 * it.
 */
package io.github.bralefen.honorduo.ui.manager

data class UpdateInfo(
    val tag: String,
    val version: String,
    val versionCode: Int,
    val notes: String,
    val pageUrl: String,
    val apkUrl: String,
    val apkName: String,
    val apkSize: Long,
    val assetId: Long,
)
