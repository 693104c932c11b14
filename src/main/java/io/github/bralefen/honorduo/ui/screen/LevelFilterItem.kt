/*
 * Draws one chip of a level filter row for the item at a given index. The item's e supplies the
 * label and its f supplies the numeric level. The chip counts as selected when that level equals
 * currentLevelValue(currentLevelState), and that choice sets its background, text color and font.
 * A LevelClickAction is kept in the composer's slot and rebuilt only when the level or repository
 * changes. The untyped invoke unboxes its arguments, forwards them to the typed one and returns
 * tc2.a.
 */
package io.github.bralefen.honorduo.ui.screen

import io.github.bralefen.honorduo.ui.manager.SettingsStore
import unnamed.b31
import unnamed.bf0
import unnamed.ce0
import unnamed.d11
import unnamed.dn1
import unnamed.gj
import unnamed.gn1
import unnamed.ke0
import unnamed.l3
import unnamed.lo
import unnamed.mb2
import unnamed.nt
import unnamed.nt0
import unnamed.pc1
import unnamed.pt
import unnamed.q51
import unnamed.ro
import unnamed.sf0
import unnamed.sm1
import unnamed.tc2
import unnamed.ts0
import unnamed.ui2
import unnamed.vy
import unnamed.yo

class LevelFilterItem(
    private val items: List<pc1>,
    private val repository: SettingsStore,
    private val currentLevelState: q51,
) : bf0 {
    fun invoke(
        scope: nt0,
        index: Int,
        composer: pt,
        changed: Int,
    ) {
        var dirty = changed
        // Bits already present in changed are kept; otherwise f and d fill them in. With changed 0
        // and both calls false, dirty becomes 0x12, and 0x12 masked with 0x93 is 0x12, which
        // differs from 146, so O gets true.
        if (changed and 6 == 0) dirty = dirty or if ((composer as sf0).f(scope)) 4 else 2
        if (changed and 0x30 == 0) dirty = dirty or if ((composer as sf0).d(index)) 0x20 else 0x10
        val composerImpl = composer as sf0
        if (!composerImpl.O(dirty and 1, dirty and 0x93 != 146)) {
            composerImpl.R()

        } else {
            // Throws if index is outside items, and the casts fail unless e is a String and f is a
            // Number.
            val it = items[index]
            composerImpl.X(-1896472502)
            val text = it.e as String
            val levelValue = (it.f as Number).toInt()
            val isSelected = currentLevelValue(currentLevelState) == levelValue

            // The selected level is highlighted
            val chipBg: ro
            if (isSelected) {
                composerImpl.X(-1896421229)
                chipBg = yo.x(composerImpl).i()
                composerImpl.p(false)
            } else {
                composerImpl.X(-1896321626)
                chipBg = yo.x(composerImpl).l()
                composerImpl.p(false)
            }

            val chipText: ro
            if (isSelected) {
                composerImpl.X(-1896149359)
                chipText = yo.x(composerImpl).d()
                composerImpl.p(false)
            } else {
                composerImpl.X(-1896047741)
                chipText = yo.x(composerImpl).h()
                composerImpl.p(false)
            }

            val shape = dn1.a(14.0f)
            val background = ui2.R(d11.i(b31.a, shape), chipBg, mb2.E)
            // The non-short-circuit or makes both d and h run on every pass, so the composer sees
            // the same calls each time.
            val invalid = composerImpl.d(levelValue) or composerImpl.h(repository)
            var onClick = composerImpl.L()
            // A stored action is reused unless one of its inputs changed or the slot holds nt.a.
            if (invalid || onClick === nt.a) {
                onClick = LevelClickAction(levelValue, repository, currentLevelState)
                composerImpl.h0(onClick)
            }
            val modifier = ui2.t0(vy.i(background, false, null, null, null, onClick as ke0, 15), 14.0f, 6.0f)
            val measurePolicy = gj.c(l3.j, false)
            val hashCode = composerImpl.T.hashCode()
            val localMap = composerImpl.l()
            val materialized = lo.c0(composerImpl, modifier)

            // Emits the chip's layout node
            composerImpl.a0()
            if (composerImpl.S) {
                composerImpl.k(ts0.W)
            } else {
                composerImpl.k0()
            }
            sm1.A(composerImpl, l3.A, measurePolicy)
            sm1.A(composerImpl, l3.z, localMap)
            sm1.A(composerImpl, l3.B, hashCode)
            sm1.w(composerImpl)
            sm1.A(composerImpl, l3.y, materialized)
            gn1.d(
                text, null, chipText, gn1.s(13), if (isSelected) ce0.i else ce0.g, null, 0L, null, 0L, 0, false,
                0, 0, null, composerImpl, 24576, 0, 262058,
            )
            // These two p calls balance a0 and the outer X(-1896472502), because each inner X was
            // already matched by its own p(false).
            composerImpl.p(true)
            composerImpl.p(false)
        }
    }

    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        invoke(scope as nt0, (index as Number).toInt(), composer as pt, (changed as Number).toInt())
        return tc2.a
    }
}
