/*
 * Builds a dialog offering to import a config file or load the author config, with a cancel
 * button. ImportConfigDialog computes flag bits for its four inputs and hands lo.g a title and a
 * content lambda built from the three callbacks. importContent lays out the two settings items and
 * a full-width cancel button in a column. The tv object stored in the recompose scope keeps the
 * same arguments for recomposeImportConfigDialog.
 */
package io.github.bralefen.honorduo.ui.dialog;

import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.ui.component.PreferenceControlsKt;

import unnamed.ap;
import unnamed.b31;
import unnamed.c6;
import unnamed.e31;
import unnamed.gk1;
import unnamed.gt;
import unnamed.jx1;
import unnamed.ke0;
import unnamed.l3;
import unnamed.lo;
import unnamed.mb2;
import unnamed.o9;
import unnamed.pt;
import unnamed.sf0;
import unnamed.sm1;
import unnamed.tc2;
import unnamed.tq;
import unnamed.ts0;
import unnamed.tv;
import unnamed.ue1;
import unnamed.ui2;
import unnamed.vq;
import unnamed.yn1;

/**
 * 导入配置弹窗：「导入配置文件」「作者配置」两个设置项和一个取消按钮。
 */
public final class ImportConfigDialogKt {
    private static final void importContentBody(ke0 onImportClick, ke0 onAuthorClick, ke0 onCancelClick, pt composer, int i) {
        sf0 composerImpl = (sf0) composer;
        if (!composerImpl.O(i & 1, (i & 3) != 2)) {
            io.github.bralefen.honorduo.R();
            return;
        }
        // The column spans the full width. a0() is paired with the p(true) at the end of this
        // method, and the sm1.A calls between them store the column policy, the local map from
        // l(), the hash of T and the modifier before any child is emitted.
        e31 fillWidth = jx1.b(b31.a, 1.0f);
        vq columnPolicy = tq.a(mb2.d, l3.r, composerImpl, 0);
        int compositeKeyHash = Long.hashCode(composerImpl.T);
        ue1 localMap = composerImpl.l();
        e31 modifier = lo.c0(composerImpl, fillWidth);
        gt.c.getClass();
        composerImpl.a0();
        if (composerImpl.S) {
            composerImpl.k(ts0.W);
        } else {
            composerImpl.k0();
        }
        sm1.A(composerImpl, l3.A, columnPolicy);
        sm1.A(composerImpl, l3.z, localMap);
        sm1.A(composerImpl, l3.B, Integer.valueOf(compositeKeyHash));
        sm1.w(composerImpl);
        sm1.A(composerImpl, l3.y, modifier);
        c6.b(yn1.s(R.string.import_config_file_title, composerImpl), yn1.s(R.string.import_config_file_summary, composerImpl), null, null, PreferenceControlsKt.getSettingsItemMargin(composerImpl, 0), onImportClick, false, composerImpl, 0, 3318);
        c6.b(yn1.s(R.string.author_config_title, composerImpl), yn1.s(R.string.author_config_summary, composerImpl), null, null, PreferenceControlsKt.getSettingsItemMargin(composerImpl, 0), onAuthorClick, false, composerImpl, 0, 3318);
        ui2.O(yn1.s(R.string.cancel, composerImpl), onCancelClick, jx1.b(b31.a, 1.0f), false, 0.0f, 0.0f, 0.0f, null, null, null, null, composerImpl, 384, 4088);
        composerImpl.p(true);
    }

    public static tc2 importContent(ke0 onImportClick, ke0 onAuthorClick, ke0 onCancelClick, pt composer, int i) {
        importContentBody(onImportClick, onAuthorClick, onCancelClick, composer, i);
        return tc2.a;
    }

    public static final void ImportConfigDialog(boolean visible, ke0 onImportClick, ke0 onAuthorClick, ke0 onCancelClick, pt composer, int i) {
        onImportClick.getClass();
        onAuthorClick.getClass();
        onCancelClick.getClass();
        sf0 composerImpl = (sf0) composer;
        composerImpl.Y(-1223398933);
        // Each argument owns a pair of bits: visible 2/4, onImportClick 16/32, onAuthorClick
        // 128/256 and onCancelClick 1024/2048. A slot is filled here only when the caller left it
        // zero, taking the higher bit when the g or h check returns true.
        int dirty = (i & 6) == 0 ? (composerImpl.g(visible) ? 4 : 2) | i : i;
        if ((i & 48) == 0) {
            dirty |= composerImpl.h(onImportClick) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composerImpl.h(onAuthorClick) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            dirty |= composerImpl.h(onCancelClick) ? 2048 : 1024;
        }
        // 1170 is 2+16+128+1024, the lower bit of every slot. With bit 0 clear and all four lower
        // bits set, dirty & 1171 equals 1170 and the second argument is false.
        if (!composerImpl.O(dirty & 1, (dirty & 1171) != 1170)) {
            io.github.bralefen.honorduo.R();
        } else {
            String title_s = yn1.s(R.string.backup_import_title, composerImpl);
            // The flag word keeps visible's bits (mask 14) and shifts onImportClick's bits left by
            // 21. For example, 32 becomes 67108864, which falls inside mask 234881024.
            lo.g(visible, null, title_s, 0L, null, 0L, 0L, false, onImportClick, 0L, 0L, false, false, 0.0f, ap.X(1925428442, new o9(onAuthorClick, onCancelClick, onImportClick, (byte) 4), composerImpl), composerImpl, (dirty & 14) | ((dirty << 21) & 234881024), 130810);
        }
        gk1 recomposeScope = composerImpl.s();
        if (recomposeScope != null) {
            // tv receives the caller's original i, not dirty.
            recomposeScope.d = new tv(visible, onImportClick, onAuthorClick, onCancelClick, i);
        }
    }

    public static tc2 recomposeImportConfigDialog(boolean visible, ke0 onImportClick, ke0 onAuthorClick, ke0 onCancelClick, int i, pt composer, int force) {
        // i | 1 sets bit 0 before ap.o0 is applied.
        ImportConfigDialog(visible, onImportClick, onAuthorClick, onCancelClick, composer, ap.o0(i | 1));
        return tc2.a;
    }
}
