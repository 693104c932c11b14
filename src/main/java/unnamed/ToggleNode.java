/*
 * Fills the config passed to t1 from toggleState: jt1.l records the state, jt1.e adds l3.F, and
 * jt1.g adds an AutofillValue toggle derived by comparing the state with n92.Indeterminate and n92.Off.
 * Finally, jt1.d adds an l92 bound to the same config.
 */
package unnamed;

import android.view.autofill.AutofillValue;

public final class ToggleNode extends tn {
    public n92 toggleState;

    @Override
    public final void t1(final lt1 config) {
        jt1.l(config, this.toggleState);
        jt1.e(config, l3.F);
        final n92 toggleState = this.toggleState;
        final boolean b = toggleState != n92.Indeterminate && toggleState != n92.Off;
        jt1.g(config, new y6(AutofillValue.forToggle(b)));
        jt1.d(config, new l92(config, (byte) 1));
    }

    public ToggleNode(final t41 source, final vk0 indication, final boolean flag, final boolean enabled, final String label, final vm1 role, final ke0 onClick) {
        super(source, indication, flag, enabled, label, role, onClick);
    }
}
