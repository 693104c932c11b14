/*
 * Compose dialogs for editing one role color and for confirming a reset of all colors. ColorDialog
 * keeps a remembered onDark flag and uses colorFor to read the stored color for that flag from
 * settings. Its body has two chips that set the flag, a color picker whose picks go through
 * ColorPickHandler to onPick, and a reset button that sends defaultColorFor's value. Both paths
 * call onPick with the current flag and an ARGB int. ResetColorsDialog only wires cancel and
 * confirm buttons to its callbacks. The public static wrappers expose the private lambdas so code
 * outside the class can reach them.
 */
package io.github.bralefen.honorduo.ui.dialog;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import top.yukonga.miuix.kmp.basic.ButtonColors;
import top.yukonga.miuix.kmp.basic.ButtonDefaults;
import unnamed.ColorUtils;
import unnamed.ModifierExtensions;
import unnamed.Updaters;
import unnamed.NodeUpdates;
import unnamed.PreconditionsKt;
import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.ui.component.PreferenceControlsKt;

import unnamed.ColorDialogRestart;
import unnamed.DelegateActions;
import unnamed.ListFactory;
import unnamed.ObjectsEquality;
import unnamed.ResetColorAction;
import unnamed.ResetColorsDialogContent;
import unnamed.ResetColorsDialogRestart;
import unnamed.SpacedArrangement;
import unnamed.UiKit;

public final class ColorDialogKt {

	/**
	 * color selects which pair of settings fields is shown and which defaults apply. onUse goes to
	 * the dialog unchanged. When no input has changed, the body is skipped and only the restart
	 * block is set again.
	 */
	public static final void ColorDialog(RoleColor color, ModuleSettings settings, Function2<? super Boolean, ? super Integer, Unit> onPick, Function0<Unit> onUse, Composer $composer, int $changed) {

		Composer $composer2=$composer;
		$composer2.startRestartGroup(1716514235);
		// Each parameter owns a three-bit slot in $dirty: color uses mask 6, settings 48, onPick
		// 384 and onUse 3072. A slot the caller has not already settled is compared by the
		// composer, which sets the higher bit of the pair if the value changed and the lower bit
		// if it did not.
		int $dirty;
		if ((($changed & 6)==0)) {
			$dirty = ($composer2.changed(color.ordinal()) ? 4 : 2) | $changed;
		} else {
			$dirty = $changed;
		}
		if ((($changed & 48)==0)) {
			// If bit 64 is set in $changed, settings is compared by instance; otherwise it is
			// compared by value.
			$dirty |= ((($changed & 64)==0 ? $composer2.changed(settings) : $composer2.changedInstance(settings)) ? 32 : 16);
		}
		if ((($changed & 384)==0)) {
			$dirty |= ($composer2.changedInstance(onPick) ? 256 : 128);
		}
		if (((3072 & $changed)==0)) {
			$dirty |= ($composer2.changedInstance(onUse) ? 2048 : 1024);
		}
		// 1170 is 2|16|128|1024, the "unchanged" bits of all four slots. So ($dirty & 1171) equals
		// 1170 only when every input is unchanged and bit 1 is clear; any change makes the second
		// argument true.
		if ($composer2.shouldExecute((($dirty & 1171)!=1170), ($dirty & 1))) {
			// The flag is created once, as false, and is reused on every recomposition. The
			// rememberedValue calls in this function must keep the same order between runs, or a
			// slot would hand back the wrong object.
			Object value$iv=$composer2.rememberedValue();
			if (value$iv==Composer.Companion.getEmpty()) {
				value$iv=SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
				$composer2.updateRememberedValue(value$iv);
			}
			// 为 true 时编辑深色背景下的颜色
			final MutableState onDark$delegate=(MutableState)value$iv;
			final int color$inlined=colorFor(settings, color, ColorDialog$lambda$0(onDark$delegate));
			// When the role is ClockTime and the stored value is 0, which is also what
			// defaultColorFor returns for clock roles, a fixed fallback for the current background
			// is shown instead. Every other case converts the stored ARGB int, including other
			// clock roles stored as 0.
			final long background$inlined=(color==RoleColor.ClockTime&&color$inlined==0)?(ColorDialog$lambda$0(onDark$delegate)?ColorUtils.fromArgb(-1):ColorUtils.fromArgb(-16777216)):ColorUtils.fromArgb(color$inlined);
			String title$iv=StringResources_androidKt.stringResource(color.getLabelRes(), $composer2, 0);
			String summary$iv=StringResources_androidKt.stringResource(R.string.color_dialog_summary, $composer2, 0);
			// The last flag argument moves onUse's slot from $dirty (0x1C00) to the dialog's ninth
			// parameter slot (0xE000000) by shifting it 15 bits, and ORs in 6. The content lambda
			// is remembered under a fixed key and gets the background computed for the current
			// flag.
			ListFactory.dialog(true, null, title$iv, 0L, summary$iv, 0L, 0L, false, onUse, 0L, 0L, false, false, 0.0f, ComposableLambdaKt.rememberComposableLambda(1348501932, true, (Function2) (given0, given1) -> colorDialogContentEntry(background$inlined, onPick, onDark$delegate, color, (Composer)given0, (Integer)given1), $composer2, 54), $composer2, (($dirty<<15)&0xe000000)|6, 130794);
		} else {
			$composer2.skipToGroupEnd();
		}
		// endRestart returns null when nothing was read that could require a re-run. Otherwise the
		// scope is given a ColorDialogRestart holding the same arguments and the original
		// $changed.
		ScopeUpdateScope tmp2_rcvr=$composer2.endRestartGroup();
		if (tmp2_rcvr!=null) {
			tmp2_rcvr.updateScope(new ColorDialogRestart(color, settings, onPick, onUse, $changed, (byte)0));
		}
	}

	/**
	 * Package visible because ColorPickHandler reads the flag at the moment a pick happens.
	 */
	static final boolean ColorDialog$lambda$0(MutableState $onDark$delegate) {
		return (Boolean)$onDark$delegate.getValue();
	}

	private static final void ColorDialog$lambda$1(MutableState $onDark$delegate, boolean onDark) {
		$onDark$delegate.setValue(onDark);
	}

	/**
	 * Action for the on-light chip: it clears the flag, so colorFor reads the OnLight fields.
	 */
	private static final Unit ColorDialog$lambda$9$lambda$8$lambda$3$lambda$2(MutableState $onDark$delegate) {
		ColorDialog$lambda$1($onDark$delegate, false);
		return Unit.INSTANCE;
	}

	/**
	 * Action for the on-dark chip: it sets the flag, so colorFor and defaultColorFor use their
	 * dark variants.
	 */
	private static final Unit ColorDialog$lambda$9$lambda$8$lambda$5$lambda$4(MutableState $onDark$delegate) {
		ColorDialog$lambda$1($onDark$delegate, true);
		return Unit.INSTANCE;
	}

	/**
	 * Reads the flag when the button is pressed. For clock roles the value sent is 0, so onPick
	 * must accept 0.
	 */
	private static final Unit ColorDialog$lambda$9$lambda$8$lambda$7$lambda$6(Function2 onPick, RoleColor color, MutableState $onDark$delegate) {
		onPick.invoke(ColorDialog$lambda$0($onDark$delegate), defaultColorFor(color, ColorDialog$lambda$0($onDark$delegate)));
		return Unit.INSTANCE;
	}

	/**
	 * Builds a padded column holding a row of two chips, the color picker and a right-aligned row
	 * with the reset button. Each layout node is opened with startReusableNode, created when
	 * inserting or reused otherwise, then given its measure policy, locals, key hash and modifier.
	 * Each must be closed with end(true) in the reverse order it was opened.
	 */
	private static final Unit ColorDialog$lambda$9$lambda$8(long background, Function2 onPick, MutableState $onDark$delegate, RoleColor color, Composer $composer, int $changed) {
		boolean shouldRun=($changed&3)!=2;
		Composer $composer2=$composer;
		if ($composer2.shouldExecute(shouldRun, $changed&1)) {
			Modifier tmp0_Modifier=Modifier.Companion;
			Modifier tmp1_Modifier=ModifierExtensions.paddingSymmetric(tmp0_Modifier, 4f, 0f, 2);
			MeasurePolicy tmp3_columnMd=ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), $composer2, 0);
			int tmp5_safe=Long.hashCode($composer2.getCompositeKeyHashCode());
			CompositionLocalMap tmp7_rememberedValue=$composer2.getCurrentCompositionLocalMap();
			Modifier tmp9_materialized=ComposedModifierKt.materializeModifier($composer2, tmp1_Modifier);
			ComposeUiNode.Companion.getClass();
			$composer2.startReusableNode();
			if (($composer2.getInserting())) {
				$composer2.createNode(ComposeUiNode.Companion.getConstructor());
			} else {
				$composer2.useNode();
			}
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetMeasurePolicy(), tmp3_columnMd);
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), tmp7_rememberedValue);
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetCompositeKeyHash(), Integer.valueOf(tmp5_safe));
			NodeUpdates.afterKeyHash($composer2);
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetModifier(), tmp9_materialized);
			Modifier tmp2_Modifier=SizeKt.fillMaxWidth(tmp0_Modifier, 1f);
			// Chips sit in a full-width row with 8 of spacing, and each gets weight 1, so the two
			// split the width equally.
			MeasurePolicy tmp4_rowMd=RowKt.rowMeasurePolicy(SpacedArrangement.spacedBy(8f), Alignment.Companion.getTop(), $composer2, 6);
			int tmp5_safe2=Long.hashCode($composer2.getCompositeKeyHashCode());
			CompositionLocalMap tmp7_rememberedValue2=$composer2.getCurrentCompositionLocalMap();
			Modifier tmp9_materialized2=ComposedModifierKt.materializeModifier($composer2, tmp2_Modifier);
			$composer2.startReusableNode();
			if (($composer2.getInserting())) {
				$composer2.createNode(ComposeUiNode.Companion.getConstructor());
			} else {
				$composer2.useNode();
			}
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetMeasurePolicy(), tmp4_rowMd);
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), tmp7_rememberedValue2);
			NodeUpdates.applyKeyHash(tmp5_safe2, $composer2, ComposeUiNode.Companion.getSetCompositeKeyHash(), $composer2);
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetModifier(), tmp9_materialized2);
			String str$iv=StringResources_androidKt.stringResource(R.string.color_on_light, $composer2, 0);
			// The two chips are mutually exclusive: the light chip is selected exactly when onDark
			// is false.
			boolean selected$iv=!ColorDialog$lambda$0($onDark$delegate);
			RowScopeInstance rowScope=RowScopeInstance.INSTANCE;
			Modifier modifier$iv=rowScope.weight(tmp0_Modifier, 1f, true);
			// Chip actions are remembered with no keys because they only capture the same
			// remembered MutableValue, which never changes identity.
			Object it$iv=$composer2.rememberedValue();
			if (it$iv==Composer.Companion.getEmpty()) {
				it$iv=new DelegateActions($onDark$delegate, (byte)6);
				$composer2.updateRememberedValue(it$iv);
			}
			PreferenceControlsKt.BackgroundChip(str$iv, selected$iv, modifier$iv, (Function0)it$iv, $composer2, 3072, 0);
			String str$iv2=StringResources_androidKt.stringResource(R.string.color_on_dark, $composer2, 0);
			boolean selected$iv2=ColorDialog$lambda$0($onDark$delegate);
			Modifier modifier$iv2=rowScope.weight(tmp0_Modifier, 1f, true);
			Object it$iv2=$composer2.rememberedValue();
			if (it$iv2==Composer.Companion.getEmpty()) {
				it$iv2=new DelegateActions($onDark$delegate, (byte)7);
				$composer2.updateRememberedValue(it$iv2);
			}
			PreferenceControlsKt.BackgroundChip(str$iv2, selected$iv2, modifier$iv2, (Function0)it$iv2, $composer2, 3072, 0);
			// Closes the chip row; the column stays open for the picker and the reset row.
			$composer2.endNode();
			// The handler is rebuilt only when onPick changes. It reads onDark itself, so a flag
			// change needs no new handler.
			boolean invalid$iv=$composer2.changed(onPick);
			Object value$iv3=$composer2.rememberedValue();
			if (invalid$iv||value$iv3==Composer.Companion.getEmpty()) {
				value$iv3=new ColorPickHandler(onPick, $onDark$delegate);
				$composer2.updateRememberedValue(value$iv3);
			}
			// The picker starts from background, the color currently shown for this flag, and
			// reports each pick through the handler.
			ObjectsEquality.colorPicker(background, (Function1)value$iv3, ModifierExtensions.paddingSides(tmp0_Modifier, 0f, 8f, 0f, 0f, 13), 0, 0, false, false, 0f, 0f, $composer2, 384);
			Modifier tmp5_Modifier=ModifierExtensions.paddingSides(SizeKt.fillMaxWidth(tmp0_Modifier, 1f), 0f, 4f, 0f, 0f, 13);
			MeasurePolicy tmp7_rowMd2=RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getEnd(), Alignment.Companion.getTop(), $composer2, 6);
			int tmp9_safe3=Long.hashCode($composer2.getCompositeKeyHashCode());
			CompositionLocalMap tmp11_rememberedValue3=$composer2.getCurrentCompositionLocalMap();
			Modifier tmp13_materialized3=ComposedModifierKt.materializeModifier($composer2, tmp5_Modifier);
			$composer2.startReusableNode();
			if (($composer2.getInserting())) {
				$composer2.createNode(ComposeUiNode.Companion.getConstructor());
			} else {
				$composer2.useNode();
			}
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetMeasurePolicy(), tmp7_rowMd2);
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), tmp11_rememberedValue3);
			NodeUpdates.applyKeyHash(tmp9_safe3, $composer2, ComposeUiNode.Companion.getSetCompositeKeyHash(), $composer2);
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetModifier(), tmp13_materialized3);
			String text$iv=StringResources_androidKt.stringResource(R.string.color_reset_default, $composer2, 0);
			// The reset action is rebuilt when onPick or the role changes. It holds the flag's
			// MutableValue, not its value, so the flag is read at click time.
			boolean invalid$iv2=$composer2.changed(onPick)|$composer2.changed(color.ordinal());
			Object it$iv3=$composer2.rememberedValue();
			if (invalid$iv2||it$iv3==Composer.Companion.getEmpty()) {
				it$iv3=new ResetColorAction(onPick, color, $onDark$delegate, (byte)4);
				$composer2.updateRememberedValue(it$iv3);
			}
			UiKit.textButton(text$iv, (Function0)it$iv3, null, false, 0f, 0f, 0f, null, null, null, null, $composer2, 0, 4092);
			// The first end closes the reset row and the second closes the outer column.
			$composer2.endNode();
			$composer2.endNode();
		} else {
			$composer2.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	private static final Unit ColorDialog$lambda$9(RoleColor color, ModuleSettings settings, Function2 onPick, Function0 onUse, int $changed, Composer $composer, int $changed2) {
		// Re-runs ColorDialog with the original arguments; bit 1 is ORed into the flags before
		// updateChangedFlags, and $changed2 is ignored.
		ColorDialog(color, settings, onPick, onUse, $composer, RecomposeScopeImplKt.updateChangedFlags($changed|1));
		return Unit.INSTANCE;
	}

	/**
	 * open is handed to the dialog as its first argument. onDismiss goes both to the dialog and to
	 * the cancel button; onConfirm is reached only through the confirm button.
	 */
	public static final void ResetColorsDialog(boolean open, Function0 onDismiss, Function0 onConfirm, Composer $composer, int $changed) {
		Composer $composer2=$composer;
		$composer2.startRestartGroup(1213463897);
		int $dirty;
		if ((($changed & 6)==0)) {
			$dirty = ($composer2.changed(open) ? 4 : 2) | $changed;
		} else {
			$dirty = $changed;
		}
		if ((($changed & 48)==0)) {
			$dirty |= ($composer2.changedInstance(onDismiss) ? 32 : 16);
		}
		if ((($changed & 384)==0)) {
			$dirty |= ($composer2.changedInstance(onConfirm) ? 256 : 128);
		}
		// 146 is 2|16|128, the "unchanged" bits of the three slots, so the body is skipped only
		// when all three inputs are unchanged and bit 1 is clear.
		if ($composer2.shouldExecute((($dirty & 147)!=146), ($dirty & 1))) {
			String title$iv=StringResources_androidKt.stringResource(R.string.color_reset, $composer2, 0);
			String summary$iv=StringResources_androidKt.stringResource(R.string.color_reset_dialog_summary, $composer2, 0);
			// The flag passes open's slot unchanged (mask 14) and shifts onDismiss's slot (0x70)
			// left by 21 into the dialog's ninth parameter slot (0xE000000).
			ListFactory.dialog(open, null, title$iv, 0L, summary$iv, 0L, 0L, false, onDismiss, 0L, 0L, false, false, 0.0f, ComposableLambdaKt.rememberComposableLambda(532182536, true, new ResetColorsDialogContent(onDismiss, onConfirm, (byte)0), $composer2, 54), $composer2, ($dirty&14)|(($dirty<<21)&0xe000000), 130794);
		} else {
			$composer2.skipToGroupEnd();
		}
		ScopeUpdateScope tmp2_rcvr=$composer2.endRestartGroup();
		if (tmp2_rcvr!=null) {
			tmp2_rcvr.updateScope(new ResetColorsDialogRestart(open, onDismiss, onConfirm, $changed, (byte)0));
		}
	}

	/**
	 * A full-width row with 12 of spacing; cancel and confirm each get weight 1, so they take
	 * equal halves.
	 */
	private static final Unit ResetColorsDialog$lambda$11$lambda$10(Function0 onDismiss, Function0 onConfirm, Composer $composer, int $changed) {
		boolean shouldRun=($changed&3)!=2;
		Composer $composer2=$composer;
		if ($composer2.shouldExecute(shouldRun, $changed&1)) {
			Modifier tmp0_Modifier=Modifier.Companion;
			Modifier tmp1_Modifier=SizeKt.fillMaxWidth(tmp0_Modifier, 1f);
			MeasurePolicy tmp3_rowMd=RowKt.rowMeasurePolicy(SpacedArrangement.spacedBy(12f), Alignment.Companion.getTop(), $composer2, 6);
			int tmp4_safe=Long.hashCode($composer2.getCompositeKeyHashCode());
			CompositionLocalMap tmp6_rememberedValue=$composer2.getCurrentCompositionLocalMap();
			Modifier tmp8_materialized=ComposedModifierKt.materializeModifier($composer2, tmp1_Modifier);
			ComposeUiNode.Companion.getClass();
			$composer2.startReusableNode();
			if (($composer2.getInserting())) {
				$composer2.createNode(ComposeUiNode.Companion.getConstructor());
			} else {
				$composer2.useNode();
			}
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetMeasurePolicy(), tmp3_rowMd);
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), tmp6_rememberedValue);
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetCompositeKeyHash(), Integer.valueOf(tmp4_safe));
			NodeUpdates.afterKeyHash($composer2);
			Updaters.applySetter($composer2, ComposeUiNode.Companion.getSetModifier(), tmp8_materialized);
			String str$iv=StringResources_androidKt.stringResource(R.string.cancel, $composer2, 0);
			RowScopeInstance rowScope=RowScopeInstance.INSTANCE;
			UiKit.textButton(str$iv, onDismiss, rowScope.weight(tmp0_Modifier, 1f, true), false, 0f, 0f, 0f, null, null, null, null, $composer2, 0, 4088);
			ButtonColors colors$iv2=ButtonDefaults.INSTANCE.buttonColorsPrimary($composer2, 0);
			// The confirm button's label comes from a shared lambda singleton instead of a string
			// built here.
			UiKit.filledButton(onConfirm, rowScope.weight(tmp0_Modifier, 1f, true), false, 0f, 0f, 0f, colors$iv2, null, null, ComposableSingletons$ColorDialogKt.INSTANCE.getLambda$2025640794$app(), $composer2, 0, 956);
			$composer2.endNode();
		} else {
			$composer2.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}

	private static final Unit ResetColorsDialog$lambda$12(boolean open, Function0 onDismiss, Function0 onConfirm, int $changed, Composer $composer, int $changed2) {
		// Same restart pattern as ColorDialog: bit 1 is ORed into the original flags, and
		// $changed2 is unused.
		ResetColorsDialog(open, onDismiss, onConfirm, $composer, RecomposeScopeImplKt.updateChangedFlags($changed|1));
		return Unit.INSTANCE;
	}

	public static Unit setDarkTrueAction(MutableState onDarkDelegate) {
		return ColorDialog$lambda$9$lambda$8$lambda$5$lambda$4(onDarkDelegate);
	}

	public static Unit resetColorsDialogEntryBody(boolean open, Function0 onDismiss, Function0 onConfirm, int changed, Composer composer, int changed2) {
		return ResetColorsDialog$lambda$12(open, onDismiss, onConfirm, changed, composer, changed2);
	}

	public static Unit colorDialogEntry(RoleColor color, ModuleSettings settings, Function2 onPick, Function0 onUse, int changed, Composer composer, int changed2) {
		return ColorDialog$lambda$9(color, settings, onPick, onUse, changed, composer, changed2);
	}

	/**
	 * Returns the stored ARGB int for the role and background. onDark picks the OnDark field,
	 * otherwise the OnLight one. Each role maps to its own pair of settings fields.
	 */
	public static final int colorFor(ModuleSettings s, RoleColor color, boolean onDark) {
		switch (color) {
			case Charging:
				if (onDark) {
					return s.chargingOnDark;
				}
				return s.chargingOnLight;
			case Low:
				if (onDark) {
					return s.lowOnDark;
				}
				return s.lowOnLight;
			case Critical:
				if (onDark) {
					return s.criticalOnDark;
				}
				return s.criticalOnLight;
			case HighTemp:
				if (onDark) {
					return s.highTempOnDark;
				}
				return s.highTempOnLight;
			case ClockTime:
				if (onDark) {
					return s.clockTimeColorOnDark;
				}
				return s.clockTimeColorOnLight;
			case ClockWeekday:
				if (onDark) {
					return s.clockWeekdayColorOnDark;
				}
				return s.clockWeekdayColorOnLight;
			case ClockDate:
				if (onDark) {
					return s.clockDateColorOnDark;
				}
				return s.clockDateColorOnLight;
			case ClockLunar:
				if (onDark) {
					return s.clockLunarColorOnDark;
				}
				return s.clockLunarColorOnLight;
			case ClockWeather:
				if (onDark) {
					return s.clockWeatherColorOnDark;
				}
				return s.clockWeatherColorOnLight;
			// Reached only for a RoleColor not listed above; the 0 is returned only if
			// noWhenBranch returns.
			default:
				PreconditionsKt.noWhenBranchMatched();
				return 0;
		}
	}

	public static Unit resetDefaultAction(Function2 onPick, RoleColor color, MutableState onDarkDelegate) {
		return ColorDialog$lambda$9$lambda$8$lambda$7$lambda$6(onPick, color, onDarkDelegate);
	}

		/**
		 * Built-in defaults as ARGB ints, used by the reset button. Critical has one value for
		 * both backgrounds, and it matches HighTemp's on-light value. All clock roles give 0,
		 * which makes ColorDialog fall back for ClockTime.
		 */
		public static final int defaultColorFor(RoleColor color, boolean onDark) {
			switch (color) {
				case Critical:
					return -50384;
				case Low:
					if (onDark) {
						return -870144;
					}
					return -3565824;
				case Charging:
					if (onDark) {
						return -13252775;
					}
					return -14708931;
				case HighTemp:
					if (onDark) {
						return -47814;
					}
					return -50384;
				case ClockTime:
				case ClockWeekday:
				case ClockDate:
				case ClockLunar:
				case ClockWeather:
					return 0;
				default:
					PreconditionsKt.noWhenBranchMatched();
					return 0;
			}
		}

	public static Unit setDarkFalseAction(MutableState onDarkDelegate) {
		return ColorDialog$lambda$9$lambda$8$lambda$3$lambda$2(onDarkDelegate);
	}

	public static Unit buildResetDialogActionsBody(Function0 onDismiss, Function0 onConfirm, Composer composer, int changed) {
		return ResetColorsDialog$lambda$11$lambda$10(onDismiss, onConfirm, composer, changed);
	}

	/**
	 * Entry point for the dialog's remembered content lambda; it forwards to the private body
	 * unchanged.
	 */
	public static Unit colorDialogContentEntry(long background, Function2 onPick, MutableState onDarkDelegate, RoleColor color, Composer composer, int changed) {
		return ColorDialog$lambda$9$lambda$8(background, onPick, onDarkDelegate, color, composer, changed);
	}

	}
