/*
 * Draws one log line at a given index in one of two ways. With the parsed view on, the line goes
 * through parseLspLine and ParsedLogCard shows the result. That result is cached in the composer
 * slot, so parsing reruns only when the line text changes. Otherwise the raw line is shown as
 * small text, colored by level markers, which wraps or scrolls sideways as wrapTextState says.
 * Each branch sits in its own X group inside the outer X(474809149) group, which is closed at the
 * end.
 */
package io.github.bralefen.honorduo.ui.screen

import unnamed.a42
import unnamed.b31
import unnamed.bf0
import unnamed.e22
import unnamed.gn1
import unnamed.jx1
import unnamed.nt
import unnamed.nt0
import unnamed.pt
import unnamed.q51
import unnamed.ro
import unnamed.rq
import unnamed.sf0
import unnamed.sq
import unnamed.tc2
import unnamed.ui2
import unnamed.xn0
import unnamed.yo

class LogLineItem(
    private val items: List<String>,
    private val isParsedViewState: q51,
    private val wrapTextState: q51,
) : bf0 {
    fun invoke(
        scope: nt0,
        index: Int,
        composer: pt,
        changed: Int,
    ) {
        var dirty = changed
        // Unknown bits for scope and index are filled from f and d, and O gets whether dirty
        // masked with 0x93 differs from 146.
        if (changed and 6 == 0) dirty = dirty or if ((composer as sf0).f(scope)) 4 else 2
        if (changed and 0x30 == 0) dirty = dirty or if ((composer as sf0).d(index)) 0x20 else 0x10
        val composerImpl = composer as sf0
        if (!composerImpl.O(dirty and 1, dirty and 0x93 != 146)) {
            composerImpl.R()

        } else {
            // Throws if index is outside items.
            val line = items[index]
            composerImpl.X(474809149)
                    if (isParsedViewEnabled(isParsedViewState)) {
                        composerImpl.X(474769530)
                        // A stored parse is reused unless f flags line or the slot holds nt.a, so
                        // an unchanged line is not parsed again.
                        val invalid = composerImpl.f(line)
                        var parsedLog = composerImpl.L()
                        if (invalid || parsedLog === nt.a) {
                            parsedLog = parseLspLine(line)
                            composerImpl.h0(parsedLog)
                        }
                        ParsedLogCard(parsedLog as ParsedLspLog, composerImpl, 0)
                        composerImpl.p(false)
                    } else {
                        composerImpl.X(475013841)
                        // Obtained even when wrapping is on, so the same calls happen in both wrap
                        // modes.
                        val scrollState = xn0.x(composerImpl)
                        val fontSize = gn1.r(11.5)
                        val lineHeight = gn1.s(16)
                        val wrap = isWrapTextEnabled(wrapTextState)

                        // Colors the line by its log level
                        val color: ro
                        // Checks run error first, then warning, then debug, and the first match
                        // wins, so a line holding both "WARN" and " E/LSPosed" gets the error
                        // color. A line with no marker takes e() of the value read from sq.a.
                        if (!e22.I(line, " E/LSPosed", false) && !e22.I(line, "ERROR", false)) {
                            if (!e22.I(line, " W/LSPosed", false) && !e22.I(line, "WARN", false)) {
                                if (!e22.I(line, " D/LSPosed", false) && !e22.I(line, "DEBUG", false)) {
                                    composerImpl.X(2093569588)
                                    color = (composerImpl.j(sq.a) as rq).e()
                                    composerImpl.p(false)
                                } else {
                                    composerImpl.X(2093563674)
                                    composerImpl.p(false)
                                    color = yo.e(4284922730L)
                                }
                            } else {
                                composerImpl.X(2093556826)
                                composerImpl.p(false)
                                color = yo.e(4294944550L)
                            }
                        } else {
                            composerImpl.X(2093550010)
                            composerImpl.p(false)
                            color = yo.e(4293874512L)
                        }

                        // Unwrapped lines scroll horizontally
                        val base = b31.a
                        // The scroll modifier is chained only when wrapping is off; when wrapping
                        // is on, base leaves the chain unchanged.
                        gn1.d(
                            line,
                            ui2.u0(
                                jx1.b(base, 1.0f)
                                    .d(if (!isWrapTextEnabled(wrapTextState)) xn0.y(base, scrollState, false) else base),
                                0.0f, 1.0f, 1,
                            ),
                            color, fontSize, null, a42.c, 0L, null, lineHeight, 0, wrap, 0, 0, null, composerImpl,
                            24576, 48, 251752,
                        )
                        composerImpl.p(false)
                    }
            composerImpl.p(false)
        }
    }

    /**
     * Unboxes the untyped arguments, draws the line and returns tc2.a.
     */
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as nt0, (index as Number).toInt(), composer as pt, (changed as Number).toInt())
        return tc2.a
    }
}
