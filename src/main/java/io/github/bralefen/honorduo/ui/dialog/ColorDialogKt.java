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

import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.ui.component.PreferenceControlsKt;

import unnamed.Arrangements;
import unnamed.ButtonColorDefaults;
import unnamed.ButtonColors;
import unnamed.Callback0;
import unnamed.Callback2;
import unnamed.ColorConversions;
import unnamed.ColorDialogRestart;
import unnamed.ColorValue;
import unnamed.ColumnLayouts;
import unnamed.ColumnPolicy;
import unnamed.ComposableLambdas;
import unnamed.ComposeContext;
import unnamed.ComposeContextImpl;
import unnamed.ComposeSentinels;
import unnamed.DefaultsHolder;
import unnamed.DelegateActions;
import unnamed.EmptyModifier;
import unnamed.GeneralUtils;
import unnamed.ListFactory;
import unnamed.LocalsMap;
import unnamed.MutableValue;
import unnamed.NodeFactories;
import unnamed.NodeUpdates;
import unnamed.ObjectsEquality;
import unnamed.ResetColorAction;
import unnamed.ResetColorsDialogContent;
import unnamed.ResetColorsDialogRestart;
import unnamed.ResourceStrings;
import unnamed.RestartScope;
import unnamed.RowLayouts;
import unnamed.RowPolicy;
import unnamed.RowScopeInstance;
import unnamed.RowScopeModifiers;
import unnamed.SharedHelpers;
import unnamed.SizeModifiers;
import unnamed.SpacedArrangement;
import unnamed.StateFactory;
import unnamed.UiConstants;
import unnamed.UiKit;
import unnamed.UiModifier;
import unnamed.UnitValue;
import unnamed.ViewGroupPredicate;

public final class ColorDialogKt {

	/**
	 * color selects which pair of settings fields is shown and which defaults apply. onUse goes to
	 * the dialog unchanged. When no input has changed, the body is skipped and only the restart
	 * block is set again.
	 */
	public static final void ColorDialog(RoleColor color, ModuleSettings settings, Callback2 onPick, Callback0 onUse, ComposeContext $composer, int $changed) {

		ComposeContextImpl $composer2=(ComposeContextImpl)$composer;
		$composer2.startRestart(1716514235);
		// Each parameter owns a three-bit slot in $dirty: color uses mask 6, settings 48, onPick
		// 384 and onUse 3072. A slot the caller has not already settled is compared by the
		// composer, which sets the higher bit of the pair if the value changed and the lower bit
		// if it did not.
		int $dirty;
		if ((($changed & 6)==0)) {
			$dirty = ($composer2.changedInt(color.ordinal()) ? 4 : 2) | $changed;
		} else {
			$dirty = $changed;
		}
		if ((($changed & 48)==0)) {
			// If bit 64 is set in $changed, settings is compared by instance; otherwise it is
			// compared by value.
			$dirty |= ((($changed & 64)==0 ? $composer2.changedValue(settings) : $composer2.changedInstance(settings)) ? 32 : 16);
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
		if ($composer2.shouldExecute(($dirty & 1), (($dirty & 1171)!=1170))) {
			// The flag is created once, as false, and is reused on every recomposition. The
			// rememberedValue calls in this function must keep the same order between runs, or a
			// slot would hand back the wrong object.
			Object value$iv=$composer2.rememberedValue();
			if (value$iv==ComposeSentinels.EMPTY) {
				value$iv=StateFactory.mutableOf(Boolean.FALSE);
				$composer2.updateRememberedValue(value$iv);
			}
			// 为 true 时编辑深色背景下的颜色
			final MutableValue onDark$delegate=(MutableValue)value$iv;
			final int color$inlined=colorFor(settings, color, ColorDialog$lambda$0(onDark$delegate));
			// When the role is ClockTime and the stored value is 0, which is also what
			// defaultColorFor returns for clock roles, a fixed fallback for the current background
			// is shown instead. Every other case converts the stored ARGB int, including other
			// clock roles stored as 0.
			final long background$inlined=(color==RoleColor.ClockTime&&color$inlined==0)?(ColorDialog$lambda$0(onDark$delegate)?ColorValue.ON_DARK_FALLBACK:ColorValue.ON_LIGHT_FALLBACK):ColorConversions.fromArgb(color$inlined);
			String title$iv=ResourceStrings.stringRes(color.getLabelRes(), $composer2);
			String summary$iv=ResourceStrings.stringRes(R.string.color_dialog_summary, $composer2);
			// The last flag argument moves onUse's slot from $dirty (0x1C00) to the dialog's ninth
			// parameter slot (0xE000000) by shifting it 15 bits, and ORs in 6. The content lambda
			// is remembered under a fixed key and gets the background computed for the current
			// flag.
			ListFactory.dialog(true, null, title$iv, 0L, summary$iv, 0L, 0L, false, onUse, 0L, 0L, false, false, 0.0f, ComposableLambdas.rememberLambda(1348501932, (Callback2) (given0, given1) -> colorDialogContentEntry(background$inlined, onPick, onDark$delegate, color, (ComposeContext)given0, (Integer)given1), $composer2), $composer2, (($dirty<<15)&0xe000000)|6, 130794);
		} else {
			$composer2.skipToGroupEnd();
		}
		// endRestart returns null when nothing was read that could require a re-run. Otherwise the
		// scope is given a ColorDialogRestart holding the same arguments and the original
		// $changed.
		RestartScope tmp2_rcvr=$composer2.endRestart();
		if (tmp2_rcvr!=null) {
			tmp2_rcvr.restartBlock=new ColorDialogRestart(color, settings, onPick, onUse, $changed, (byte)0);
		}
	}

	/**
	 * Package visible because ColorPickHandler reads the flag at the moment a pick happens.
	 */
	static final boolean ColorDialog$lambda$0(MutableValue $onDark$delegate) {
		return (Boolean)$onDark$delegate.getValue();
	}

	private static final void ColorDialog$lambda$1(MutableValue $onDark$delegate, boolean onDark) {
		$onDark$delegate.setValue(onDark);
	}

	/**
	 * Action for the on-light chip: it clears the flag, so colorFor reads the OnLight fields.
	 */
	private static final UnitValue ColorDialog$lambda$9$lambda$8$lambda$3$lambda$2(MutableValue $onDark$delegate) {
		ColorDialog$lambda$1($onDark$delegate, false);
		return UnitValue.INSTANCE;
	}

	/**
	 * Action for the on-dark chip: it sets the flag, so colorFor and defaultColorFor use their
	 * dark variants.
	 */
	private static final UnitValue ColorDialog$lambda$9$lambda$8$lambda$5$lambda$4(MutableValue $onDark$delegate) {
		ColorDialog$lambda$1($onDark$delegate, true);
		return UnitValue.INSTANCE;
	}

	/**
	 * Reads the flag when the button is pressed. For clock roles the value sent is 0, so onPick
	 * must accept 0.
	 */
	private static final UnitValue ColorDialog$lambda$9$lambda$8$lambda$7$lambda$6(Callback2 onPick, RoleColor color, MutableValue $onDark$delegate) {
		onPick.invoke(ColorDialog$lambda$0($onDark$delegate), defaultColorFor(color, ColorDialog$lambda$0($onDark$delegate)));
		return UnitValue.INSTANCE;
	}

	/**
	 * Builds a padded column holding a row of two chips, the color picker and a right-aligned row
	 * with the reset button. Each layout node is opened with startReusableNode, created when
	 * inserting or reused otherwise, then given its measure policy, locals, key hash and modifier.
	 * Each must be closed with end(true) in the reverse order it was opened.
	 */
	private static final UnitValue ColorDialog$lambda$9$lambda$8(long background, Callback2 onPick, MutableValue $onDark$delegate, RoleColor color, ComposeContext $composer, int $changed) {
		boolean shouldRun=($changed&3)!=2;
		ComposeContextImpl $composer2=(ComposeContextImpl)$composer;
		if ($composer2.shouldExecute($changed&1, shouldRun)) {
			UiModifier tmp0_Modifier=EmptyModifier.INSTANCE;
			UiModifier tmp1_Modifier=UiKit.paddingSymmetric(tmp0_Modifier, 4f, 0f, 2);
			ColumnPolicy tmp3_columnMd=ColumnLayouts.columnMeasurePolicy(Arrangements.TOP, UiConstants.COLUMN_START, $composer2, 0);
			int tmp5_safe=Long.hashCode($composer2.compoundKeyHash);
			LocalsMap tmp7_rememberedValue=$composer2.currentLocals();
			UiModifier tmp9_materialized=ListFactory.materialize($composer2, tmp1_Modifier);
			DefaultsHolder.COMPANION.getClass();
			$composer2.startReusableNode();
			if (($composer2.inserting)) {
				$composer2.createNode(NodeFactories.LAYOUT_NODE);
			} else {
				$composer2.useNode();
			}
			NodeUpdates.set($composer2, UiConstants.SET_MEASURE_POLICY, tmp3_columnMd);
			NodeUpdates.set($composer2, UiConstants.SET_LOCALS, tmp7_rememberedValue);
			NodeUpdates.set($composer2, UiConstants.SET_KEY_HASH, Integer.valueOf(tmp5_safe));
			NodeUpdates.afterKeyHash($composer2);
			NodeUpdates.set($composer2, UiConstants.SET_MODIFIER, tmp9_materialized);
			UiModifier tmp2_Modifier=SizeModifiers.fillMaxWidth(tmp0_Modifier, 1f);
			// Chips sit in a full-width row with 8 of spacing, and each gets weight 1, so the two
			// split the width equally.
			RowPolicy tmp4_rowMd=RowLayouts.rowMeasurePolicy(new SpacedArrangement(8f, new SharedHelpers((byte)0)), UiConstants.ROW_TOP, $composer2, 6);
			int tmp5_safe2=Long.hashCode($composer2.compoundKeyHash);
			LocalsMap tmp7_rememberedValue2=$composer2.currentLocals();
			UiModifier tmp9_materialized2=ListFactory.materialize($composer2, tmp2_Modifier);
			$composer2.startReusableNode();
			if (($composer2.inserting)) {
				$composer2.createNode(NodeFactories.LAYOUT_NODE);
			} else {
				$composer2.useNode();
			}
			NodeUpdates.set($composer2, UiConstants.SET_MEASURE_POLICY, tmp4_rowMd);
			NodeUpdates.set($composer2, UiConstants.SET_LOCALS, tmp7_rememberedValue2);
			GeneralUtils.setKeyHash(tmp5_safe2, $composer2, UiConstants.SET_KEY_HASH, $composer2);
			NodeUpdates.set($composer2, UiConstants.SET_MODIFIER, tmp9_materialized2);
			String str$iv=ResourceStrings.stringRes(R.string.color_on_light, $composer2);
			// The two chips are mutually exclusive: the light chip is selected exactly when onDark
			// is false.
			boolean selected$iv=!ColorDialog$lambda$0($onDark$delegate);
			RowScopeInstance rowScope=RowScopeInstance.INSTANCE;
			UiModifier modifier$iv=RowScopeModifiers.weight(rowScope, tmp0_Modifier, 1f);
			// Chip actions are remembered with no keys because they only capture the same
			// remembered MutableValue, which never changes identity.
			Object it$iv=$composer2.rememberedValue();
			if (it$iv==ComposeSentinels.EMPTY) {
				it$iv=new DelegateActions($onDark$delegate, (byte)6);
				$composer2.updateRememberedValue(it$iv);
			}
			PreferenceControlsKt.BackgroundChip(str$iv, selected$iv, modifier$iv, (Callback0)it$iv, $composer2, 3072, 0);
			String str$iv2=ResourceStrings.stringRes(R.string.color_on_dark, $composer2);
			boolean selected$iv2=ColorDialog$lambda$0($onDark$delegate);
			UiModifier modifier$iv2=RowScopeModifiers.weight(rowScope, tmp0_Modifier, 1f);
			Object it$iv2=$composer2.rememberedValue();
			if (it$iv2==ComposeSentinels.EMPTY) {
				it$iv2=new DelegateActions($onDark$delegate, (byte)7);
				$composer2.updateRememberedValue(it$iv2);
			}
			PreferenceControlsKt.BackgroundChip(str$iv2, selected$iv2, modifier$iv2, (Callback0)it$iv2, $composer2, 3072, 0);
			// Closes the chip row; the column stays open for the picker and the reset row.
			$composer2.end(true);
			// The handler is rebuilt only when onPick changes. It reads onDark itself, so a flag
			// change needs no new handler.
			boolean invalid$iv=$composer2.changedValue(onPick);
			Object value$iv3=$composer2.rememberedValue();
			if (invalid$iv||value$iv3==ComposeSentinels.EMPTY) {
				value$iv3=new ColorPickHandler(onPick, $onDark$delegate);
				$composer2.updateRememberedValue(value$iv3);
			}
			// The picker starts from background, the color currently shown for this flag, and
			// reports each pick through the handler.
			ObjectsEquality.colorPicker(background, (ViewGroupPredicate)value$iv3, UiKit.paddingSides(tmp0_Modifier, 0f, 8f, 0f, 0f, 13), 0, 0, false, false, 0f, 0f, $composer2, 384);
			UiModifier tmp5_Modifier=UiKit.paddingSides(SizeModifiers.fillMaxWidth(tmp0_Modifier, 1f), 0f, 4f, 0f, 0f, 13);
			RowPolicy tmp7_rowMd2=RowLayouts.rowMeasurePolicy(Arrangements.END, UiConstants.ROW_TOP, $composer2, 6);
			int tmp9_safe3=Long.hashCode($composer2.compoundKeyHash);
			LocalsMap tmp11_rememberedValue3=$composer2.currentLocals();
			UiModifier tmp13_materialized3=ListFactory.materialize($composer2, tmp5_Modifier);
			$composer2.startReusableNode();
			if (($composer2.inserting)) {
				$composer2.createNode(NodeFactories.LAYOUT_NODE);
			} else {
				$composer2.useNode();
			}
			NodeUpdates.set($composer2, UiConstants.SET_MEASURE_POLICY, tmp7_rowMd2);
			NodeUpdates.set($composer2, UiConstants.SET_LOCALS, tmp11_rememberedValue3);
			GeneralUtils.setKeyHash(tmp9_safe3, $composer2, UiConstants.SET_KEY_HASH, $composer2);
			NodeUpdates.set($composer2, UiConstants.SET_MODIFIER, tmp13_materialized3);
			String text$iv=ResourceStrings.stringRes(R.string.color_reset_default, $composer2);
			// The reset action is rebuilt when onPick or the role changes. It holds the flag's
			// MutableValue, not its value, so the flag is read at click time.
			boolean invalid$iv2=$composer2.changedValue(onPick)|$composer2.changedInt(color.ordinal());
			Object it$iv3=$composer2.rememberedValue();
			if (invalid$iv2||it$iv3==ComposeSentinels.EMPTY) {
				it$iv3=new ResetColorAction(onPick, color, $onDark$delegate, (byte)4);
				$composer2.updateRememberedValue(it$iv3);
			}
			UiKit.textButton(text$iv, (Callback0)it$iv3, null, false, 0f, 0f, 0f, null, null, null, null, $composer2, 0, 4092);
			// The first end closes the reset row and the second closes the outer column.
			$composer2.end(true);
			$composer2.end(true);
		} else {
			$composer2.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}

	private static final UnitValue ColorDialog$lambda$9(RoleColor color, ModuleSettings settings, Callback2 onPick, Callback0 onUse, int $changed, ComposeContext $composer, int $changed2) {
		// Re-runs ColorDialog with the original arguments; bit 1 is ORed into the flags before
		// updateChangedFlags, and $changed2 is ignored.
		ColorDialog(color, settings, onPick, onUse, $composer, ComposableLambdas.updateChangedFlags($changed|1));
		return UnitValue.INSTANCE;
	}

	/**
	 * open is handed to the dialog as its first argument. onDismiss goes both to the dialog and to
	 * the cancel button; onConfirm is reached only through the confirm button.
	 */
	public static final void ResetColorsDialog(boolean open, Callback0 onDismiss, Callback0 onConfirm, ComposeContext $composer, int $changed) {
		ComposeContextImpl $composer2=(ComposeContextImpl)$composer;
		$composer2.startRestart(1213463897);
		int $dirty;
		if ((($changed & 6)==0)) {
			$dirty = ($composer2.changedBoolean(open) ? 4 : 2) | $changed;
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
		if ($composer2.shouldExecute(($dirty & 1), (($dirty & 147)!=146))) {
			String title$iv=ResourceStrings.stringRes(R.string.color_reset, $composer2);
			String summary$iv=ResourceStrings.stringRes(R.string.color_reset_dialog_summary, $composer2);
			// The flag passes open's slot unchanged (mask 14) and shifts onDismiss's slot (0x70)
			// left by 21 into the dialog's ninth parameter slot (0xE000000).
			ListFactory.dialog(open, null, title$iv, 0L, summary$iv, 0L, 0L, false, onDismiss, 0L, 0L, false, false, 0.0f, ComposableLambdas.rememberLambda(532182536, new ResetColorsDialogContent(onDismiss, onConfirm, (byte)0), $composer2), $composer2, ($dirty&14)|(($dirty<<21)&0xe000000), 130794);
		} else {
			$composer2.skipToGroupEnd();
		}
		RestartScope tmp2_rcvr=$composer2.endRestart();
		if (tmp2_rcvr!=null) {
			tmp2_rcvr.restartBlock=new ResetColorsDialogRestart(open, onDismiss, onConfirm, $changed, (byte)0);
		}
	}

	/**
	 * A full-width row with 12 of spacing; cancel and confirm each get weight 1, so they take
	 * equal halves.
	 */
	private static final UnitValue ResetColorsDialog$lambda$11$lambda$10(Callback0 onDismiss, Callback0 onConfirm, ComposeContext $composer, int $changed) {
		boolean shouldRun=($changed&3)!=2;
		ComposeContextImpl $composer2=(ComposeContextImpl)$composer;
		if ($composer2.shouldExecute($changed&1, shouldRun)) {
			UiModifier tmp0_Modifier=EmptyModifier.INSTANCE;
			UiModifier tmp1_Modifier=SizeModifiers.fillMaxWidth(tmp0_Modifier, 1f);
			RowPolicy tmp3_rowMd=RowLayouts.rowMeasurePolicy(new SpacedArrangement(12f, new SharedHelpers((byte)0)), UiConstants.ROW_TOP, $composer2, 6);
			int tmp4_safe=Long.hashCode($composer2.compoundKeyHash);
			LocalsMap tmp6_rememberedValue=$composer2.currentLocals();
			UiModifier tmp8_materialized=ListFactory.materialize($composer2, tmp1_Modifier);
			DefaultsHolder.COMPANION.getClass();
			$composer2.startReusableNode();
			if (($composer2.inserting)) {
				$composer2.createNode(NodeFactories.LAYOUT_NODE);
			} else {
				$composer2.useNode();
			}
			NodeUpdates.set($composer2, UiConstants.SET_MEASURE_POLICY, tmp3_rowMd);
			NodeUpdates.set($composer2, UiConstants.SET_LOCALS, tmp6_rememberedValue);
			NodeUpdates.set($composer2, UiConstants.SET_KEY_HASH, Integer.valueOf(tmp4_safe));
			NodeUpdates.afterKeyHash($composer2);
			NodeUpdates.set($composer2, UiConstants.SET_MODIFIER, tmp8_materialized);
			String str$iv=ResourceStrings.stringRes(R.string.cancel, $composer2);
			RowScopeInstance rowScope=RowScopeInstance.INSTANCE;
			UiKit.textButton(str$iv, onDismiss, RowScopeModifiers.weight(rowScope, tmp0_Modifier, 1f), false, 0f, 0f, 0f, null, null, null, null, $composer2, 0, 4088);
			ButtonColors colors$iv2=ButtonColorDefaults.filledColors($composer2);
			// The confirm button's label comes from a shared lambda singleton instead of a string
			// built here.
			UiKit.filledButton(onConfirm, RowScopeModifiers.weight(rowScope, tmp0_Modifier, 1f), false, 0f, 0f, 0f, colors$iv2, null, null, ComposableSingletons$ColorDialogKt.INSTANCE.getLambda$2025640794$app(), $composer2, 0, 956);
			$composer2.end(true);
		} else {
			$composer2.skipToGroupEnd();
		}
		return UnitValue.INSTANCE;
	}

	private static final UnitValue ResetColorsDialog$lambda$12(boolean open, Callback0 onDismiss, Callback0 onConfirm, int $changed, ComposeContext $composer, int $changed2) {
		// Same restart pattern as ColorDialog: bit 1 is ORed into the original flags, and
		// $changed2 is unused.
		ResetColorsDialog(open, onDismiss, onConfirm, $composer, ComposableLambdas.updateChangedFlags($changed|1));
		return UnitValue.INSTANCE;
	}

	public static UnitValue setDarkTrueAction(MutableValue onDarkDelegate) {
		return ColorDialog$lambda$9$lambda$8$lambda$5$lambda$4(onDarkDelegate);
	}

	public static UnitValue resetColorsDialogEntryBody(boolean open, Callback0 onDismiss, Callback0 onConfirm, int changed, ComposeContext composer, int changed2) {
		return ResetColorsDialog$lambda$12(open, onDismiss, onConfirm, changed, composer, changed2);
	}

	public static UnitValue colorDialogEntry(RoleColor color, ModuleSettings settings, Callback2 onPick, Callback0 onUse, int changed, ComposeContext composer, int changed2) {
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
				SharedHelpers.noWhenBranch();
				return 0;
		}
	}

	public static UnitValue resetDefaultAction(Callback2 onPick, RoleColor color, MutableValue onDarkDelegate) {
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
					SharedHelpers.noWhenBranch();
					return 0;
			}
		}

	public static UnitValue setDarkFalseAction(MutableValue onDarkDelegate) {
		return ColorDialog$lambda$9$lambda$8$lambda$3$lambda$2(onDarkDelegate);
	}

	public static UnitValue buildResetDialogActionsBody(Callback0 onDismiss, Callback0 onConfirm, ComposeContext composer, int changed) {
		return ResetColorsDialog$lambda$11$lambda$10(onDismiss, onConfirm, composer, changed);
	}

	/**
	 * Entry point for the dialog's remembered content lambda; it forwards to the private body
	 * unchanged.
	 */
	public static UnitValue colorDialogContentEntry(long background, Callback2 onPick, MutableValue onDarkDelegate, RoleColor color, ComposeContext composer, int changed) {
		return ColorDialog$lambda$9$lambda$8(background, onPick, onDarkDelegate, color, composer, changed);
	}

	}
