/*
 * Maps a charging state to one of four modes, each pointing at the Decor entry that holds its
 * colour setting, while Off has none.
 */
package io.github.bralefen.honorduo.model;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum ChargeMode {
    Off(null),
    Normal(Decor.Normal),
    Fast(Decor.Fast),
    Super(Decor.Super);

    public static final Companion Companion = new Companion();
    private final Decor color;

    ChargeMode(Decor decor) {
        this.color = decor;
    }

    /**
     * Null for Off.
     */
    public final Decor getColor() {
        return color;
    }

    public static ChargeMode of(boolean charging, boolean fast, boolean superFast) {
        return Companion.of(charging, fast, superFast);
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Not charging beats both speed flags, and superFast beats fast; e.g. of(true, true, true)
         * gives Super and of(false, true, true) gives Off.
         */
        public final ChargeMode of(boolean charging, boolean fast, boolean superFast) {
            if (!charging) {
                return Off;
            }
            if (superFast) {
                return Super;
            }
            return fast ? Fast : Normal;
        }
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
