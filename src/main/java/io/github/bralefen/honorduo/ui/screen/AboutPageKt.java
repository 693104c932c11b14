/*
 * Builds the app's About screen from composable functions that drive a composer by hand:
 * `AboutPage` paints a backdrop, then hands a top bar and a scrolling list to a scaffold. The list
 * holds a brand header, drawn on a canvas with the app name and description, followed by a card of
 * clickable action rows. `AboutAction` renders each row. `AboutPage` maps the updater's current
 * `UpdateState` to a summary line and passes it down. The public static methods at the end are
 * thin entry points that the lambda and restart-scope objects call back into. Each composable
 * checks change-flag bitmasks to decide whether to run or skip. Each one also registers a restart
 * block that calls it again with the same arguments.
 */
package io.github.bralefen.honorduo.ui.screen;

import android.os.Build;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsKt;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.input.nestedscroll.NestedScrollModifierKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.graphics.painter.Painter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import top.yukonga.miuix.kmp.basic.CardKt;
import top.yukonga.miuix.kmp.basic.ScrollBehavior;
import top.yukonga.miuix.kmp.basic.TopAppBarKt;
import top.yukonga.miuix.kmp.theme.MiuixTheme;

import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.ui.component.AmbientMeshBackgroundKt;
import io.github.bralefen.honorduo.ui.manager.AppUpdater;
import io.github.bralefen.honorduo.ui.manager.UpdateState;

import java.util.WeakHashMap;

import unnamed.AboutContentLambda;
import unnamed.AboutPageLambda;
import unnamed.AboutScaffoldLambda;
import unnamed.AboutTopBarLambda;
import unnamed.ActionRowLambda;
import unnamed.BackButtonLambda;
import unnamed.BrandHeaderLambda;
import unnamed.CanvasScope;
import unnamed.CardStyles;
import unnamed.DrawLambda;
import unnamed.EmptyLambda;
import unnamed.LayoutElements;
import unnamed.MaterialWidgets;
import unnamed.ModifierExtensions;
import unnamed.OpenRepositoryLambda;
import unnamed.ScaffoldElements;
import unnamed.SizeModifiers;
import unnamed.ThemeColors;
import unnamed.ColorUtils;
import unnamed.IconComposables;
import unnamed.NodeUpdates;
import unnamed.PreconditionsKt;
import unnamed.TextComposables;
import unnamed.Updaters;

/**
 * Holds only static functions. The composables share no fields; all state passes through
 * arguments, values remembered in the composer, and composition locals.
 */
public final class AboutPageKt {
    /**
     * Renders one tappable row with a title, an optional summary, and a trailing spinner or
     * chevron. In `changed`, each parameter owns a 3-bit slot starting at bit 1: title uses 0x6,
     * summary 0x30, loading 0x180 and onClick 0xc00. Bit 0 forces execution. In `defaults`, bit 2
     * means summary was omitted and bit 4 means loading was omitted.
     */
    private static final void AboutAction(String title, String summary, boolean loading, Function0 onClick,
            Composer composer, int changed, int defaults) {
        // The cast assumes every composer passed here is the concrete implementation; any other
        // composer fails with a ClassCastException.
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(295323676);
        int dirty;
        // When the caller left the title's slot empty, the composer compares the title with its
        // last value. A result of 4 marks it different and 2 marks it the same.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // A defaulted summary is marked static (0x30) so it never triggers recomposition. It is
        // replaced with null only after the skip check.
        int summaryDefault = defaults & 2;
        String shownSummary;
        if (summaryDefault != 0) {
            dirty |= 0x30;
            shownSummary = summary;
        } else if ((changed & 0x30) == 0) {
            shownSummary = summary;
            dirty |= composerImpl.changed(summary) ? 32 : 16;
        } else {
            shownSummary = summary;
        }
        // A defaulted `loading` is likewise marked static and later forced to false, regardless of
        // the value the caller passed.
        int loadingDefault = defaults & 4;
        if (loadingDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(loading) ? 256 : 128;
        }
        // The click action is compared by identity, so a new lambda instance on each call always
        // counts as changed.
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(onClick) ? 2048 : 1024;
        }
        // The mask 0x493 keeps bit 0 and the low bit of each of the four slots. If all four
        // parameters are unchanged, the slots contribute 2, 16, 128 and 1024, which sum to 1170.
        // The body is then skipped unless bit 0 forces it. A single changed parameter sets its
        // slot to 4, which clears its low bit and breaks the match.
        if (composerImpl.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            // Defaults are applied here, after the skip decision, so a skipped call keeps the
            // values it had last time.
            shownSummary = summaryDefault != 0 ? null : shownSummary;
            if (loadingDefault != 0) {
                loading = false;
            }
            Modifier modifier = Modifier.Companion;
            // Clickability is applied before the padding, so the whole full-width area, padding
            // included, responds to taps. The padding is 16 horizontally and 8 vertically.
            Modifier rowModifier = ModifierExtensions.paddingSymmetric(
                    ModifierExtensions.clickable(SizeKt.fillMaxWidth(modifier, 1.0F), true, null, null,
                            onClick),
                    16.0F, 8.0F, 0);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
            // Every layout node is emitted in the same order: compute the measure policy, take the
            // key hash and locals, materialize the modifier, then create a node on first
            // composition or reuse the existing one. Reordering these steps would desynchronize
            // the node from its slot data.
            int rowKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            // During the first composition a new node is built. On later passes the node already
            // at this position is reused and only its properties are updated.
            if (inserting) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            Updaters.applySetter(composerImpl, setMeasurePolicy, rowPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Updaters.applySetter(composerImpl, setLocals, rowLocals);
            Integer rowKey = rowKeyHash;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            Updaters.applySetter(composerImpl, setKeyHash, rowKey);
            NodeUpdates.afterKeyHash(composerImpl);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            Updaters.applySetter(composerImpl, setModifier, rowMaterialized);
            // The weight of 1 makes the text column take all width the trailing spacer and
            // indicator leave free, which pushes the chevron to the right edge.
            Modifier weight = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(),
                    composerImpl, 0);
            int columnKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, weight);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            Updaters.applySetter(composerImpl, setMeasurePolicy, columnPolicy);
            Updaters.applySetter(composerImpl, setLocals, columnLocals);
            NodeUpdates.applyKeyHash(columnKeyHash, composerImpl, setKeyHash, composerImpl);
            Updaters.applySetter(composerImpl, setModifier, columnMaterialized);
            TextStyle titleStyle = MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0).getMain();
            // `dirty & 0xe` passes only the title's change slot to the text call, so the text can
            // skip when the title is unchanged.
            TextComposables.text(title, null, ThemeColors.onSurface(composerImpl, 0), 0L, null, null,
                    0L, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, dirty & 0xe, 0, 131066);
            // The two branches open replace groups with different keys. Switching between having a
            // summary and not having one swaps whole groups, rather than leaving stale text slots
            // behind.
            if (shownSummary != null) {
                composerImpl.startReplaceGroup(29167996);
                SpacerKt.Spacer(SizeModifiers.sized(modifier, 2.0F), composerImpl, 0);
                TextStyle summaryStyle = MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0).getBody2();
                // `dirty >> 3 & 0xe` moves the summary's slot down into the first parameter
                // position that the text call expects.
                TextComposables.text(shownSummary, null, ThemeColors.onSurfaceVariantSummary(composerImpl, 0),
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, summaryStyle, composerImpl, dirty >> 3 & 0xe, 0,
                        131066);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(29429388);
                composerImpl.endReplaceGroup();
            }
            // Closes the text column. The second close at the end of the method closes the row,
            // and the two must stay paired with the two node starts.
            composerImpl.endNode();
            // A fixed 12-unit gap separates the text from the trailing indicator, whichever
            // indicator is shown.
            SpacerKt.Spacer(SizeModifiers.sized(modifier, 12.0F), composerImpl, 0);
            // While loading, an 18-unit progress indicator replaces the chevron, so a busy row
            // shows no navigation affordance.
            if (loading) {
                composerImpl.startReplaceGroup(-915524733);
                MaterialWidgets.progressIndicator(null, null, 0.0F, 18.0F, composerImpl, 24576, 15);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-915435794);
                Painter chevron = PainterResources_androidKt.painterResource(R.drawable.ic_lucide_chevron_right, composerImpl, 0);
                long tint = ThemeColors.onSurfaceVariantSummary(composerImpl, 0);
                IconComposables.icon(chevron, null, SizeModifiers.sized(modifier, 20.0F), tint, composerImpl, 432, 0);
                composerImpl.endReplaceGroup();
            }
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        // A restart scope exists only if the body read state that can change. Its block then
        // re-runs this row with the original flags and defaults, plus the summary already resolved
        // in this call.
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ActionRowLambda(title, shownSummary, loading, onClick, changed, defaults));
        }
    }

    /**
     * Recomposes one row on its own. OR-ing bit 0 into the flags forces the body to run instead of
     * skipping.
     */
    private static final Unit restartAboutAction(String title, String summary, boolean loading, Function0 onClick,
            int changed, int defaults, Composer composer, int callerChanged) {
        AboutAction(title, summary, loading, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                defaults);
        return Unit.INSTANCE;
    }

    /**
     * Draws the header row: a 56-unit canvas icon on the left, and a column beside it with the app
     * name, a version line and the module description. It takes no parameters, so its change flags
     * only carry the force bit and the composer's own bits.
     */
    static final void AboutBrandHeader(Composer composer, int changed) {
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(1161217806);
        // With no parameters to compare, the header runs whenever any flag is set and skips only
        // when `changed` is zero.
        if (composerImpl.shouldExecute(changed != 0, changed & 1)) {
            Modifier modifier = Modifier.Companion;
            // Padding is 10 horizontal and 14 vertical around the full-width row.
            Modifier rowModifier = ModifierExtensions.paddingSymmetric(SizeKt.fillMaxWidth(modifier, 1.0F),
                    10.0F, 14.0F, 0);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
            int rowKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            Updaters.applySetter(composerImpl, setMeasurePolicy, rowPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Updaters.applySetter(composerImpl, setLocals, rowLocals);
            Integer rowKey = rowKeyHash;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            Updaters.applySetter(composerImpl, setKeyHash, rowKey);
            NodeUpdates.afterKeyHash(composerImpl);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            Updaters.applySetter(composerImpl, setModifier, rowMaterialized);
            long iconColor = ThemeColors.onSurface(composerImpl, 0);
            Modifier iconModifier = SizeModifiers.sized(modifier, 56.0F);
            // The draw block captures the colour, so it is remembered and rebuilt only when the
            // theme's colour changes or on first composition. Otherwise the canvas would get a new
            // lambda, and redraw work, on every pass.
            boolean colorChanged = composerImpl.changed(iconColor);
            Object drawBlock = composerImpl.rememberedValue();
            if (colorChanged || drawBlock == Composer.Companion.getEmpty()) {
                drawBlock = new DrawLambda(iconColor, (byte) 0);
                composerImpl.updateRememberedValue(drawBlock);
            }
            CanvasKt.Canvas(iconModifier, (Function1) drawBlock, composerImpl, 6);
            // The text column gets weight 1 and a 10-unit start padding. The trailing 14 is a
            // default mask telling the padding helper that the other three sides use their
            // defaults.
            Modifier columnModifier = ModifierExtensions.paddingSides(RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1.0F, true), 10.0F,
                    0.0F, 0.0F, 0.0F, 14);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(),
                    composerImpl, 0);
            int columnKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, columnModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            Updaters.applySetter(composerImpl, setMeasurePolicy, columnPolicy);
            Updaters.applySetter(composerImpl, setLocals, columnLocals);
            NodeUpdates.applyKeyHash(columnKeyHash, composerImpl, setKeyHash, composerImpl);
            Updaters.applySetter(composerImpl, setModifier, columnMaterialized);
            String appName = StringResources_androidKt.stringResource(R.string.app_name, composerImpl, 0);
            TextStyle titleStyle = MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0).getMain();
            FontWeight emphasized = FontWeight.Companion.getBold();
            // The title is drawn with emphasized weight. The other lines use the body style in the
            // muted variant colour.
            TextComposables.text(appName, null, ThemeColors.onSurface(composerImpl, 0), 0L,
                    emphasized, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, 1572864, 0, 131002);
            TextStyle versionStyle = MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0).getBody2();
            TextComposables.text("1.2.19 (10219)", null, ThemeColors.onSurfaceVariantSummary(composerImpl, 0),
                    0L, null, null, 0L, null, 0L, 0, false, 0, 0, versionStyle, composerImpl, 0, 0, 131066);
            String description = StringResources_androidKt.stringResource(R.string.module_description, composerImpl, 0);
            TextStyle descriptionStyle = MiuixTheme.INSTANCE.getTextStyles(composerImpl, 0).getBody2();
            TextComposables.text(description, null, ThemeColors.onSurfaceVariantSummary(composerImpl, 0),
                    0L, null, null, 0L, null, 0L, 0, false, 0, 0, descriptionStyle, composerImpl, 0, 0, 131066);
            // These two closes end the text column and then the row, in reverse order of their
            // starts.
            composerImpl.endNode();
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new BrandHeaderLambda(changed, (byte) 0));
        }
    }

    // Draws the brand mark: an open ring, four dots below its centre and two wifi arcs over a centre dot.
    private static final Unit drawBrandIcon(long color, DrawScope scope) {
        // Icon geometry is laid out on a 120-unit design square and scaled to the canvas's smaller
        // side. For example, a 168-pixel canvas gives a scale of 1.4, so the ring radius becomes
        // 46 × 1.4 = 64.4 pixels.
        float scale = CanvasScope.minDimension(scope) / 120.0F;
        // The canvas size packs width in the high 32 bits and height in the low 32 bits as float
        // bits. Halving each gives the centre point.
        float centerX = Float.intBitsToFloat((int) (CanvasScope.size(scope) >> 32)) / 2.0F;
        float centerY = Float.intBitsToFloat((int) (CanvasScope.size(scope) & 0xffffffffL)) / 2.0F;
        long centerXBits = Float.floatToRawIntBits(centerX);
        // Offsets and sizes use the same packing: x float bits in the high word, y float bits in
        // the low word.
        long center = Float.floatToRawIntBits(centerY) & 0xffffffffL | centerXBits << 32;
        float ringRadius = 46.0F * scale;
        // The arc's bounding box starts one radius up and one radius left of the centre, and is
        // one diameter wide and tall.
        long ringTopLeft = CanvasScope.minus(center,
                (long) Float.floatToRawIntBits(ringRadius) << 32 | Float.floatToRawIntBits(ringRadius) & 0xffffffffL);
        float ringDiameter = 2.0F * ringRadius;
        // The sweep starts at 145° and runs 250°, ending at 35°. Because angles run clockwise from
        // the positive x axis with y pointing down, this leaves a 110° gap centred at 90°, the
        // bottom of the ring.
        CanvasScope.drawArc(scope, color, 145.0F, 250.0F, ringTopLeft,
                (long) Float.floatToRawIntBits(ringDiameter) << 32 | Float.floatToRawIntBits(ringDiameter) & 0xffffffffL,
                CanvasScope.stroke(scale * 5.6F, 0.0F, 1, 0, 26));
        float dotRadius = scale * 3.6F;
        // The four angles sit symmetrically around 90°, at 58/122 and 79/101. All fall within the
        // ring's 35° to 145° gap, so the dots continue the ring's outline across its opening.
        int[] dotAngles = {58, 79, 101, 122};
        for (int i = 0; i < 4; i++) {
            double radians = Math.toRadians(dotAngles[i]);
            float ringCenterX = Float.intBitsToFloat((int) (center >> 32));
            double cos = Math.cos(radians);
            double radius = ringRadius;
            // Each dot lies on the ring's own radius: x is centre plus cos(angle) × radius, y is
            // centre plus sin(angle) × radius. A positive sine moves the dot downward on the
            // canvas.
            float dotY = Float.intBitsToFloat((int) (center & 0xffffffffL)) + (float) (Math.sin(radians) * radius);
            CanvasScope.drawCircleDefault(scope, color, dotRadius,
                    (long) Float.floatToRawIntBits(ringCenterX + (float) (cos * radius)) << 32
                    | Float.floatToRawIntBits(dotY) & 0xffffffffL, null, 120);
        }
        float arcCenterX = Float.intBitsToFloat((int) (center >> 32));
        // The signal arcs share a centre 10.5 design units below the ring's centre.
        float arcCenterY = 10.5F * scale + Float.intBitsToFloat((int) (center & 0xffffffffL));
        long arcCenter = (long) Float.floatToRawIntBits(arcCenterX) << 32
                | Float.floatToRawIntBits(arcCenterY) & 0xffffffffL;
        // The outer arc is drawn before the inner one. Both use a stroke width of 5 units, and
        // radii of 25 and 15 design units before scaling.
        drawWifiArc(scale, scope, color, arcCenter, 25.0F, 5.0F);
        drawWifiArc(scale, scope, color, arcCenter, 15.0F, 5.0F);
        // The solid 3.2-unit dot at the shared centre sits below both arcs.
        CanvasScope.drawCircleDefault(scope, color, scale * 3.2F, arcCenter, null, 120);
        return Unit.INSTANCE;
    }

    /**
     * Draws one signal arc around `center`. `radius` and `strokeWidth` are in design units and are
     * multiplied by `scale` here.
     */
    private static final void drawWifiArc(float scale, DrawScope scope, long color, long center, float radius,
            float strokeWidth) {
        float scaledRadius = radius * scale;
        long topLeft = CanvasScope.minus(center,
                (long) Float.floatToRawIntBits(scaledRadius) << 32 | Float.floatToRawIntBits(scaledRadius) & 0xffffffffL);
        float diameter = scaledRadius * 2.0F;
        // The sweep starts at 222° and runs 96° to 318°, centred on 270°, so the arc opens upward
        // above its centre point.
        CanvasScope.drawArc(scope, color, 222.0F, 96.0F, topLeft,
                (long) Float.floatToRawIntBits(diameter) << 32 | Float.floatToRawIntBits(diameter) & 0xffffffffL,
                CanvasScope.stroke(strokeWidth * scale, 0.0F, 1, 0, 26));
    }

    /**
     * Restart entry for the header. Setting bit 0 makes the next run execute instead of skipping.
     */
    private static final Unit restartAboutBrandHeader(int changed, Composer composer, int callerChanged) {
        AboutBrandHeader(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Composes the whole About page. `changed` carries 3-bit slots for updater, onBack,
     * onUpdateClick, onReleaseNotesClick and extraContent at 0x6, 0x30, 0x180, 0xc00 and 0x6000.
     */
    public static final void AboutPage(AppUpdater updater, Function0 onBack, Function0 onUpdateClick,
            Function0 onReleaseNotesClick, Function2 extraContent, Composer composer, int changed) {
        Composer composerImpl = composer;
        composerImpl.startRestartGroup(-1011157536);
        int dirty;
        if ((changed & 6) == 0) {
            // Bit 3 of the updater's slot chooses identity comparison over `equals` when the
            // caller did not already settle whether the updater changed.
            dirty = (((changed & 8) == 0 ? composerImpl.changed(updater) : composerImpl.changedInstance(updater)) ? 4 : 2)
                    | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(onBack) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onUpdateClick) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(onReleaseNotesClick) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changedInstance(extraContent) ? 16384 : 8192;
        }
        // Same skip rule as the row, over five slots. All parameters unchanged gives 2 + 16 + 128
        // + 1024 + 8192 = 9362 under mask 0x2493.
        if (composerImpl.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            // The scroll behaviour comes from a remembered top-bar state. It is shared by the top
            // bar and the list so that scrolling the list can collapse the bar.
            ScrollBehavior scrollBehavior = TopAppBarKt.MiuixScrollBehavior(
                    TopAppBarKt.rememberTopAppBarState(composerImpl, 0), composerImpl, 0, 0);
            LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0, composerImpl, 0, 3);
            // Whether the repository row is shown depends on a non-blank repository slug.
            boolean hasRepository = !StringsKt.isBlank("example-owner/honorduoX");
            boolean darkTheme = DarkThemeKt.isSystemInDarkTheme(composerImpl, 0);
            // The navigation bar's bottom inset is added to the list's bottom padding further
            // down, so the last row clears the system bar.
            float bottomInset = LayoutElements.bottom(WindowInsetsKt.asPaddingValues(WindowInsets_androidKt.getNavigationBars(WindowInsets.Companion, composerImpl, 6),
                    composerImpl, 0));
            // The summary is derived from a fresh read of the updater's state on each composition.
            // A state change is reflected after recomposition.
            UpdateState state = updater.getState();
            if (state == null) {
                PreconditionsKt.noWhenBranchMatched();
                return;
            }
            String summary;
            // Each state maps to one fixed status line. Only the up-to-date, available,
            // downloading and failed states add data from the state itself.
            if (state instanceof UpdateState.Idle) {
                summary = "检查是否有可用新版本";
            } else if (state instanceof UpdateState.Checking) {
                summary = "正在检查更新…";
            } else if (state instanceof UpdateState.UpToDate) {
                summary = "已是最新版本 " + ((UpdateState.UpToDate) state).getCurrent();
            } else if (state instanceof UpdateState.NoRelease) {
                summary = "当前为最新发布版本";
            } else if (state instanceof UpdateState.Available) {
                summary = "发现新版本 "
                        + ((UpdateState.Available) state).getInfo().getVersion() + "，点击查看";
            } else if (state instanceof UpdateState.Downloading) {
                // Progress is scaled to percent and truncated by the int cast. For example, 0.456
                // becomes 45.
                summary = "正在下载 "
                        + (int) (((UpdateState.Downloading) state).getProgress() * 100.0F) + "%";
            } else if (state instanceof UpdateState.Ready) {
                summary = "新版本已下载完成，点击安装";
            } else {
                if (!(state instanceof UpdateState.Failed)) {
                    PreconditionsKt.noWhenBranchMatched();
                    return;
                }
                // A failure shows its own detail text. A null or blank detail falls back to a
                // generic failure line.
                summary = ((UpdateState.Failed) state).getDetail();
                if (summary != null) {
                    if (StringsKt.isBlank(summary)) {
                        summary = null;
                    }
                    if (summary == null) {
                        summary = "检查更新失败";
                    }
                } else {
                    summary = "检查更新失败";
                }
            }
            // The API-level check is remembered once per composition slot, so it runs only on
            // first composition.
            Object meshSupport = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (meshSupport == empty) {
                meshSupport = Build.VERSION.SDK_INT >= 33;
                composerImpl.updateRememberedValue(meshSupport);
            }
            boolean meshSupported = (Boolean) meshSupport;
            Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            // The no-op click action is remembered so the same instance is reused. It makes the
            // full-size backdrop clickable, which absorbs taps on the page background.
            Object clickSink = composerImpl.rememberedValue();
            if (clickSink == empty) {
                clickSink = new EmptyLambda((byte) 0);
                composerImpl.updateRememberedValue(clickSink);
            }
            Modifier boxModifier = ModifierExtensions.clickableWithInteraction(fillMaxSize, null, null, false,
                    (Function0) clickSink, 28);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int boxKeyHash = Long.hashCode(composerImpl.getCompositeKeyHashCode());
            CompositionLocalMap boxLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetMeasurePolicy(), boxPolicy);
            Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), boxLocals);
            Integer boxKey = boxKeyHash;
            Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetCompositeKeyHash(), boxKey);
            NodeUpdates.afterKeyHash(composerImpl);
            Updaters.applySetter(composerImpl, ComposeUiNode.Companion.getSetModifier(), boxMaterialized);
            // On API 33 and above the animated mesh backdrop is drawn. Otherwise a static
            // three-colour gradient, chosen by dark or light theme, fills the box. Each branch has
            // its own replace group.
            if (meshSupported && Build.VERSION.SDK_INT >= 33) {
                composerImpl.startReplaceGroup(460590571);
                AmbientMeshBackgroundKt.AmbientMeshBackground(darkTheme, null, composerImpl, 0, 2);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(460697583);
                Brush background;
                if (darkTheme) {
                    long[] colors = new long[3];
                    long first = ColorUtils.fromLong(4279639854L);
                    colors[0] = first;
                    long second = ColorUtils.fromLong(4280162094L);
                    colors[1] = second;
                    long third = ColorUtils.fromLong(4279375908L);
                    colors[2] = third;
                    background = ColorUtils.verticalGradient(colors);
                } else {
                    long[] colors = new long[3];
                    long first = ColorUtils.fromLong(4293652986L);
                    colors[0] = first;
                    long second = ColorUtils.fromLong(4294372600L);
                    colors[1] = second;
                    long third = ColorUtils.fromLong(4293587448L);
                    colors[2] = third;
                    background = ColorUtils.verticalGradient(colors);
                }
                BoxKt.Box(BackgroundKt.background(fillMaxSize, background, RectangleShapeKt.getRectangleShape(), 1.0F), composerImpl, 0);
                composerImpl.endReplaceGroup();
            }
            // The scaffold's container colour is transparent so the backdrop painted above stays
            // visible behind the bar and the list.
            long transparent = ColorUtils.fromArgb(0);
            // The top-bar and body lambdas are remembered under fixed keys. The body captures the
            // summary, state, callbacks and insets, and these are forwarded down to the list and
            // the action card.
            ScaffoldElements.scaffold(null,
                    ComposableLambdaKt.rememberComposableLambda(-1760181802, true,
                            new AboutTopBarLambda(scrollBehavior, onBack, (byte) 0), composerImpl, 54),
                    null, null, 0, null, 0, null, null, transparent, null,
                    ComposableLambdaKt.rememberComposableLambda(-163125662, true,
                            new AboutScaffoldLambda(scrollBehavior, bottomInset, listState, darkTheme, summary, state,
                                    onUpdateClick, onReleaseNotesClick, hasRepository, updater, extraContent),
                            composerImpl, 54),
                    composerImpl, 805306416, 1533);
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        // The restart block re-invokes the page with the same five arguments and the original
        // flags.
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new AboutPageLambda(updater, onBack, onUpdateClick, onReleaseNotesClick, extraContent,
                    changed, (byte) 0));
        }
    }

    /**
     * Body of the backdrop's click action. It does nothing and returns the unit value.
     */
    private static final Unit consumeClick() {
        return Unit.INSTANCE;
    }

    /**
     * Top-bar slot content: a transparent top app bar titled from resources, with a back button as
     * navigation icon. The shared scroll behaviour collapses the bar as the list scrolls.
     */
    private static final Unit aboutTopBar(ScrollBehavior scrollBehavior, Function0 onBack, Composer composer,
            int changed) {
        // `(changed & 3) != 2` means run unless the caller reported nothing changed. Bit 0 still
        // forces a run.
        boolean shouldCompose = (changed & 3) != 2;
        int force = changed & 1;
        Composer composerImpl = composer;
        if (composerImpl.shouldExecute(shouldCompose, force)) {
            ScaffoldElements.topAppBar(StringResources_androidKt.stringResource(R.string.about_title, composerImpl, 0), null,
                    ColorUtils.fromArgb(0), 0L, null, 0L,
                    ComposableLambdaKt.rememberComposableLambda(-1452040701, true, new BackButtonLambda(onBack, (byte) 0), composerImpl, 54),
                    null, scrollBehavior, false, 0.0F, 0.0F, 0.0F, null, composerImpl, 1573248, 16058);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Navigation-icon content: an icon button that calls `onBack`. Its icon comes from a shared
     * singleton lambda.
     */
    private static final Unit aboutBackButton(Function0 onBack, Composer composer, int changed) {
        boolean shouldCompose = (changed & 3) != 2;
        int force = changed & 1;
        Composer composerImpl = composer;
        if (composerImpl.shouldExecute(shouldCompose, force)) {
            MaterialWidgets.iconButton(onBack, null, false, 0L, 0.0F, 0.0F, 0.0F,
                    ComposableSingletons$AboutPageKt.INSTANCE.getLambda$_347976605$app(), composerImpl, 100663296, 254);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Scaffold body. Lays out a lazy list under the top bar, then invokes `extraContent` in the
     * same body. The `padding` argument supplies the top offset beneath the bar.
     */
    private static final Unit aboutContent(ScrollBehavior scrollBehavior, float bottomInset, LazyListState listState,
            boolean darkTheme, String updateSummary, UpdateState state, Function0 onUpdateClick,
            Function0 onReleaseNotesClick, boolean hasRepository, AppUpdater updater, String repositoryUrl,
            Function2 extraContent, String originalRepositoryUrl, PaddingValues padding, Composer composer,
            int changed) {
        // Only `padding` is compared here, because it is the lambda's own parameter. The other
        // values are captured inputs and are compared when the list items are remembered.
        if ((changed & 6) == 0) {
            changed |= composer.changed(padding) ? 4 : 2;
        }
        // Mask 0x13 covers the force bit, the padding slot's low bit and bit 4. A value of 18
        // means padding is unchanged and the body may be skipped.
        boolean shouldCompose = (changed & 0x13) != 18;
        int force = changed & 1;
        Composer composerImpl = composer;
        if (composerImpl.shouldExecute(shouldCompose, force)) {
            // The nested-scroll connection feeds list scroll events to the top bar's behaviour.
            // That connection is what makes the bar collapse.
            Modifier listModifier = NestedScrollModifierKt.nestedScroll(SizeKt.fillMaxSize(Modifier.Companion, 1.0F),
                    scrollBehavior.getNestedScrollConnection(), null);
            float top = LayoutElements.top(padding);
            // Side padding is 16 and the top follows the scaffold. The bottom is the navigation
            // inset plus 12; for example, an inset of 24 gives 36.
            PaddingValues contentPadding = LayoutElements.paddingValues(16.0F, top, 16.0F, bottomInset + 12.0F);
            // The bitwise OR (not `||`) evaluates every `changed` call. Each one must run so that
            // the composer records all the values in order.
            boolean itemsChanged = composerImpl.changed(darkTheme) | composerImpl.changed(updateSummary)
                    | composerImpl.changedInstance(state) | composerImpl.changed(onUpdateClick)
                    | composerImpl.changed(onReleaseNotesClick) | composerImpl.changed(hasRepository)
                    | composerImpl.changedInstance(updater) | composerImpl.changed(repositoryUrl);
            Object items = composerImpl.rememberedValue();
            if (itemsChanged || items == Composer.Companion.getEmpty()) {
                // The list's item builder is rebuilt only when a captured input changes. Otherwise
                // the list would receive a new content block on every pass.
                items = (Function1) scope -> aboutSheetLambda(darkTheme, updateSummary, state, onUpdateClick,
                        onReleaseNotesClick, hasRepository, updater, repositoryUrl, originalRepositoryUrl,
                        (LazyListScope) scope);
                composerImpl.updateRememberedValue(items);
            }
            LazyDslKt.LazyColumn(listModifier, listState, contentPadding, false, null, null, null, false, null, null,
                    (Function1) items, composerImpl, 0, 0, 1016);
            // `extraContent` is composed after the list, in the same scaffold body, with flags 0.
            extraContent.invoke(composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Declares the list's two items in order: the brand header, then the action card. Stable keys
     * keep each item's state tied to it if the list changes.
     */
    private static final Unit aboutListItems(boolean darkTheme, String updateSummary, UpdateState state,
            Function0 onUpdateClick, Function0 onReleaseNotesClick, boolean hasRepository, AppUpdater updater,
            String repositoryUrl, String originalRepositoryUrl, LazyListScope scope) {
        scope.item("aboutBrand", null, ComposableSingletons$AboutPageKt.INSTANCE.getLambda$1493507629$app());
        Function3 actionGroup = (itemScope, itemComposer, itemChanged) -> aboutActionGroupLambda(darkTheme,
                updateSummary, state, onUpdateClick, onReleaseNotesClick, hasRepository, updater, repositoryUrl,
                originalRepositoryUrl, (LazyItemScope) itemScope, (Composer) itemComposer, (Integer) itemChanged);
        // The card content is wrapped in a tracked lambda with a fixed key so that it can
        // recompose on its own.
        scope.item("aboutActionGroup", null, (Function3) new ComposableLambdaImpl(-945410858, true, actionGroup));
        return Unit.INSTANCE;
    }

    /**
     * Wraps the action rows in a full-width card. The card colour depends on the theme: a fixed
     * dark colour in dark theme, or the light card colour otherwise.
     */
    private static final Unit aboutActionCard(boolean darkTheme, String updateSummary, UpdateState state,
            Function0 onUpdateClick, Function0 onReleaseNotesClick, boolean hasRepository, AppUpdater updater,
            String repositoryUrl, String originalRepositoryUrl, LazyItemScope itemScope, Composer composer, int changed) {
        boolean shouldCompose = (changed & 0x11) != 16;
        int force = changed & 1;
        Composer composerImpl = composer;
        if (composerImpl.shouldExecute(shouldCompose, force)) {
            Modifier cardModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
            CardKt.Card(cardModifier,
                    CardStyles.colors(darkTheme ? ColorUtils.fromLong(4280558634L) : ColorUtils.fromArgb(-1), 0L,
                            composerImpl, 2),
                    (Function3) ComposableLambdaKt.rememberComposableLambda(1138070405, true,
                            new AboutContentLambda(updateSummary, state, onUpdateClick, onReleaseNotesClick,
                                    hasRepository, updater, repositoryUrl, originalRepositoryUrl),
                            composerImpl, 54),
                    composerImpl, 0, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Emits the card's rows in fixed order: update, release notes, the optional repository row,
     * and the original repository row.
     */
    private static final Unit aboutActionItems(String updateSummary, UpdateState state, Function0 onUpdateClick,
            Function0 onReleaseNotesClick, boolean hasRepository, AppUpdater updater, String repositoryUrl,
            String originalRepositoryUrl, ColumnScope columnScope, Composer composer, int changed) {
        boolean shouldCompose = (changed & 0x11) != 16;
        int force = changed & 1;
        Composer composerImpl = composer;
        if (composerImpl.shouldExecute(shouldCompose, force)) {
            // The update row shows its spinner while a check or download is in progress. Its title
            // comes from resources and its summary is the status line computed by `AboutPage`.
            AboutAction(StringResources_androidKt.stringResource(R.string.update_title, composerImpl, 0), updateSummary,
                    state instanceof UpdateState.Checking || state instanceof UpdateState.Downloading, onUpdateClick,
                    composerImpl, 0, 0);
            // Defaults mask 4 marks `loading` as omitted, so this row never shows a spinner.
            AboutAction(StringResources_androidKt.stringResource(R.string.release_notes_title, composerImpl, 0),
                    StringResources_androidKt.stringResource(R.string.release_notes_summary, composerImpl, 0), false,
                    onReleaseNotesClick, composerImpl, 0, 4);
            Object empty = Composer.Companion.getEmpty();
            // The repository row sits in its own replace group. Showing or hiding it therefore
            // does not shift the slots of the row after it.
            if (hasRepository) {
                composerImpl.startReplaceGroup(-215719623);
                String repositoryTitle = StringResources_androidKt.stringResource(R.string.view_repository_title, composerImpl, 0);
                String repositorySummary = StringResources_androidKt.stringResource(R.string.view_repository_summary,
                        composerImpl, 0);
                // The open-repository action is remembered and rebuilt when the updater instance
                // or the URL changes.
                boolean repositoryChanged = composerImpl.changedInstance(updater) | composerImpl.changed(repositoryUrl);
                Object openRepositoryAction = composerImpl.rememberedValue();
                if (repositoryChanged || openRepositoryAction == empty) {
                    openRepositoryAction = new OpenRepositoryLambda(updater, repositoryUrl, (byte) 0);
                    composerImpl.updateRememberedValue(openRepositoryAction);
                }
                AboutAction(repositoryTitle, repositorySummary, false, (Function0) openRepositoryAction, composerImpl, 0,
                        4);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-215377507);
                composerImpl.endReplaceGroup();
            }
            String originalTitle = StringResources_androidKt.stringResource(R.string.view_original_repo_title, composerImpl, 0);
            String originalSummary = StringResources_androidKt.stringResource(R.string.view_original_repo_summary, composerImpl, 0);
            boolean updaterChanged = composerImpl.changedInstance(updater);
            Object openOriginalAction = composerImpl.rememberedValue();
            // The original-repository action is keyed only on the updater. A changed
            // `originalRepositoryUrl` alone does not rebuild it.
            if (updaterChanged || openOriginalAction == empty) {
                openOriginalAction = new OpenRepositoryLambda(updater, originalRepositoryUrl, (byte) 1);
                composerImpl.updateRememberedValue(openOriginalAction);
            }
            AboutAction(originalTitle, originalSummary, false, (Function0) openOriginalAction, composerImpl, 0, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Opens the given URL through the updater.
     */
    private static final Unit openRepository(AppUpdater updater, String url) {
        updater.openInBrowser(url);
        return Unit.INSTANCE;
    }

    /**
     * Same delegation as `openRepository`, used by the original-repository row.
     */
    private static final Unit openOriginalRepository(AppUpdater updater, String url) {
        updater.openInBrowser(url);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for the page. Bit 0 forces the body to run.
     */
    private static final Unit restartAboutPage(AppUpdater updater, Function0 onBack, Function0 onUpdateClick,
            Function0 onReleaseNotesClick, Function2 extraContent, int changed, Composer composer, int callerChanged) {
        AboutPage(updater, onBack, onUpdateClick, onReleaseNotesClick, extraContent, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Entry point through which the list item's lambda reaches the card body.
     */
    public static Unit aboutActionGroupLambda(boolean darkTheme, String updateSummary, UpdateState state,
            Function0 onUpdateClick, Function0 onReleaseNotesClick, boolean hasRepository, AppUpdater updater,
            String repositoryUrl, String originalRepositoryUrl, LazyItemScope itemScope, Composer composer, int changed) {
        return aboutActionCard(darkTheme, updateSummary, state, onUpdateClick, onReleaseNotesClick, hasRepository,
                updater, repositoryUrl, originalRepositoryUrl, itemScope, composer, changed);
    }

    /**
     * Entry point used by the page's restart block.
     */
    public static Unit invokeAboutPage(AppUpdater updater, Function0 onBack, Function0 onUpdateClick,
            Function0 onReleaseNotesClick, Function2 extraContent, int changed, Composer composer, int callerChanged) {
        return restartAboutPage(updater, onBack, onUpdateClick, onReleaseNotesClick, extraContent, changed, composer,
                callerChanged);
    }

    /**
     * Entry point for the backdrop's no-op click.
     */
    public static Unit noOpAboutPage() {
        return consumeClick();
    }

    /**
     * Entry point for the original-repository row's action.
     */
    public static Unit openOriginalRepositoryInBrowser(AppUpdater updater, String url) {
        return openOriginalRepository(updater, url);
    }

    /**
     * Entry point for the scaffold's top-bar lambda.
     */
    public static Unit aboutTitleBar(ScrollBehavior scrollBehavior, Function0 onBack, Composer composer,
            int changed) {
        return aboutTopBar(scrollBehavior, onBack, composer, changed);
    }

    /**
     * Entry point used by the header's restart block.
     */
    public static Unit aboutBrandHeaderContent(int changed, Composer composer, int callerChanged) {
        return restartAboutBrandHeader(changed, composer, callerChanged);
    }

    /**
     * Entry point for the scaffold's body lambda. This is where both repository addresses are
     * supplied as fixed strings.
     */
    public static Unit aboutScaffoldContent(ScrollBehavior scrollBehavior, float bottomInset,
            LazyListState listState, boolean darkTheme, String updateSummary, UpdateState state, Function0 onUpdateClick,
            Function0 onReleaseNotesClick, boolean hasRepository, AppUpdater updater, Function2 extraContent,
            PaddingValues padding, Composer composer, int changed) {
        return aboutContent(scrollBehavior, bottomInset, listState, darkTheme, updateSummary, state, onUpdateClick,
                onReleaseNotesClick, hasRepository, updater, "https://github.com/example-owner/honorduoX",
                extraContent, "https://github.com/example-author/HyperDuo", padding, composer, changed);
    }

    /**
     * Entry point for the lazy list's item-building block.
     */
    public static Unit aboutSheetLambda(boolean darkTheme, String updateSummary, UpdateState state,
            Function0 onUpdateClick, Function0 onReleaseNotesClick, boolean hasRepository, AppUpdater updater,
            String repositoryUrl, String originalRepositoryUrl, LazyListScope scope) {
        return aboutListItems(darkTheme, updateSummary, state, onUpdateClick, onReleaseNotesClick, hasRepository,
                updater, repositoryUrl, originalRepositoryUrl, scope);
    }

    /**
     * Entry point for the card's content lambda.
     */
    public static Unit aboutActionList(String updateSummary, UpdateState state, Function0 onUpdateClick,
            Function0 onReleaseNotesClick, boolean hasRepository, AppUpdater updater, String repositoryUrl,
            String originalRepositoryUrl, ColumnScope columnScope, Composer composer, int changed) {
        return aboutActionItems(updateSummary, state, onUpdateClick, onReleaseNotesClick, hasRepository, updater,
                repositoryUrl, originalRepositoryUrl, columnScope, composer, changed);
    }

    /**
     * Entry point for the top bar's navigation-icon lambda.
     */
    public static Unit aboutTopBarButton(Function0 onBack, Composer composer, int changed) {
        return aboutBackButton(onBack, composer, changed);
    }

    /**
     * Entry point for the header canvas's draw block.
     */
    public static Unit drawWifiBrandIcon(long color, DrawScope scope) {
        return drawBrandIcon(color, scope);
    }

    /**
     * Entry point for the repository row's action.
     */
    public static Unit openRepositoryInBrowser(AppUpdater updater, String url) {
        return openRepository(updater, url);
    }

    /**
     * Entry point used by a row's restart block. It passes the row's original flags and defaults
     * through.
     */
    public static Unit aboutActionRow(String title, String summary, boolean loading, Function0 onClick, int changed,
            int defaults, Composer composer, int callerChanged) {
        return restartAboutAction(title, summary, loading, onClick, changed, defaults, composer, callerChanged);
    }
}
