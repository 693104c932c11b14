/*
 * Shows the SystemUI restart confirmation, with an optional failure line above a cancel/restart
 * button row. RestartDialog reads the restarter's state once, derives running from it and chooses
 * the summary from currentSw. It then passes lo.g a stored dismiss handler and an o10 content
 * lambda. restartContent lays out the body, and restartButtonContent draws the restart label from
 * the same running flag.
 */
package io.github.bralefen.honorduo.ui.dialog;

import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.ui.manager.RestartState;
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter;

import unnamed.af0;
import unnamed.ai;
import unnamed.ap;
import unnamed.b31;
import unnamed.e22;
import unnamed.e31;
import unnamed.gk1;
import unnamed.gn1;
import unnamed.gt;
import unnamed.in1;
import unnamed.jd;
import unnamed.jn1;
import unnamed.jx1;
import unnamed.ke0;
import unnamed.kn1;
import unnamed.ko;
import unnamed.l3;
import unnamed.l82;
import unnamed.ln1;
import unnamed.lo;
import unnamed.m82;
import unnamed.n82;
import unnamed.n91;
import unnamed.nd;
import unnamed.nt;
import unnamed.o10;
import unnamed.o4;
import unnamed.pt;
import unnamed.ro;
import unnamed.rq;
import unnamed.sf0;
import unnamed.sk;
import unnamed.sm1;
import unnamed.sq;
import unnamed.tc2;
import unnamed.tk;
import unnamed.tq;
import unnamed.ts0;
import unnamed.tv;
import unnamed.ue1;
import unnamed.ui2;
import unnamed.vq;
import unnamed.x42;
import unnamed.yn1;

/**
 * SystemUI 重启确认弹窗：
 * - 重启失败时显示失败提示及详情；
 * - 底部为「取消」与「确认重启」两个按钮，重启进行中时两者都不可用，弹窗也不能关闭。
 */
public final class RestartDialogKt {
    private static final void restartDismissBody(boolean running, ke0 onDismiss) {
        // 重启进行中时忽略关闭请求
        if (!running) {
            onDismiss.invoke();
        }
    }

    private static final void restartClickBody(SystemUiRestarter restarter) {
        restarter.restart();
    }

    private static final void renderRestartContentBody(RestartState state, boolean running, ke0 onDismiss, SystemUiRestarter restarter, pt composer, int i) {
        sf0 composerImpl = (sf0) composer;
        if (!composerImpl.O(i & 1, (i & 3) != 2)) {
            io.github.bralefen.honorduo.R();
            return;
        }
        // The column and the inner row both use a 12-unit nd spacing. This a0() opens the column,
        // which is closed by the final p(true). The row opened below is closed by the p(true) just
        // before that one.
        e31 padded = ui2.u0(b31.a, 4.0f, 0.0f, 2);
        nd spacing = new nd(12.0f, new jd((byte) 0));
        vq columnPolicy = tq.a(spacing, l3.r, composerImpl, 6);
        int compositeKeyHash = Long.hashCode(composerImpl.T);
        ue1 localMap = composerImpl.l();
        e31 modifier = lo.c0(composerImpl, padded);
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
        // The Failed branch and the other branch each bracket their work with X and p(false) under
        // distinct keys, so only a failed state adds the error line above the buttons.
        if (state instanceof RestartState.Failed) {
            composerImpl.X(-1554258036);
            String errMsg = yn1.s(R.string.restart_failed, composerImpl);
            String detail = ((RestartState.Failed) state).getDetail();
            // 详情为空或空白时只显示失败提示
            String text = ko.A0(lo.a0(new String[]{errMsg, detail == null || e22.R(detail) ? null : detail}), " · ", null, null, null, 62);
            l82 textStyle = ((m82) composerImpl.j(n82.a)).d();
            long color = ((ro) ((rq) composerImpl.j(sq.a)).e.getValue()).a;
            gn1.d(text, jx1.b(b31.a, 1.0f), color, 0L, null, null, 0L, new x42(3), 0L, 0, false, 0, 0, textStyle, composerImpl, 48, 0, 130040);
            composerImpl.p(false);
        } else {
            composerImpl.X(-1553798244);
            composerImpl.p(false);
        }
        e31 fillWidth = jx1.b(b31.a, 1.0f);
        nd spacing2 = new nd(12.0f, new jd((byte) 0));
        jn1 rowPolicy = in1.a(spacing2, l3.o, composerImpl, 6);
        int compositeKeyHash2 = Long.hashCode(composerImpl.T);
        ue1 localMap2 = composerImpl.l();
        e31 modifier2 = lo.c0(composerImpl, fillWidth);
        composerImpl.a0();
        if (composerImpl.S) {
            composerImpl.k(ts0.W);
        } else {
            composerImpl.k0();
        }
        sm1.A(composerImpl, l3.A, rowPolicy);
        sm1.A(composerImpl, l3.z, localMap2);
        o4.s(compositeKeyHash2, composerImpl, l3.B, composerImpl);
        sm1.A(composerImpl, l3.y, modifier2);
        String cancel_s = yn1.s(R.string.cancel, composerImpl);
        boolean enabled = !running;
        ui2.O(cancel_s, onDismiss, kn1.a(ln1.a, b31.a, 1.0f), enabled, 0.0f, 0.0f, 0.0f, null, null, null, null, composerImpl, 0, 4080);
        sk defaultRippleIndicationNode = tk.b(composerImpl);
        e31 weighted = kn1.a(ln1.a, b31.a, 1.0f);
        // The click handler n91 is kept across runs via L() and h0. It is rebuilt only when
        // h(restarter) returns true or nothing has been stored yet (nt.a); otherwise the stored
        // handler is reused.
        boolean restarterChanged = composerImpl.h(restarter);
        Object bodyRef = composerImpl.L();
        if (restarterChanged || bodyRef == nt.a) {
            bodyRef = new n91(restarter, (byte) 3);
            composerImpl.h0(bodyRef);
        }
        // The label lambda captures running, so the button reads restart_running during a restart
        // and restart_confirm otherwise.
        ui2.I((ke0) bodyRef, weighted, enabled, 0.0f, 0.0f, 0.0f, defaultRippleIndicationNode, null, null, ap.X(720391672, (af0) (columnScope, composer2, changed) -> {
            return restartButtonContent(running, (kn1) columnScope, (pt) composer2, ((Integer) changed).intValue());
        }, composerImpl), composerImpl, 0, 952);
        composerImpl.p(true);
        composerImpl.p(true);
    }

    public static tc2 restartContent(RestartState state, boolean running, ke0 onDismiss, SystemUiRestarter restarter, pt composer, int i) {
        renderRestartContentBody(state, running, onDismiss, restarter, composer, i);
        return tc2.a;
    }

    public static tc2 dismissRestart(boolean running, ke0 onDismiss) {
        restartDismissBody(running, onDismiss);
        return tc2.a;
    }

    public static tc2 restartClick(SystemUiRestarter systemUiRestarter) {
        restartClickBody(systemUiRestarter);
        return tc2.a;
    }

    private static final tc2 restartButtonLabel(boolean running, kn1 columnScope, pt composer, int i) {
        columnScope.getClass();
        sf0 composerImpl = (sf0) composer;
        if (!composerImpl.O(i & 1, (i & 17) != 16)) {
            io.github.bralefen.honorduo.R();
        } else {
            String text = yn1.s(running ? R.string.restart_running : R.string.restart_confirm, composerImpl);
            gn1.d(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);
        }
        return tc2.a;
    }

    public static tc2 restartButtonContent(boolean running, kn1 columnScope, pt composer, int i) {
        return restartButtonLabel(running, columnScope, composer, i);
    }

    public static tc2 recomposeRestartDialog(SystemUiRestarter systemUiRestarter, boolean visible, Integer currentSw, ke0 onDismiss, int i, pt composer, int force) {
        RestartDialog(systemUiRestarter, visible, currentSw, onDismiss, composer, ap.o0(i | 1));
        return tc2.a;
    }

    public static final void RestartDialog(SystemUiRestarter restarter, boolean visible, Integer currentSw, ke0 onDismiss, pt composer, int i) {
        restarter.getClass();
        onDismiss.getClass();
        sf0 composerImpl = (sf0) composer;
        composerImpl.Y(-1692925375);
        // restarter's slot is checked with f when bit 8 of i is clear and with h when it is set.
        // visible, currentSw and onDismiss fill bits 16/32, 128/256 and 1024/2048 the same way,
        // each only when the caller left that slot zero.
        int dirty = (i & 6) == 0 ? (((i & 8) == 0 ? composerImpl.f(restarter) : composerImpl.h(restarter)) ? 4 : 2) | i : i;
        if ((i & 48) == 0) {
            dirty |= composerImpl.g(visible) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composerImpl.f(currentSw) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            dirty |= composerImpl.h(onDismiss) ? 2048 : 1024;
        }
        // Same test as the import dialog: the second argument is false only when bit 0 is clear
        // and the lower bits 2, 16, 128 and 1024 are all set (sum 1170).
        if (!composerImpl.O(dirty & 1, (dirty & 1171) != 1170)) {
            io.github.bralefen.honorduo.R();
        } else {
            // The state is read once per run. running is true only for RestartState.Running, so
            // Failed or any other state leaves it false.
            RestartState restartState = restarter.getState();
            boolean running = restartState instanceof RestartState.Running;
            String title_s = yn1.s(R.string.restart_title, composerImpl);
            String summary;
            // A null currentSw selects the generic restart_summary. Otherwise currentSw fills the
            // single format argument of smallest_width_restart_summary, for example 360.
            if (currentSw == null) {
                composerImpl.X(891330921);
                summary = yn1.s(R.string.restart_summary, composerImpl);
                composerImpl.p(false);
            } else {
                composerImpl.X(891332676);
                summary = yn1.t(R.string.smallest_width_restart_summary, new Object[]{currentSw}, composerImpl);
                composerImpl.p(false);
            }
            // The non-short-circuit | makes g(running) run every time. (dirty & 7168) == 2048
            // holds when the h(onDismiss) check set the higher onDismiss bit. Either one rebuilds
            // the stored ai handler; otherwise the handler from L() is reused.
            boolean dismissChanged = composerImpl.g(running) | (dirty & 7168) == 2048;
            Object rememberedValue = composerImpl.L();
            if (dismissChanged || rememberedValue == nt.a) {
                rememberedValue = new ai(running, onDismiss, (byte) 2);
                composerImpl.h0(rememberedValue);
            }
            ke0 bodyRef = (ke0) rememberedValue;
            // (dirty >> 3) & 14 moves visible's bits from 16..64 down to 2..8 (32 becomes 4) to
            // form the lo.g flag word. o10 is built from the state and running values read above.
            lo.g(visible, null, title_s, 0L, summary, 0L, 0L, false, bodyRef, 0L, 0L, false, false, 0.0f, ap.X(-2120438736, new o10(restartState, running, onDismiss, restarter), composerImpl), composerImpl, (dirty >> 3) & 14, 130794);
        }
        gk1 recomposeScope = composerImpl.s();
        if (recomposeScope != null) {
            // tv keeps the caller's original i rather than dirty. recomposeRestartDialog sets bit
            // 0 with i | 1 before ap.o0 when it calls RestartDialog again.
            recomposeScope.d = new tv(restarter, visible, currentSw, onDismiss, i, (byte) 5);
        }
    }
}
