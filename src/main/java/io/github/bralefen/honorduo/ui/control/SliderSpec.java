/*
 * Describes one shape slider: its group and part, fixed min and max, an upper bound that depends
 * on the appearance, callbacks to read and write the value, resolvers for title, summary and
 * enabled state, a step, an optional suffix and the section whose editor shows it. Instances never
 * change once built. The mask constructor fills in defaults and then passes everything to the full
 * constructor, which only stores the fields.
 */
package io.github.bralefen.honorduo.ui.control;

import io.github.bralefen.honorduo.model.ModuleSettings;
import io.github.bralefen.honorduo.ui.manager.SettingsStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import io.github.bralefen.honorduo.model.StatusAppearance;
import io.github.bralefen.honorduo.ui.render.IconZones;

import unnamed.CapturedIntLambda;

// 形状参数(slider)描述：归属、取值范围、typed 读写、文案解析器、步长。
public final class SliderSpec {
	private final GeometryGroup group;
	private final IconZones.Part part;
	private final int min;
	private final int max;
	private final Function1<StatusAppearance, Integer> maxFor;
	private final Function1<ModuleSettings, Integer> read;
	private final Function2<SettingsStore, Integer, Unit> write;
	private final Function1<StatusAppearance, Integer> titleRes;
	private final Function1<StatusAppearance, Integer> summaryRes;
	private final Function1<StatusAppearance, Boolean> enabled;
	private final int step;
	private final String suffix;
	private final SettingsPart editorOwner;

	// 默认参数：mask 位为 1 时改用 maxFor、step、suffix、editorOwner 的默认值。
	public SliderSpec(
	GeometryGroup group,
	IconZones.Part part,
	int min,
	int max,
	Function1<StatusAppearance, Integer> maxFor,
	Function1<ModuleSettings, Integer> read,
	Function2<SettingsStore, Integer, Unit> write,
	Function1<StatusAppearance, Integer> titleRes,
	Function1<StatusAppearance, Integer> summaryRes,
	Function1<StatusAppearance, Boolean> enabled,
	int step,
	String suffix,
	SettingsPart editorOwner,
	int mask,
	DefaultConstructorMarker marker) {
		// Only four mask bits are read here. 0x10 replaces maxFor with a CapturedIntLambda holding
		// max, 0x400 sets step to 1, 0x800 sets suffix to null and 0x1000 makes Appearance the
		// owner. For example, mask 0x1400 with step 5 gives step 1 and owner Appearance, and keeps
		// the given maxFor and suffix. marker is never read.
		this(group, part, min, max, (mask & 0x10) != 0 ? new CapturedIntLambda(max, (byte) 28) : maxFor, read, write,
				titleRes, summaryRes, enabled, (mask & 0x400) != 0 ? 1 : step, (mask & 0x800) != 0 ? null : suffix,
				(mask & 0x1000) != 0 ? SettingsPart.Appearance : editorOwner);
	}

	public SliderSpec(
	GeometryGroup group,
	IconZones.Part part,
	int min,
	int max,
	Function1<StatusAppearance, Integer> maxFor,
	Function1<ModuleSettings, Integer> read,
	Function2<SettingsStore, Integer, Unit> write,
	Function1<StatusAppearance, Integer> titleRes,
	Function1<StatusAppearance, Integer> summaryRes,
	Function1<StatusAppearance, Boolean> enabled,
	int step,
	String suffix,
	SettingsPart editorOwner) {
		this.group = group;
		this.part = part;
		this.min = min;
		this.max = max;
		this.maxFor = maxFor;
		this.read = read;
		this.write = write;
		this.titleRes = titleRes;
		this.summaryRes = summaryRes;
		this.enabled = enabled;
		this.step = step;
		this.suffix = suffix;
		this.editorOwner = editorOwner;
	}

	// 默认 maxFor：忽略外观，始终返回 max。
	private static final int _init_$lambda$0(int max, StatusAppearance appearance) {
		return max;
	}

	/**
	 * Public way to reach the default bound from outside the class; appearance is passed along but
	 * never used.
	 */
	public static int defaultMaxFor(int max, StatusAppearance appearance) {
		return _init_$lambda$0(max, appearance);
	}

	public final GeometryGroup getGroup() { return group; }

	public final IconZones.Part getPart() { return part; }

	public final int getMin() { return min; }

	public final int getMax() { return max; }

	public final Function1<StatusAppearance, Integer> getMaxFor() { return maxFor; }

	public final Function1<ModuleSettings, Integer> getRead() { return read; }

	public final Function2<SettingsStore, Integer, Unit> getWrite() { return write; }

	public final Function1<StatusAppearance, Integer> getTitleRes() { return titleRes; }

	public final Function1<StatusAppearance, Integer> getSummaryRes() { return summaryRes; }

	public final Function1<StatusAppearance, Boolean> getEnabled() { return enabled; }

	public final int getStep() { return step; }

	public final String getSuffix() { return suffix; }

	public final SettingsPart getEditorOwner() { return editorOwner; }

}
