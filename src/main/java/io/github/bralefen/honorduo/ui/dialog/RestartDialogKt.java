/*
 * Shows the SystemUI restart confirmation, with an optional failure line above a cancel/restart
 * button row. RestartDialog reads the restarter's state once, derives running from it and chooses
 * the summary from currentSw. It then passes lo.g a stored dismiss handler and a
 * RestartDialogContent lambda. restartContent lays out the body, and restartButtonContent draws the
 * restart label from the same running flag.
 */
package io.github.bralefen.honorduo.ui.dialog;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import top.yukonga.miuix.kmp.basic.ButtonColors;
import top.yukonga.miuix.kmp.basic.ButtonDefaults;
import top.yukonga.miuix.kmp.theme.MiuixTheme;
import unnamed.ListFactory;
import unnamed.ModifierExtensions;
import unnamed.Updaters;
import unnamed.NodeUpdates;
import unnamed.SpacedArrangement;
import unnamed.TextComposables;
import unnamed.ThemeColors;
import unnamed.UiKit;
import unnamed.RestartDismissAction;
import unnamed.RestartConfirmAction;
import unnamed.RestartDialogContent;
import unnamed.DialogRestartLambda;
import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.ui.manager.RestartState;
import io.github.bralefen.honorduo.ui.manager.SystemUiRestarter;


/**
 * SystemUI 重启确认弹窗：
 * - 重启失败时显示失败提示及详情；
 * - 底部为「取消」与「确认重启」两个按钮，重启进行中时两者都不可用，弹窗也不能关闭。
 */
public final class RestartDialogKt {
    private static final void restartDismissBody(boolean running, Function0 onDismiss) {
        // 重启进行中时忽略关闭请求
        if (!running) {
            onDismiss.invoke();
        }
    }

    private static final void restartClickBody(SystemUiRestarter restarter) {
        restarter.restart();
    }

    private static final void renderRestartContentBody(RestartState state, boolean running, Function0 onDismiss, SystemUiRestarter restarter, Composer composer, int i) {
        Composer composerImpl = composer;
        if (!composerImpl.shouldExecute((i & 3) != 2, i & 1)) {
            composerImpl.skipToGroupEnd();
            return;
        }
        // The column and the inner row both use a 12-unit nd spacing. This a0() opens the column,
        // which is closed by the final p(true). The row opened below is closed by the p(true) just
        // before that one.
        Modifier padded = ModifierExtensions.paddingSymmetric(Modifier.Companion, 4.0f, 0.0f, 2);
        Arrangement.HorizontalOrVertical spacing = SpacedArrangement.spacedBy(12.0f);
        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(spacing, Alignment.Companion.getStart(), composerImpl, 6);
        int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
        CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
        Modifier modifier = ComposedModifierKt.materializeModifier(composerImpl, padded);
        ComposeUiNode.Companion.getClass();
        composerImpl.startReusableNode();
        if (composerImpl.getInserting()) {
            composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
        } else {
            composerImpl.useNode();
        }
        Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetMeasurePolicy(), columnPolicy);
        Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap);
        Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetCompositeKeyHash(), Integer.valueOf(compositeKeyHash));
        NodeUpdates.afterKeyHash(composerImpl);
        Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetModifier(), modifier);
        // The Failed branch and the other branch each bracket their work with X and p(false) under
        // distinct keys, so only a failed state adds the error line above the buttons.
        if (state instanceof RestartState.Failed) {
            composerImpl.startReplaceGroup(-1554258036);
            String errMsg = StringResources_androidKt.stringResource(R.string.restart_failed, composerImpl, 0);
            String detail = ((RestartState.Failed) state).getDetail();
            // 详情为空或空白时只显示失败提示
            String text = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{errMsg, detail == null || StringsKt.isBlank(detail) ? null : detail}), " · ", "", "", -1, "...", null);
            TextStyle textStyle = MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0).getBody2();
            long color = ThemeColors.error(composerImpl, 0);
            TextComposables.text(text, SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), color, 0L, null, null, 0L, 3, 0L, 0, false, 0, 0, textStyle, composerImpl, 48, 0, 130040);
            composerImpl.endReplaceGroup();
        } else {
            composerImpl.startReplaceGroup(-1553798244);
            composerImpl.endReplaceGroup();
        }
        Modifier fillWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
        Arrangement.HorizontalOrVertical spacing2 = SpacedArrangement.spacedBy(12.0f);
        MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(spacing2, Alignment.Companion.getTop(), composerImpl, 6);
        int compositeKeyHash2 = Long.hashCode(composerImpl.getCompositeKeyHashCode());
        CompositionLocalMap localMap2 = composerImpl.getCurrentCompositionLocalMap();
        Modifier modifier2 = ComposedModifierKt.materializeModifier(composerImpl, fillWidth);
        composerImpl.startReusableNode();
        if (composerImpl.getInserting()) {
            composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
        } else {
            composerImpl.useNode();
        }
        Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetMeasurePolicy(), rowPolicy);
        Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap2);
        NodeUpdates.applyKeyHash(compositeKeyHash2, composerImpl, ComposeUiNode.Companion.getSetCompositeKeyHash(), composerImpl);
        Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetModifier(), modifier2);
        String cancel_s = StringResources_androidKt.stringResource(R.string.cancel, composerImpl, 0);
        boolean enabled = !running;
        UiKit.textButton(cancel_s, onDismiss, RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true), enabled, 0.0f, 0.0f, 0.0f, null, null, null, null, composerImpl, 0, 4080);
        ButtonColors defaultRippleIndicationNode = ButtonDefaults.INSTANCE.buttonColorsPrimary(composerImpl, 0);
        Modifier weighted = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0f, true);
        // The click handler RestartConfirmAction is kept across runs via L() and h0. It is rebuilt
        // only when h(restarter) returns true or nothing has been stored yet (nt.a); otherwise the
        // stored handler is reused.
        boolean restarterChanged = composerImpl.changedInstance(restarter);
        Object bodyRef = composerImpl.rememberedValue();
        if (restarterChanged || bodyRef == Composer.Companion.getEmpty()) {
            bodyRef = new RestartConfirmAction(restarter, (byte) 3);
            composerImpl.updateRememberedValue(bodyRef);
        }
        // The label lambda captures running, so the button reads restart_running during a restart
        // and restart_confirm otherwise.
        UiKit.filledButton((Function0) bodyRef, weighted, enabled, 0.0f, 0.0f, 0.0f, defaultRippleIndicationNode, null, null, ComposableLambdaKt.rememberComposableLambda(720391672, true, (Function3) (columnScope, composer2, changed) -> {
            return restartButtonContent(running, (RowScope) columnScope, (Composer) composer2, (Integer) changed);
        }, composerImpl, 54), composerImpl, 0, 952);
        composerImpl.endNode();
        composerImpl.endNode();
    }

    public static Unit restartContent(RestartState state, boolean running, Function0 onDismiss, SystemUiRestarter restarter, Composer composer, int i) {
        renderRestartContentBody(state, running, onDismiss, restarter, composer, i);
        return Unit.INSTANCE;
    }

    public static Unit dismissRestart(boolean running, Function0 onDismiss) {
        restartDismissBody(running, onDismiss);
        return Unit.INSTANCE;
    }

    public static Unit restartClick(SystemUiRestarter systemUiRestarter) {
        restartClickBody(systemUiRestarter);
        return Unit.INSTANCE;
    }

    private static final Unit restartButtonLabel(boolean running, RowScope columnScope, Composer composer, int i) {
        columnScope.getClass();
        Composer composerImpl = composer;
        if (!composerImpl.shouldExecute((i & 17) != 16, i & 1)) {
            composerImpl.skipToGroupEnd();
        } else {
            String text = StringResources_androidKt.stringResource(running ? R.string.restart_running : R.string.restart_confirm, composerImpl, 0);
            TextComposables.text(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142);
        }
        return Unit.INSTANCE;
    }

    public static Unit restartButtonContent(boolean running, RowScope columnScope, Composer composer, int i) {
        return restartButtonLabel(running, columnScope, composer, i);
    }

    public static Unit recomposeRestartDialog(SystemUiRestarter systemUiRestarter, boolean visible, Integer currentSw, Function0 onDismiss, int i, Composer composer, int force) {
        RestartDialog(systemUiRestarter, visible, currentSw, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    public static final void RestartDialog(SystemUiRestarter restarter, boolean visible, Integer currentSw, Function0 onDismiss, Composer composer, int i) {
        restarter.getClass();
        onDismiss.getClass();
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(-1692925375);
        // restarter's slot is checked with f when bit 8 of i is clear and with h when it is set.
        // visible, currentSw and onDismiss fill bits 16/32, 128/256 and 1024/2048 the same way,
        // each only when the caller left that slot zero.
        int dirty = (i & 6) == 0 ? (((i & 8) == 0 ? composerImpl.changed(restarter) : composerImpl.changedInstance(restarter)) ? 4 : 2) | i : i;
        if ((i & 48) == 0) {
            dirty |= composerImpl.changed(visible) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composerImpl.changed(currentSw) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            dirty |= composerImpl.changedInstance(onDismiss) ? 2048 : 1024;
        }
        // Same test as the import dialog: the second argument is false only when bit 0 is clear
        // and the lower bits 2, 16, 128 and 1024 are all set (sum 1170).
        if (!composerImpl.shouldExecute((dirty & 1171) != 1170, dirty & 1)) {
            composerImpl.skipToGroupEnd();
        } else {
            // The state is read once per run. running is true only for RestartState.Running, so
            // Failed or any other state leaves it false.
            RestartState restartState = restarter.getState();
            boolean running = restartState instanceof RestartState.Running;
            String title_s = StringResources_androidKt.stringResource(R.string.restart_title, composerImpl, 0);
            String summary;
            // A null currentSw selects the generic restart_summary. Otherwise currentSw fills the
            // single format argument of smallest_width_restart_summary, for example 360.
            if (currentSw == null) {
                composerImpl.startReplaceGroup(891330921);
                summary = StringResources_androidKt.stringResource(R.string.restart_summary, composerImpl, 0);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(891332676);
                summary = StringResources_androidKt.stringResource(R.string.smallest_width_restart_summary, new Object[]{currentSw}, composerImpl, 0);
                composerImpl.endReplaceGroup();
            }
            // The non-short-circuit | makes g(running) run every time. (dirty & 7168) == 2048
            // holds when the h(onDismiss) check set the higher onDismiss bit. Either one rebuilds
            // the stored RestartDismissAction handler; otherwise the handler from L() is reused.
            boolean dismissChanged = composerImpl.changed(running) | (dirty & 7168) == 2048;
            Object rememberedValue = composerImpl.rememberedValue();
            if (dismissChanged || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new RestartDismissAction(running, onDismiss, (byte) 2);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            Function0 bodyRef = (Function0) rememberedValue;
            // (dirty >> 3) & 14 moves visible's bits from 16..64 down to 2..8 (32 becomes 4) to
            // form the lo.g flag word. RestartDialogContent is built from the state and running
            // values read above.
            ListFactory.dialog(visible, null, title_s, 0L, summary, 0L, 0L, false, bodyRef, 0L, 0L, false, false, 0.0f, ComposableLambdaKt.rememberComposableLambda(-2120438736, true, new RestartDialogContent(restartState, running, onDismiss, restarter), composerImpl, 54), composerImpl, (dirty >> 3) & 14, 130794);
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // DialogRestartLambda keeps the caller's original i rather than dirty.
            // recomposeRestartDialog sets bit 0 with i | 1 before ap.o0 when it calls RestartDialog
            // again.
            recomposeScope.updateScope(new DialogRestartLambda(restarter, visible, currentSw, onDismiss, i, (byte) 5));
        }
    }
}
