/*
 * Adapts a seven-argument call into a settingRow call. It casts the untyped arguments and asks the
 * composer for any change flag the caller left unset. It then either runs settingRow with
 * BaseModifier.INSTANCE as the modifier or skips to the group end, and always returns
 * UnitValue.INSTANCE.
 */
package unnamed;

// Composable lambda body: unpacks its arguments and forwards them to settingRow with remapped change flags.
public final class ComposableLambdaWrapper implements SevenArgFunction {

    @Override
    public final Object invoke(Object label, Boolean flag, Object icon, Object callback, Object action, ComposerState composer, Integer changed) {
        String text = (String) label;
        boolean booleanValue = flag;
        RowIcon rowIcon = (RowIcon) icon;
        ValueCallback valueCallback = (ValueCallback) callback;
        NoArgFunction noArgFunction = (NoArgFunction) action;
        int intValue = changed;
        BaseModifier modifier = BaseModifier.INSTANCE;
        int i = intValue;
        // Each argument has its own bit slot in changed, and a slot of zero means the caller did
        // not know whether it changed. The composer is then asked, recording 4 for changed or 2
        // for unchanged here, and likewise 32 or 16, 256 or 128 and so on below.
        if ((intValue & 6) == 0) {
            i = (composer.changed(modifier) ? 4 : 2) | intValue;
        }
        if ((intValue & 48) == 0) {
            i |= composer.changed(text) ? 32 : 16;
        }
        if ((intValue & 384) == 0) {
            i |= composer.changedBoolean(booleanValue) ? 256 : 128;
        }
        if ((intValue & 3072) == 0) {
            i |= composer.changed(rowIcon) ? 2048 : 1024;
        }
        if ((intValue & 24576) == 0) {
            i |= composer.changedInstance(valueCallback) ? 16384 : 8192;
        }
        if ((intValue & 196608) == 0) {
            i |= composer.changedInstance(noArgFunction) ? 131072 : 65536;
        }
        if (composer.shouldExecute(i & 1, (599187 & i) != 599186)) {
            // Flags are moved to match settingRow's parameter order. Text's 32 shifts right by 3
            // to 4, the modifier's 4 shifts left by 9 to 2048, and the callback and action bits
            // stay in place. Bit 0 is not forwarded by any of the masks.
            SettingRows.settingRow(text, booleanValue, rowIcon, modifier, valueCallback, noArgFunction, composer, (i & 458752) | ((i >> 3) & 1022) | ((i << 9) & 7168) | (57344 & i));
        } else {
            composer.skipToGroupEnd();
        }

        return UnitValue.INSTANCE;
    }
}
