/*
 * Names the sections that settings and their editors belong to, each with a label string resource
 * and, for some, the IconZones.Part it stands for. Companion.of maps a part to its section: some
 * parts are routed by hand, the rest by matching the part field, and null stays null. SliderSpec
 * defaults its editorOwner to Appearance.
 */
package io.github.bralefen.honorduo.ui.control;

import io.github.bralefen.honorduo.R;
import io.github.bralefen.honorduo.ui.render.IconZones;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


// spec 与编辑界面的归属层级。
public enum SettingsPart {
	Appearance(null, R.string.section_appearance),
	Trio(null, R.string.settings_group_trio),
	Battery(null, R.string.drawing_part_battery),
	Readouts(null, R.string.perf_pair_title),
	Wifi(IconZones.Part.WIFI, R.string.show_wifi_title),
	Mobile(IconZones.Part.MOBILE, R.string.show_mobile_title),
	Bolt(IconZones.Part.BOLT, R.string.show_bolt_title),
	Type(IconZones.Part.TYPE, R.string.show_mobile_type_title),
	Clock(IconZones.Part.CLOCK, R.string.drawing_occupant_clock),
	Shade(null, R.string.drawing_part_shade);

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
	private final IconZones.Part part;
	private final int labelRes;

	SettingsPart(IconZones.Part part, int labelRes) {
		this.part = part;
		this.labelRes = labelRes;
	}

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}

	public final int getLabelRes() {
		return labelRes;
	}

	public final IconZones.Part getPart() {
		return part;
	}

	public static final Companion Companion = new Companion();

	public static final class Companion {
		/**
		 * Parts with no section of their own are grouped by hand: VALUE goes to Battery, the
		 * readout parts to Readouts and both SIMs to Mobile.
		 */
		public final SettingsPart of(IconZones.Part spec) {
			if (spec == null)
				return null;
			switch (spec) {
				case VALUE:
					return Battery;
				case POWER:
				case TEMP:
				case CURRENT:
				case VOLTAGE:
				case FPS:
				case SIGNAL:
				case BT:
				case RUNNING:
					return Readouts;
				case SIM_1:
				case SIM_2:
					return Mobile;

				// The scan runs in declaration order and returns the first section whose part is
				// spec. Sections with a null part cannot match here, because spec is known to be
				// non-null, and a part that no section names gives null.
				default:
					for (SettingsPart p : SettingsPart.values()) // 其余可枚举
						if (p.part == spec)
							return p;
					return null;
			}
		}
	}
}
