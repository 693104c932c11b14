/*
 * Lists the groups that shape sliders are filed under, each holding the string resource id of its
 * title. getEntries returns one list, built from values() when the class loads, so every call gets
 * the same list.
 */
package io.github.bralefen.honorduo.ui.control;

import io.github.bralefen.honorduo.R;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum GeometryGroup {
	Scale(R.string.group_scale),
	Stroke(R.string.group_stroke),
	Text(R.string.group_text),
	Type(R.string.group_type),
	OutSignal(R.string.group_out_signal),
	Layout(R.string.group_layout),
	Track(R.string.group_track);

	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
	private final int titleRes;

	GeometryGroup(int id) {
		this.titleRes = id;
	}

	public static EnumEntries getEntries() {
		return $ENTRIES;
	}

	public final int getTitleRes() {
		return titleRes;
	}

}
