/*
 * An immutable value holding four strings about the module build and the device.
 */
package io.github.bralefen.honorduo.ui.screen

data class ModuleInfo(
        val moduleVersion: String,
        val systemFingerprint: String,
        val androidVersion: String,
        val deviceModel: String,
)
