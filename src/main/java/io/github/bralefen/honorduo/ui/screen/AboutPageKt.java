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
import unnamed.Action;
import unnamed.Arrangements;
import unnamed.BackButtonLambda;
import unnamed.BoxLayouts;
import unnamed.BoxPolicy;
import unnamed.BrandHeaderLambda;
import unnamed.CanvasElements;
import unnamed.CanvasScope;
import unnamed.CardStyles;
import unnamed.ClickModifiers;
import unnamed.CollapsingScrollBehavior;
import unnamed.ColorSchemeLocals;
import unnamed.ColorValue;
import unnamed.Colors;
import unnamed.ColumnContentScope;
import unnamed.ColumnLayouts;
import unnamed.ColumnPolicy;
import unnamed.CommonUtils;
import unnamed.ComposableLambdas;
import unnamed.ComposerCompanion;
import unnamed.ContentLambda3;
import unnamed.ContentPadding;
import unnamed.ContentSlot;
import unnamed.DrawLambda;
import unnamed.EmptyLambda;
import unnamed.EmptyMarker;
import unnamed.EmptyModifier;
import unnamed.Errors;
import unnamed.FillModifier;
import unnamed.FixedPadding;
import unnamed.GradientBrush;
import unnamed.IconElements;
import unnamed.IconPainter;
import unnamed.InlineHelpers;
import unnamed.InsetsHolder;
import unnamed.InsetsLookup;
import unnamed.ItemScope;
import unnamed.LayoutElements;
import unnamed.LayoutNodeFactory;
import unnamed.LazyLists;
import unnamed.ListScope;
import unnamed.ListState;
import unnamed.ListStates;
import unnamed.LocalKey;
import unnamed.LocalsMap;
import unnamed.MaterialWidgets;
import unnamed.ModifierExtensions;
import unnamed.NestedScrolls;
import unnamed.NodeConstructor;
import unnamed.NodeSetter;
import unnamed.NodeUpdater;
import unnamed.OffsetMath;
import unnamed.OpenRepositoryLambda;
import unnamed.ResourceHelpers;
import unnamed.RestartScope;
import unnamed.RowLayouts;
import unnamed.RowPolicy;
import unnamed.ScaffoldElements;
import unnamed.ScopeBlock;
import unnamed.ScrollBehavior;
import unnamed.SizeMath;
import unnamed.SizeModifiers;
import unnamed.StringChecks;
import unnamed.StrokeStyle;
import unnamed.TextAppearance;
import unnamed.TextElements;
import unnamed.TextWeight;
import unnamed.ThemeColors;
import unnamed.TrackedLambda;
import unnamed.TypeScale;
import unnamed.TypographyLocals;
import unnamed.UiComposer;
import unnamed.UiComposerImpl;
import unnamed.UiConstants;
import unnamed.UiModifier;
import unnamed.UnitValue;
import unnamed.VerticalAlignment;
import unnamed.WeightModifier;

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
    private static final void AboutAction(String title, String summary, boolean loading, Action onClick,
            UiComposer composer, int changed, int defaults) {
        // The cast assumes every composer passed here is the concrete implementation; any other
        // composer fails with a ClassCastException.
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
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
            dirty |= composerImpl.changedBoolean(loading) ? 256 : 128;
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
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            // Defaults are applied here, after the skip decision, so a skipped call keeps the
            // values it had last time.
            shownSummary = summaryDefault != 0 ? null : shownSummary;
            if (loadingDefault != 0) {
                loading = false;
            }
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            // Clickability is applied before the padding, so the whole full-width area, padding
            // included, responds to taps. The padding is 16 horizontally and 8 vertically.
            UiModifier rowModifier = ModifierExtensions.paddingSymmetric(
                    ClickModifiers.clickable(SizeModifiers.fillMaxWidth(modifier, 1.0F), false, null, null, null,
                            onClick, 15),
                    16.0F, 8.0F);
            VerticalAlignment centerVertically = UiConstants.centerVertically;
            RowPolicy rowPolicy = RowLayouts.rowMeasurePolicy(Arrangements.start, centerVertically, composerImpl, 48);
            // Every layout node is emitted in the same order: compute the measure policy, take the
            // key hash and locals, materialize the modifier, then create a node on first
            // composition or reuse the existing one. Reordering these steps would desynchronize
            // the node from its slot data.
            int rowKeyHash = Long.hashCode(composerImpl.compoundKeyHash);
            LocalsMap rowLocals = composerImpl.currentLocals();
            UiModifier rowMaterialized = CommonUtils.materializeModifier(composerImpl, rowModifier);
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.inserting;
            NodeConstructor nodeConstructor = LayoutNodeFactory.constructor;
            // During the first composition a new node is built. On later passes the node already
            // at this position is reused and only its properties are updated.
            if (inserting) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            NodeSetter setMeasurePolicy = UiConstants.setMeasurePolicy;
            NodeUpdater.set(composerImpl, setMeasurePolicy, rowPolicy);
            NodeSetter setLocals = UiConstants.setCompositionLocals;
            NodeUpdater.set(composerImpl, setLocals, rowLocals);
            Integer rowKey = rowKeyHash;
            NodeSetter setKeyHash = UiConstants.setCompositeKeyHash;
            NodeUpdater.set(composerImpl, setKeyHash, rowKey);
            NodeUpdater.markUpdated(composerImpl);
            NodeSetter setModifier = UiConstants.setModifier;
            NodeUpdater.set(composerImpl, setModifier, rowMaterialized);
            // The weight of 1 makes the text column take all width the trailing spacer and
            // indicator leave free, which pushes the chevron to the right edge.
            WeightModifier weight = new WeightModifier(true, 1.0F);
            ColumnPolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.top, UiConstants.start,
                    composerImpl, 0);
            int columnKeyHash = Long.hashCode(composerImpl.compoundKeyHash);
            LocalsMap columnLocals = composerImpl.currentLocals();
            UiModifier columnMaterialized = CommonUtils.materializeModifier(composerImpl, weight);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, columnPolicy);
            NodeUpdater.set(composerImpl, setLocals, columnLocals);
            InlineHelpers.setKeyHash(columnKeyHash, composerImpl, setKeyHash, composerImpl);
            NodeUpdater.set(composerImpl, setModifier, columnMaterialized);
            LocalKey typographyKey = TypographyLocals.localTypography;
            TextAppearance titleStyle = ((TypeScale) composerImpl.consume(typographyKey)).titleStyle();
            LocalKey colorsKey = ColorSchemeLocals.localColorScheme;
            // `dirty & 0xe` passes only the title's change slot to the text call, so the text can
            // skip when the title is unchanged.
            TextElements.text(title, null, ((ThemeColors) composerImpl.consume(colorsKey)).onSurface(), 0L, null, null,
                    0L, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, dirty & 0xe, 0, 131066);
            // The two branches open replace groups with different keys. Switching between having a
            // summary and not having one swaps whole groups, rather than leaving stale text slots
            // behind.
            if (shownSummary != null) {
                composerImpl.startReplaceGroup(29167996);
                TextElements.spacer(composerImpl, SizeModifiers.size(modifier, 2.0F));
                TextAppearance summaryStyle = ((TypeScale) composerImpl.consume(typographyKey)).summaryStyle();
                // `dirty >> 3 & 0xe` moves the summary's slot down into the first parameter
                // position that the text call expects.
                TextElements.text(shownSummary, null, ((ThemeColors) composerImpl.consume(colorsKey)).onSurfaceVariant(),
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, summaryStyle, composerImpl, dirty >> 3 & 0xe, 0,
                        131066);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(29429388);
                composerImpl.end(false);
            }
            // Closes the text column. The second close at the end of the method closes the row,
            // and the two must stay paired with the two node starts.
            composerImpl.end(true);
            // A fixed 12-unit gap separates the text from the trailing indicator, whichever
            // indicator is shown.
            TextElements.spacer(composerImpl, SizeModifiers.size(modifier, 12.0F));
            // While loading, an 18-unit progress indicator replaces the chevron, so a busy row
            // shows no navigation affordance.
            if (loading) {
                composerImpl.startReplaceGroup(-915524733);
                MaterialWidgets.progressIndicator(null, null, 0.0F, 18.0F, composerImpl, 24576, 15);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-915435794);
                IconPainter chevron = ResourceHelpers.painterResource(composerImpl, R.drawable.ic_lucide_chevron_right);
                long tint = ((ThemeColors) composerImpl.consume(colorsKey)).onSurfaceVariant();
                IconElements.icon(chevron, null, SizeModifiers.size(modifier, 20.0F), tint, composerImpl, 432, 0);
                composerImpl.end(false);
            }
            composerImpl.end(true);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // A restart scope exists only if the body read state that can change. Its block then
        // re-runs this row with the original flags and defaults, plus the summary already resolved
        // in this call.
        RestartScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new ActionRowLambda(title, shownSummary, loading, onClick, changed, defaults);
        }
    }

    /**
     * Recomposes one row on its own. OR-ing bit 0 into the flags forces the body to run instead of
     * skipping.
     */
    private static final UnitValue restartAboutAction(String title, String summary, boolean loading, Action onClick,
            int changed, int defaults, UiComposer composer, int callerChanged) {
        AboutAction(title, summary, loading, onClick, composer, ComposableLambdas.updateChangedFlags(changed | 1),
                defaults);
        return UnitValue.INSTANCE;
    }

    /**
     * Draws the header row: a 56-unit canvas icon on the left, and a column beside it with the app
     * name, a version line and the module description. It takes no parameters, so its change flags
     * only carry the force bit and the composer's own bits.
     */
    static final void AboutBrandHeader(UiComposer composer, int changed) {
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        composerImpl.startRestartGroup(1161217806);
        // With no parameters to compare, the header runs whenever any flag is set and skips only
        // when `changed` is zero.
        if (composerImpl.shouldExecute(changed & 1, changed != 0)) {
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            // Padding is 10 horizontal and 14 vertical around the full-width row.
            UiModifier rowModifier = ModifierExtensions.paddingSymmetric(SizeModifiers.fillMaxWidth(modifier, 1.0F),
                    10.0F, 14.0F);
            VerticalAlignment centerVertically = UiConstants.centerVertically;
            RowPolicy rowPolicy = RowLayouts.rowMeasurePolicy(Arrangements.start, centerVertically, composerImpl, 48);
            int rowKeyHash = Long.hashCode(composerImpl.compoundKeyHash);
            LocalsMap rowLocals = composerImpl.currentLocals();
            UiModifier rowMaterialized = CommonUtils.materializeModifier(composerImpl, rowModifier);
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.inserting;
            NodeConstructor nodeConstructor = LayoutNodeFactory.constructor;
            if (inserting) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            NodeSetter setMeasurePolicy = UiConstants.setMeasurePolicy;
            NodeUpdater.set(composerImpl, setMeasurePolicy, rowPolicy);
            NodeSetter setLocals = UiConstants.setCompositionLocals;
            NodeUpdater.set(composerImpl, setLocals, rowLocals);
            Integer rowKey = rowKeyHash;
            NodeSetter setKeyHash = UiConstants.setCompositeKeyHash;
            NodeUpdater.set(composerImpl, setKeyHash, rowKey);
            NodeUpdater.markUpdated(composerImpl);
            NodeSetter setModifier = UiConstants.setModifier;
            NodeUpdater.set(composerImpl, setModifier, rowMaterialized);
            LocalKey colorsKey = ColorSchemeLocals.localColorScheme;
            long iconColor = ((ThemeColors) composerImpl.consume(colorsKey)).onSurface();
            UiModifier iconModifier = SizeModifiers.size(modifier, 56.0F);
            // The draw block captures the colour, so it is remembered and rebuilt only when the
            // theme's colour changes or on first composition. Otherwise the canvas would get a new
            // lambda, and redraw work, on every pass.
            boolean colorChanged = composerImpl.changedLong(iconColor);
            Object drawBlock = composerImpl.rememberedValue();
            if (colorChanged || drawBlock == ComposerCompanion.empty) {
                drawBlock = new DrawLambda(iconColor, (byte) 0);
                composerImpl.updateRememberedValue(drawBlock);
            }
            CanvasElements.canvas(iconModifier, (ScopeBlock) drawBlock, composerImpl, 6);
            // The text column gets weight 1 and a 10-unit start padding. The trailing 14 is a
            // default mask telling the padding helper that the other three sides use their
            // defaults.
            UiModifier columnModifier = ModifierExtensions.paddingWithDefaults(new WeightModifier(true, 1.0F), 10.0F,
                    0.0F, 0.0F, 0.0F, 14);
            ColumnPolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.top, UiConstants.start,
                    composerImpl, 0);
            int columnKeyHash = Long.hashCode(composerImpl.compoundKeyHash);
            LocalsMap columnLocals = composerImpl.currentLocals();
            UiModifier columnMaterialized = CommonUtils.materializeModifier(composerImpl, columnModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, columnPolicy);
            NodeUpdater.set(composerImpl, setLocals, columnLocals);
            InlineHelpers.setKeyHash(columnKeyHash, composerImpl, setKeyHash, composerImpl);
            NodeUpdater.set(composerImpl, setModifier, columnMaterialized);
            String appName = ResourceHelpers.stringResource(R.string.app_name, composerImpl);
            LocalKey typographyKey = TypographyLocals.localTypography;
            TextAppearance titleStyle = ((TypeScale) composerImpl.consume(typographyKey)).titleStyle();
            TextWeight emphasized = TextWeight.emphasized;
            // The title is drawn with emphasized weight. The other lines use the body style in the
            // muted variant colour.
            TextElements.text(appName, null, ((ThemeColors) composerImpl.consume(colorsKey)).onSurface(), 0L,
                    emphasized, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, 1572864, 0, 131002);
            TextAppearance versionStyle = ((TypeScale) composerImpl.consume(typographyKey)).bodyStyle();
            TextElements.text("1.2.19 (10219)", null, ((ThemeColors) composerImpl.consume(colorsKey)).onSurfaceVariant(),
                    0L, null, null, 0L, null, 0L, 0, false, 0, 0, versionStyle, composerImpl, 0, 0, 131066);
            String description = ResourceHelpers.stringResource(R.string.module_description, composerImpl);
            TextAppearance descriptionStyle = ((TypeScale) composerImpl.consume(typographyKey)).bodyStyle();
            TextElements.text(description, null, ((ThemeColors) composerImpl.consume(colorsKey)).onSurfaceVariant(),
                    0L, null, null, 0L, null, 0L, 0, false, 0, 0, descriptionStyle, composerImpl, 0, 0, 131066);
            // These two closes end the text column and then the row, in reverse order of their
            // starts.
            composerImpl.end(true);
            composerImpl.end(true);
        } else {
            composerImpl.skipToGroupEnd();
        }
        RestartScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new BrandHeaderLambda(changed, (byte) 0);
        }
    }

    // Draws the brand mark: an open ring, four dots below its centre and two wifi arcs over a centre dot.
    private static final UnitValue drawBrandIcon(long color, CanvasScope scope) {
        // Icon geometry is laid out on a 120-unit design square and scaled to the canvas's smaller
        // side. For example, a 168-pixel canvas gives a scale of 1.4, so the ring radius becomes
        // 46 × 1.4 = 64.4 pixels.
        float scale = SizeMath.minDimension(scope.size()) / 120.0F;
        // The canvas size packs width in the high 32 bits and height in the low 32 bits as float
        // bits. Halving each gives the centre point.
        float centerX = Float.intBitsToFloat((int) (scope.size() >> 32)) / 2.0F;
        float centerY = Float.intBitsToFloat((int) (scope.size() & 0xffffffffL)) / 2.0F;
        long centerXBits = Float.floatToRawIntBits(centerX);
        // Offsets and sizes use the same packing: x float bits in the high word, y float bits in
        // the low word.
        long center = Float.floatToRawIntBits(centerY) & 0xffffffffL | centerXBits << 32;
        float ringRadius = 46.0F * scale;
        // The arc's bounding box starts one radius up and one radius left of the centre, and is
        // one diameter wide and tall.
        long ringTopLeft = OffsetMath.minus(center,
                (long) Float.floatToRawIntBits(ringRadius) << 32 | Float.floatToRawIntBits(ringRadius) & 0xffffffffL);
        float ringDiameter = 2.0F * ringRadius;
        // The sweep starts at 145° and runs 250°, ending at 35°. Because angles run clockwise from
        // the positive x axis with y pointing down, this leaves a 110° gap centred at 90°, the
        // bottom of the ring.
        scope.drawArc(color, 145.0F, 250.0F, ringTopLeft,
                (long) Float.floatToRawIntBits(ringDiameter) << 32 | Float.floatToRawIntBits(ringDiameter) & 0xffffffffL,
                new StrokeStyle(scale * 5.6F, 0.0F, 1, 0, 26));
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
        return UnitValue.INSTANCE;
    }

    /**
     * Draws one signal arc around `center`. `radius` and `strokeWidth` are in design units and are
     * multiplied by `scale` here.
     */
    private static final void drawWifiArc(float scale, CanvasScope scope, long color, long center, float radius,
            float strokeWidth) {
        float scaledRadius = radius * scale;
        long topLeft = OffsetMath.minus(center,
                (long) Float.floatToRawIntBits(scaledRadius) << 32 | Float.floatToRawIntBits(scaledRadius) & 0xffffffffL);
        float diameter = scaledRadius * 2.0F;
        // The sweep starts at 222° and runs 96° to 318°, centred on 270°, so the arc opens upward
        // above its centre point.
        scope.drawArc(color, 222.0F, 96.0F, topLeft,
                (long) Float.floatToRawIntBits(diameter) << 32 | Float.floatToRawIntBits(diameter) & 0xffffffffL,
                new StrokeStyle(strokeWidth * scale, 0.0F, 1, 0, 26));
    }

    /**
     * Restart entry for the header. Setting bit 0 makes the next run execute instead of skipping.
     */
    private static final UnitValue restartAboutBrandHeader(int changed, UiComposer composer, int callerChanged) {
        AboutBrandHeader(composer, ComposableLambdas.updateChangedFlags(changed | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * Composes the whole About page. `changed` carries 3-bit slots for updater, onBack,
     * onUpdateClick, onReleaseNotesClick and extraContent at 0x6, 0x30, 0x180, 0xc00 and 0x6000.
     */
    public static final void AboutPage(AppUpdater updater, Action onBack, Action onUpdateClick,
            Action onReleaseNotesClick, ContentSlot extraContent, UiComposer composer, int changed) {
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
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
        if (composerImpl.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            // The scroll behaviour comes from a remembered top-bar state. It is shared by the top
            // bar and the list so that scrolling the list can collapse the bar.
            CollapsingScrollBehavior scrollBehavior = ScaffoldElements.scrollBehavior(
                    ScaffoldElements.rememberTopBarState(composerImpl), composerImpl);
            ListState listState = ListStates.rememberListState(composerImpl);
            // Whether the repository row is shown depends on a non-blank repository slug.
            boolean hasRepository = !StringChecks.isBlank("example-owner/honorduoX");
            boolean darkTheme = MaterialWidgets.isDarkTheme(composerImpl);
            WeakHashMap insetsHolders = InsetsHolder.holders;
            // The navigation bar's bottom inset is added to the list's bottom padding further
            // down, so the last row clears the system bar.
            float bottomInset = LayoutElements.asPaddingValues(InsetsLookup.current(composerImpl).navigationBars,
                    composerImpl).calculateBottomPadding();
            // The summary is derived from a fresh read of the updater's state on each composition.
            // A state change is reflected after recomposition.
            UpdateState state = updater.getState();
            if (state == null) {
                Errors.noWhenBranchMatched();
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
                summary = InlineHelpers.concat("已是最新版本 ", ((UpdateState.UpToDate) state).getCurrent());
            } else if (state instanceof UpdateState.NoRelease) {
                summary = "当前为最新发布版本";
            } else if (state instanceof UpdateState.Available) {
                summary = InlineHelpers.concatAround("发现新版本 ",
                        ((UpdateState.Available) state).getInfo().getVersion(), "，点击查看");
            } else if (state instanceof UpdateState.Downloading) {
                // Progress is scaled to percent and truncated by the int cast. For example, 0.456
                // becomes 45.
                summary = InlineHelpers.concatWithInt("正在下载 ",
                        (int) (((UpdateState.Downloading) state).getProgress() * 100.0F), "%");
            } else if (state instanceof UpdateState.Ready) {
                summary = "新版本已下载完成，点击安装";
            } else {
                if (!(state instanceof UpdateState.Failed)) {
                    Errors.noWhenBranchMatched();
                    return;
                }
                // A failure shows its own detail text. A null or blank detail falls back to a
                // generic failure line.
                summary = ((UpdateState.Failed) state).getDetail();
                if (summary != null) {
                    if (StringChecks.isBlank(summary)) {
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
            EmptyMarker empty = ComposerCompanion.empty;
            if (meshSupport == empty) {
                meshSupport = Build.VERSION.SDK_INT >= 33;
                composerImpl.updateRememberedValue(meshSupport);
            }
            boolean meshSupported = (Boolean) meshSupport;
            FillModifier fillMaxSize = SizeModifiers.fillMaxSize;
            // The no-op click action is remembered so the same instance is reused. It makes the
            // full-size backdrop clickable, which absorbs taps on the page background.
            Object clickSink = composerImpl.rememberedValue();
            if (clickSink == empty) {
                clickSink = new EmptyLambda((byte) 0);
                composerImpl.updateRememberedValue(clickSink);
            }
            UiModifier boxModifier = ClickModifiers.clickableWithInteraction(fillMaxSize, null, null, false,
                    (Action) clickSink, 28);
            BoxPolicy boxPolicy = BoxLayouts.boxMeasurePolicy(UiConstants.topStart, false);
            int boxKeyHash = Long.hashCode(composerImpl.compoundKeyHash);
            LocalsMap boxLocals = composerImpl.currentLocals();
            UiModifier boxMaterialized = CommonUtils.materializeModifier(composerImpl, boxModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(LayoutNodeFactory.constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, UiConstants.setMeasurePolicy, boxPolicy);
            NodeUpdater.set(composerImpl, UiConstants.setCompositionLocals, boxLocals);
            Integer boxKey = boxKeyHash;
            NodeUpdater.set(composerImpl, UiConstants.setCompositeKeyHash, boxKey);
            NodeUpdater.markUpdated(composerImpl);
            NodeUpdater.set(composerImpl, UiConstants.setModifier, boxMaterialized);
            // On API 33 and above the animated mesh backdrop is drawn. Otherwise a static
            // three-colour gradient, chosen by dark or light theme, fills the box. Each branch has
            // its own replace group.
            if (meshSupported && Build.VERSION.SDK_INT >= 33) {
                composerImpl.startReplaceGroup(460590571);
                AmbientMeshBackgroundKt.AmbientMeshBackground(darkTheme, null, composerImpl, 0, 2);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(460697583);
                GradientBrush background;
                if (darkTheme) {
                    ColorValue[] colors = new ColorValue[3];
                    long first = Colors.fromArgb(4279639854L);
                    colors[0] = new ColorValue(first);
                    long second = Colors.fromArgb(4280162094L);
                    colors[1] = new ColorValue(second);
                    long third = Colors.fromArgb(4279375908L);
                    colors[2] = new ColorValue(third);
                    background = EmptyMarker.gradient(CommonUtils.listOf(colors));
                } else {
                    ColorValue[] colors = new ColorValue[3];
                    long first = Colors.fromArgb(4293652986L);
                    colors[0] = new ColorValue(first);
                    long second = Colors.fromArgb(4294372600L);
                    colors[1] = new ColorValue(second);
                    long third = Colors.fromArgb(4293587448L);
                    colors[2] = new ColorValue(third);
                    background = EmptyMarker.gradient(CommonUtils.listOf(colors));
                }
                BoxLayouts.box(ModifierExtensions.backgroundBrush(fillMaxSize, background, 6), composerImpl, 0);
                composerImpl.end(false);
            }
            // The scaffold's container colour is transparent so the backdrop painted above stays
            // visible behind the bar and the list.
            long transparent = ColorValue.transparent;
            // The top-bar and body lambdas are remembered under fixed keys. The body captures the
            // summary, state, callbacks and insets, and these are forwarded down to the list and
            // the action card.
            ScaffoldElements.scaffold(null,
                    ComposableLambdas.rememberLambda(-1760181802,
                            new AboutTopBarLambda(scrollBehavior, onBack, (byte) 0), composerImpl),
                    null, null, 0, null, 0, null, null, transparent, null,
                    ComposableLambdas.rememberLambda(-163125662,
                            new AboutScaffoldLambda(scrollBehavior, bottomInset, listState, darkTheme, summary, state,
                                    onUpdateClick, onReleaseNotesClick, hasRepository, updater, extraContent),
                            composerImpl),
                    composerImpl, 805306416, 1533);
            composerImpl.end(true);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // The restart block re-invokes the page with the same five arguments and the original
        // flags.
        RestartScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new AboutPageLambda(updater, onBack, onUpdateClick, onReleaseNotesClick, extraContent,
                    changed, (byte) 0);
        }
    }

    /**
     * Body of the backdrop's click action. It does nothing and returns the unit value.
     */
    private static final UnitValue consumeClick() {
        return UnitValue.INSTANCE;
    }

    /**
     * Top-bar slot content: a transparent top app bar titled from resources, with a back button as
     * navigation icon. The shared scroll behaviour collapses the bar as the list scrolls.
     */
    private static final UnitValue aboutTopBar(ScrollBehavior scrollBehavior, Action onBack, UiComposer composer,
            int changed) {
        // `(changed & 3) != 2` means run unless the caller reported nothing changed. Bit 0 still
        // forces a run.
        boolean shouldCompose = (changed & 3) != 2;
        int force = changed & 1;
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        if (composerImpl.shouldExecute(force, shouldCompose)) {
            ScaffoldElements.topAppBar(ResourceHelpers.stringResource(R.string.about_title, composerImpl), null,
                    ColorValue.transparent, 0L, null, 0L,
                    ComposableLambdas.rememberLambda(-1452040701, new BackButtonLambda(onBack, (byte) 0), composerImpl),
                    null, scrollBehavior, false, 0.0F, 0.0F, 0.0F, null, composerImpl, 1573248, 16058);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Navigation-icon content: an icon button that calls `onBack`. Its icon comes from a shared
     * singleton lambda.
     */
    private static final UnitValue aboutBackButton(Action onBack, UiComposer composer, int changed) {
        boolean shouldCompose = (changed & 3) != 2;
        int force = changed & 1;
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        if (composerImpl.shouldExecute(force, shouldCompose)) {
            MaterialWidgets.iconButton(onBack, null, false, 0L, 0.0F, 0.0F, 0.0F,
                    ComposableSingletons$AboutPageKt.INSTANCE.getLambda$_347976605$app(), composerImpl, 100663296, 254);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Scaffold body. Lays out a lazy list under the top bar, then invokes `extraContent` in the
     * same body. The `padding` argument supplies the top offset beneath the bar.
     */
    private static final UnitValue aboutContent(ScrollBehavior scrollBehavior, float bottomInset, ListState listState,
            boolean darkTheme, String updateSummary, UpdateState state, Action onUpdateClick,
            Action onReleaseNotesClick, boolean hasRepository, AppUpdater updater, String repositoryUrl,
            ContentSlot extraContent, String originalRepositoryUrl, ContentPadding padding, UiComposer composer,
            int changed) {
        // Only `padding` is compared here, because it is the lambda's own parameter. The other
        // values are captured inputs and are compared when the list items are remembered.
        if ((changed & 6) == 0) {
            changed |= ((UiComposerImpl) composer).changed(padding) ? 4 : 2;
        }
        // Mask 0x13 covers the force bit, the padding slot's low bit and bit 4. A value of 18
        // means padding is unchanged and the body may be skipped.
        boolean shouldCompose = (changed & 0x13) != 18;
        int force = changed & 1;
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        if (composerImpl.shouldExecute(force, shouldCompose)) {
            // The nested-scroll connection feeds list scroll events to the top bar's behaviour.
            // That connection is what makes the bar collapse.
            UiModifier listModifier = NestedScrolls.nestedScroll(SizeModifiers.fillMaxSize,
                    ((CollapsingScrollBehavior) scrollBehavior).nestedScrollConnection, null);
            float top = padding.top();
            // Side padding is 16 and the top follows the scaffold. The bottom is the navigation
            // inset plus 12; for example, an inset of 24 gives 36.
            FixedPadding contentPadding = new FixedPadding(16.0F, top, 16.0F, bottomInset + 12.0F);
            // The bitwise OR (not `||`) evaluates every `changed` call. Each one must run so that
            // the composer records all the values in order.
            boolean itemsChanged = composerImpl.changedBoolean(darkTheme) | composerImpl.changed(updateSummary)
                    | composerImpl.changedInstance(state) | composerImpl.changed(onUpdateClick)
                    | composerImpl.changed(onReleaseNotesClick) | composerImpl.changedBoolean(hasRepository)
                    | composerImpl.changedInstance(updater) | composerImpl.changed(repositoryUrl);
            Object items = composerImpl.rememberedValue();
            if (itemsChanged || items == ComposerCompanion.empty) {
                // The list's item builder is rebuilt only when a captured input changes. Otherwise
                // the list would receive a new content block on every pass.
                items = (ScopeBlock) scope -> aboutSheetLambda(darkTheme, updateSummary, state, onUpdateClick,
                        onReleaseNotesClick, hasRepository, updater, repositoryUrl, originalRepositoryUrl,
                        (ListScope) scope);
                composerImpl.updateRememberedValue(items);
            }
            LazyLists.lazyColumn(listModifier, listState, contentPadding, false, null, null, null, false, null,
                    (ScopeBlock) items, composerImpl, 0, 504);
            // `extraContent` is composed after the list, in the same scaffold body, with flags 0.
            extraContent.invoke(composerImpl, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Declares the list's two items in order: the brand header, then the action card. Stable keys
     * keep each item's state tied to it if the list changes.
     */
    private static final UnitValue aboutListItems(boolean darkTheme, String updateSummary, UpdateState state,
            Action onUpdateClick, Action onReleaseNotesClick, boolean hasRepository, AppUpdater updater,
            String repositoryUrl, String originalRepositoryUrl, ListScope scope) {
        ListScope.item(scope, "aboutBrand", ComposableSingletons$AboutPageKt.INSTANCE.getLambda$1493507629$app(), 2);
        ContentLambda3 actionGroup = (itemScope, itemComposer, itemChanged) -> aboutActionGroupLambda(darkTheme,
                updateSummary, state, onUpdateClick, onReleaseNotesClick, hasRepository, updater, repositoryUrl,
                originalRepositoryUrl, (ItemScope) itemScope, (UiComposer) itemComposer, (Integer) itemChanged);
        // The card content is wrapped in a tracked lambda with a fixed key so that it can
        // recompose on its own.
        ListScope.item(scope, "aboutActionGroup", new TrackedLambda(-945410858, true, actionGroup), 2);
        return UnitValue.INSTANCE;
    }

    /**
     * Wraps the action rows in a full-width card. The card colour depends on the theme: a fixed
     * dark colour in dark theme, or the light card colour otherwise.
     */
    private static final UnitValue aboutActionCard(boolean darkTheme, String updateSummary, UpdateState state,
            Action onUpdateClick, Action onReleaseNotesClick, boolean hasRepository, AppUpdater updater,
            String repositoryUrl, String originalRepositoryUrl, ItemScope itemScope, UiComposer composer, int changed) {
        boolean shouldCompose = (changed & 0x11) != 16;
        int force = changed & 1;
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        if (composerImpl.shouldExecute(force, shouldCompose)) {
            UiModifier cardModifier = SizeModifiers.fillMaxWidth(EmptyModifier.INSTANCE, 1.0F);
            FixedPadding cardPadding = CardStyles.padding;
            LayoutElements.card(cardModifier,
                    CardStyles.colors(darkTheme ? Colors.fromArgb(4280558634L) : ColorValue.lightCard, 0L,
                            composerImpl, 2),
                    ComposableLambdas.rememberLambda(1138070405,
                            new AboutContentLambda(updateSummary, state, onUpdateClick, onReleaseNotesClick,
                                    hasRepository, updater, repositoryUrl, originalRepositoryUrl),
                            composerImpl),
                    composerImpl, 24582, 6);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Emits the card's rows in fixed order: update, release notes, the optional repository row,
     * and the original repository row.
     */
    private static final UnitValue aboutActionItems(String updateSummary, UpdateState state, Action onUpdateClick,
            Action onReleaseNotesClick, boolean hasRepository, AppUpdater updater, String repositoryUrl,
            String originalRepositoryUrl, ColumnContentScope columnScope, UiComposer composer, int changed) {
        boolean shouldCompose = (changed & 0x11) != 16;
        int force = changed & 1;
        UiComposerImpl composerImpl = (UiComposerImpl) composer;
        if (composerImpl.shouldExecute(force, shouldCompose)) {
            // The update row shows its spinner while a check or download is in progress. Its title
            // comes from resources and its summary is the status line computed by `AboutPage`.
            AboutAction(ResourceHelpers.stringResource(R.string.update_title, composerImpl), updateSummary,
                    state instanceof UpdateState.Checking || state instanceof UpdateState.Downloading, onUpdateClick,
                    composerImpl, 0, 0);
            // Defaults mask 4 marks `loading` as omitted, so this row never shows a spinner.
            AboutAction(ResourceHelpers.stringResource(R.string.release_notes_title, composerImpl),
                    ResourceHelpers.stringResource(R.string.release_notes_summary, composerImpl), false,
                    onReleaseNotesClick, composerImpl, 0, 4);
            EmptyMarker empty = ComposerCompanion.empty;
            // The repository row sits in its own replace group. Showing or hiding it therefore
            // does not shift the slots of the row after it.
            if (hasRepository) {
                composerImpl.startReplaceGroup(-215719623);
                String repositoryTitle = ResourceHelpers.stringResource(R.string.view_repository_title, composerImpl);
                String repositorySummary = ResourceHelpers.stringResource(R.string.view_repository_summary,
                        composerImpl);
                // The open-repository action is remembered and rebuilt when the updater instance
                // or the URL changes.
                boolean repositoryChanged = composerImpl.changedInstance(updater) | composerImpl.changed(repositoryUrl);
                Object openRepositoryAction = composerImpl.rememberedValue();
                if (repositoryChanged || openRepositoryAction == empty) {
                    openRepositoryAction = new OpenRepositoryLambda(updater, repositoryUrl, (byte) 0);
                    composerImpl.updateRememberedValue(openRepositoryAction);
                }
                AboutAction(repositoryTitle, repositorySummary, false, (Action) openRepositoryAction, composerImpl, 0,
                        4);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-215377507);
                composerImpl.end(false);
            }
            String originalTitle = ResourceHelpers.stringResource(R.string.view_original_repo_title, composerImpl);
            String originalSummary = ResourceHelpers.stringResource(R.string.view_original_repo_summary, composerImpl);
            boolean updaterChanged = composerImpl.changedInstance(updater);
            Object openOriginalAction = composerImpl.rememberedValue();
            // The original-repository action is keyed only on the updater. A changed
            // `originalRepositoryUrl` alone does not rebuild it.
            if (updaterChanged || openOriginalAction == empty) {
                openOriginalAction = new OpenRepositoryLambda(updater, originalRepositoryUrl, (byte) 1);
                composerImpl.updateRememberedValue(openOriginalAction);
            }
            AboutAction(originalTitle, originalSummary, false, (Action) openOriginalAction, composerImpl, 0, 4);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Opens the given URL through the updater.
     */
    private static final UnitValue openRepository(AppUpdater updater, String url) {
        updater.openInBrowser(url);
        return UnitValue.INSTANCE;
    }

    /**
     * Same delegation as `openRepository`, used by the original-repository row.
     */
    private static final UnitValue openOriginalRepository(AppUpdater updater, String url) {
        updater.openInBrowser(url);
        return UnitValue.INSTANCE;
    }

    /**
     * Restart entry for the page. Bit 0 forces the body to run.
     */
    private static final UnitValue restartAboutPage(AppUpdater updater, Action onBack, Action onUpdateClick,
            Action onReleaseNotesClick, ContentSlot extraContent, int changed, UiComposer composer, int callerChanged) {
        AboutPage(updater, onBack, onUpdateClick, onReleaseNotesClick, extraContent, composer,
                ComposableLambdas.updateChangedFlags(changed | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * Entry point through which the list item's lambda reaches the card body.
     */
    public static UnitValue aboutActionGroupLambda(boolean darkTheme, String updateSummary, UpdateState state,
            Action onUpdateClick, Action onReleaseNotesClick, boolean hasRepository, AppUpdater updater,
            String repositoryUrl, String originalRepositoryUrl, ItemScope itemScope, UiComposer composer, int changed) {
        return aboutActionCard(darkTheme, updateSummary, state, onUpdateClick, onReleaseNotesClick, hasRepository,
                updater, repositoryUrl, originalRepositoryUrl, itemScope, composer, changed);
    }

    /**
     * Entry point used by the page's restart block.
     */
    public static UnitValue invokeAboutPage(AppUpdater updater, Action onBack, Action onUpdateClick,
            Action onReleaseNotesClick, ContentSlot extraContent, int changed, UiComposer composer, int callerChanged) {
        return restartAboutPage(updater, onBack, onUpdateClick, onReleaseNotesClick, extraContent, changed, composer,
                callerChanged);
    }

    /**
     * Entry point for the backdrop's no-op click.
     */
    public static UnitValue noOpAboutPage() {
        return consumeClick();
    }

    /**
     * Entry point for the original-repository row's action.
     */
    public static UnitValue openOriginalRepositoryInBrowser(AppUpdater updater, String url) {
        return openOriginalRepository(updater, url);
    }

    /**
     * Entry point for the scaffold's top-bar lambda.
     */
    public static UnitValue aboutTitleBar(ScrollBehavior scrollBehavior, Action onBack, UiComposer composer,
            int changed) {
        return aboutTopBar(scrollBehavior, onBack, composer, changed);
    }

    /**
     * Entry point used by the header's restart block.
     */
    public static UnitValue aboutBrandHeaderContent(int changed, UiComposer composer, int callerChanged) {
        return restartAboutBrandHeader(changed, composer, callerChanged);
    }

    /**
     * Entry point for the scaffold's body lambda. This is where both repository addresses are
     * supplied as fixed strings.
     */
    public static UnitValue aboutScaffoldContent(ScrollBehavior scrollBehavior, float bottomInset,
            ListState listState, boolean darkTheme, String updateSummary, UpdateState state, Action onUpdateClick,
            Action onReleaseNotesClick, boolean hasRepository, AppUpdater updater, ContentSlot extraContent,
            ContentPadding padding, UiComposer composer, int changed) {
        return aboutContent(scrollBehavior, bottomInset, listState, darkTheme, updateSummary, state, onUpdateClick,
                onReleaseNotesClick, hasRepository, updater, "https://github.com/example-owner/honorduoX",
                extraContent, "https://github.com/example-author/HyperDuo", padding, composer, changed);
    }

    /**
     * Entry point for the lazy list's item-building block.
     */
    public static UnitValue aboutSheetLambda(boolean darkTheme, String updateSummary, UpdateState state,
            Action onUpdateClick, Action onReleaseNotesClick, boolean hasRepository, AppUpdater updater,
            String repositoryUrl, String originalRepositoryUrl, ListScope scope) {
        return aboutListItems(darkTheme, updateSummary, state, onUpdateClick, onReleaseNotesClick, hasRepository,
                updater, repositoryUrl, originalRepositoryUrl, scope);
    }

    /**
     * Entry point for the card's content lambda.
     */
    public static UnitValue aboutActionList(String updateSummary, UpdateState state, Action onUpdateClick,
            Action onReleaseNotesClick, boolean hasRepository, AppUpdater updater, String repositoryUrl,
            String originalRepositoryUrl, ColumnContentScope columnScope, UiComposer composer, int changed) {
        return aboutActionItems(updateSummary, state, onUpdateClick, onReleaseNotesClick, hasRepository, updater,
                repositoryUrl, originalRepositoryUrl, columnScope, composer, changed);
    }

    /**
     * Entry point for the top bar's navigation-icon lambda.
     */
    public static UnitValue aboutTopBarButton(Action onBack, UiComposer composer, int changed) {
        return aboutBackButton(onBack, composer, changed);
    }

    /**
     * Entry point for the header canvas's draw block.
     */
    public static UnitValue drawWifiBrandIcon(long color, CanvasScope scope) {
        return drawBrandIcon(color, scope);
    }

    /**
     * Entry point for the repository row's action.
     */
    public static UnitValue openRepositoryInBrowser(AppUpdater updater, String url) {
        return openRepository(updater, url);
    }

    /**
     * Entry point used by a row's restart block. It passes the row's original flags and defaults
     * through.
     */
    public static UnitValue aboutActionRow(String title, String summary, boolean loading, Action onClick, int changed,
            int defaults, UiComposer composer, int callerChanged) {
        return restartAboutAction(title, summary, loading, onClick, changed, defaults, composer, callerChanged);
    }
}
