/*
 * An immutable progress snapshot whose constructor throws IllegalArgumentException when percent is
 * outside 0..100.
 */
package io.github.bralefen.honorduo.model

/** 桌面布局切换进度快照，percent 取值 0..100。 */
data class DesktopLayoutProgress(val stage: DesktopLayoutStage, val percent: Int) {

    init {
        require(percent in 0..100)
    }
}
