/*
 * A Canvas that records what is drawn instead of drawing it, so tests can compare the operations,
 * colours and geometry of two renders. It works whatever Robolectric's graphics mode (in the
 * legacy mode a bitmap canvas draws no pixels; the native mode lacks libraries on Linux Arm).
 * Transforms and clips are kept out: the recorded geometry is in the renderer's own units.
 */
package io.github.bralefen.honorduo.ui.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF

class RecordingCanvas : Canvas() {
    /** One drawing call: its kind, paint colour and style, geometry numbers and text. */
    data class Op(val kind: String, val color: Int, val style: Paint.Style, val values: List<Float>, val text: String = "")

    val ops = ArrayList<Op>()
    private var saves = 1

    private fun add(kind: String, paint: Paint?, vararg values: Float, text: String = "") {
        ops += Op(kind, paint?.color ?: 0, paint?.style ?: Paint.Style.FILL, values.toList(), text)
    }

    override fun save(): Int = saves++
    override fun restore() { saves-- }
    override fun restoreToCount(saveCount: Int) { saves = saveCount }
    override fun translate(dx: Float, dy: Float) {}
    override fun scale(sx: Float, sy: Float) {}
    override fun rotate(degrees: Float) {}
    override fun clipPath(path: Path): Boolean = true
    override fun clipRect(left: Float, top: Float, right: Float, bottom: Float): Boolean = true
    override fun drawColor(color: Int, mode: PorterDuff.Mode) {}

    override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) =
        add("arc", paint, oval.width() / 2f, startAngle, sweepAngle, paint.strokeWidth)

    override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) =
        add("line", paint, startX, startY, stopX, stopY)

    override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) = add("circle", paint, cx, cy, radius)

    override fun drawPath(path: Path, paint: Paint) {
        val bounds = RectF()
        path.computeBounds(bounds, true)
        add("path", paint, bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) =
        add("roundRect", paint, rect.left, rect.top, rect.right, rect.bottom)

    override fun drawOval(oval: RectF, paint: Paint) = add("oval", paint, oval.left, oval.top, oval.right, oval.bottom)

    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) =
        add("rect", paint, left, top, right, bottom)

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) = add("text", paint, x, y, text = text)

    override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) =
        add("text", paint, x, y, text = text.substring(start, end))

    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) =
        add("bitmap", paint, dst.left, dst.top, dst.right, dst.bottom)
}
