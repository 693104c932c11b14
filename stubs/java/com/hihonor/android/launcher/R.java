/*
 * Stand-in of the Honor launcher's resource ids for this project: the one name the module looks up
 * (Refl.resId reads com.hihonor.android.launcher.R$id), the home screen's search bar, under package
 * id 0x7d so it never meets the app's own 0x7f ids or the stand-in SystemUI's 0x7e ones.
 */
package com.hihonor.android.launcher;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int desktop_search_enter = 0x7d010001;

        private id() {
        }
    }
}
