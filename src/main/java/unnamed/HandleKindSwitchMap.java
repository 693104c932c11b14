/*
 * Gives Handle ordinals fixed case numbers: ordinal 1 maps to 1, ordinal 2 to 2 and ordinal 0
 * to 3, and any other ordinal stays 0.
 */
package unnamed;

import androidx.compose.foundation.text.Handle;

// Maps Handle ordinals to the case labels used when switching on a handle.
public abstract class HandleKindSwitchMap {
    public static final int[] $SwitchMap$unnamed$HandleKind;

    static {
        int[] iArr = new int[Handle.values().length];
        $SwitchMap$unnamed$HandleKind = iArr;
        // A NoSuchFieldError leaves that entry at 0.
        try {
            iArr[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            iArr[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
