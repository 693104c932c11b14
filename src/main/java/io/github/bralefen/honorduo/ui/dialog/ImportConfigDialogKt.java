/*
 * Builds a dialog offering to import a config file or load the author config, with a cancel
 * button. ImportConfigDialog computes flag bits for its four inputs and hands lo.g a title and a
 * content lambda built from the three callbacks. importContent lays out the two settings items and
 * a full-width cancel button in a column. The DialogRestartLambda object stored in the recompose
 * scope keeps the same arguments for recomposeImportConfigDialog.
 */
package io.github.bralefen.honorduo.ui.dialog;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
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
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import unnamed.ListFactory;
import unnamed.Updaters;
import unnamed.NodeUpdates;
import unnamed.UiKit;
import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.ui.component.PreferenceControlsKt;

import unnamed.SuperArrowComposables;
import unnamed.ImportConfigDialogContent;
import unnamed.DialogRestartLambda;

/**
 * 导入配置弹窗：「导入配置文件」「作者配置」两个设置项和一个取消按钮。
 */
public final class ImportConfigDialogKt {
    private static final void importContentBody(Function0 onImportClick, Function0 onAuthorClick, Function0 onCancelClick, Composer composer, int i) {
        Composer composerImpl = composer;
        if (!composerImpl.shouldExecute((i & 3) != 2, i & 1)) {
            composerImpl.skipToGroupEnd();
            return;
        }
        // The column spans the full width. a0() is paired with the p(true) at the end of this
        // method, and the sm1.A calls between them store the column policy, the local map from
        // l(), the hash of T and the modifier before any child is emitted.
        Modifier fillWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composerImpl, 0);
        int compositeKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
        CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
        Modifier modifier = ComposedModifierKt.materializeModifier(composerImpl, fillWidth);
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
        SuperArrowComposables.superArrow(StringResources_androidKt.stringResource(R.string.import_config_file_title, composerImpl, 0), StringResources_androidKt.stringResource(R.string.import_config_file_summary, composerImpl, 0), null, null, PreferenceControlsKt.getSettingsItemMargin(composerImpl, 0), onImportClick, false, composerImpl, 0, 3318);
        SuperArrowComposables.superArrow(StringResources_androidKt.stringResource(R.string.author_config_title, composerImpl, 0), StringResources_androidKt.stringResource(R.string.author_config_summary, composerImpl, 0), null, null, PreferenceControlsKt.getSettingsItemMargin(composerImpl, 0), onAuthorClick, false, composerImpl, 0, 3318);
        UiKit.textButton(StringResources_androidKt.stringResource(R.string.cancel, composerImpl, 0), onCancelClick, SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), false, 0.0f, 0.0f, 0.0f, null, null, null, null, composerImpl, 384, 4088);
        composerImpl.endNode();
    }

    public static Unit importContent(Function0 onImportClick, Function0 onAuthorClick, Function0 onCancelClick, Composer composer, int i) {
        importContentBody(onImportClick, onAuthorClick, onCancelClick, composer, i);
        return Unit.INSTANCE;
    }

    public static final void ImportConfigDialog(boolean visible, Function0 onCancelClick, Function0 onImportClick, Function0 onAuthorClick, Composer composer, int i) {
        onCancelClick.getClass();
        onImportClick.getClass();
        onAuthorClick.getClass();
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(-1223398933);
        // Each argument owns a pair of bits: visible 2/4, onCancelClick 16/32, onImportClick
        // 128/256 and onAuthorClick 1024/2048. A slot is filled here only when the caller left it
        // zero, taking the higher bit when the g or h check returns true.
        int dirty = (i & 6) == 0 ? (composerImpl.changed(visible) ? 4 : 2) | i : i;
        if ((i & 48) == 0) {
            dirty |= composerImpl.changedInstance(onCancelClick) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composerImpl.changedInstance(onImportClick) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            dirty |= composerImpl.changedInstance(onAuthorClick) ? 2048 : 1024;
        }
        // 1170 is 2+16+128+1024, the lower bit of every slot. With bit 0 clear and all four lower
        // bits set, dirty & 1171 equals 1170 and the second argument is false.
        if (!composerImpl.shouldExecute((dirty & 1171) != 1170, dirty & 1)) {
            composerImpl.skipToGroupEnd();
        } else {
            String title_s = StringResources_androidKt.stringResource(R.string.backup_import_title, composerImpl, 0);
            // The flag word keeps visible's bits (mask 14) and shifts onCancelClick's bits left by
            // 21. For example, 32 becomes 67108864, which falls inside mask 234881024.
            ListFactory.dialog(visible, null, title_s, 0L, null, 0L, 0L, false, onCancelClick, 0L, 0L, false, false, 0.0f, ComposableLambdaKt.rememberComposableLambda(1925428442, true, new ImportConfigDialogContent(onImportClick, onAuthorClick, onCancelClick, (byte) 4), composerImpl, 54), composerImpl, (dirty & 14) | ((dirty << 21) & 234881024), 130810);
        }
        ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            // DialogRestartLambda receives the caller's original i, not dirty.
            recomposeScope.updateScope(new DialogRestartLambda(visible, onCancelClick, onImportClick, onAuthorClick, i));
        }
    }

    public static Unit recomposeImportConfigDialog(boolean visible, Function0 onCancelClick, Function0 onImportClick, Function0 onAuthorClick, int i, Composer composer, int force) {
        // i | 1 sets bit 0 before ap.o0 is applied.
        ImportConfigDialog(visible, onCancelClick, onImportClick, onAuthorClick, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
