/*
 * Hides the second SIM and the network-type icon in the stock SystemUI signal views by hooking
 * three methods. MobileDataControllerImpl.updateSubs gets a copy of its subscription list with
 * slot 1 removed. SignalIconBinder.bind hides the mobile_type view inside its container before
 * binding. IconViewBinder.bind sets a network-type ImageView to GONE and skips binding it. install
 * seeds two volatile flags from ModuleConfig, and updateConfig overwrites them later. Every hook
 * reads the flags on each call, so a switch that is off simply lets the original methods run.
 * Failures inside a hook are caught, and each fallback path runs the original method with its
 * original arguments.
 */
package io.github.bralefen.honorduo.hook.core;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.github.libxposed.api.XposedModule;
import io.github.bralefen.honorduo.model.ModuleConfig;
import io.github.bralefen.honorduo.model.StatusAppearance;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;


/**
 * 原生信号图标微调（系统状态栏信号面板）：
 * - HideSim2         隐藏第二张卡（MobileDataControllerImpl.updateSubs 的订阅列表）
 * - HideNetType      隐藏网络制式图标（IconViewBinder 与 SignalIconBinder）
 *
 * 全部运行期开关：无需重启即可生效。
 */
public final class NativeSignalTweakHook {
    /** 被隐藏的副卡 slotId */
    private static final int HIDDEN_SLOT_ID = 1;

    private static final String CLS_MOBILE_DATA_CONTROLLER =
            "com.android.systemui.plugins.signal.MobileDataControllerImpl";
    private static final String CLS_ICON_VIEW_BINDER =
            "com.android.systemui.common.ui.binder.IconViewBinder";
    /** bind 的第 2 个参数是含制式图标的容器 */
    private static final String CLS_SIGNAL_ICON_BINDER =
            "com.android.systemui.statusbar.pipeline.mobile.ui.binder.SignalIconBinder";
    /** 网络制式图标 View 的资源 entry-name 集合 */
    private static final Set<String> TYPE_VIEW_NAMES = SetsKt.setOf("mobile_type", "mobile_signal_type");

    public static final NativeSignalTweakHook INSTANCE = new NativeSignalTweakHook();

    // 开关缓存为静态 volatile 字段：钩子每次调用时读取，运行期切换即时生效
    private static volatile boolean sHideSim2;
    private static volatile boolean sHideNetType;

    private NativeSignalTweakHook() {
    }

    /**
     * The flags are set before any hook is installed, so the first hooked call already sees the
     * configured values.
     */
    public int install(XposedModule module, ClassLoader cl) {
        int count = 0;
        StatusAppearance appearance = ModuleConfig.appearance();
        sHideSim2 = appearance.hideSim2;
        sHideNetType = appearance.hideNetType;
        count += hookUpdateSubs(module, cl);
        count += hookSignalIconBinder(module, cl);
        count += hookIconViewBinder(module, cl);
        return count;
    }

    /**
     * 运行期开关切换时刷新开关快照，钩子读取静态字段，新值即刻生效，无需重启。
     */
    public void updateConfig(boolean sim2, boolean netType) {
        sHideSim2 = sim2;
        sHideNetType = netType;
    }

    // ── HideSim2 ──

    /**
     * 把列表中 slotId==HIDDEN_SLOT_ID 的订阅剔除成一个新建列表（不改原列表）；
     * 少于两项或无可剔除时返回 null。slotId 读取失败的条目保留。
     */
    private List<?> filterSubs(List<?> subs) {
        // Lists with fewer than two entries are never pruned, so a one-SIM list stays as it is
        // even when its only entry is in slot 1.
        if (subs == null || subs.size() < 2) {
            return null;
        }
        List<Object> kept = new ArrayList<>();
        for (Object sub : subs) {
            Integer slot = null;
            if (sub != null) {
                try {
                    // getField only finds public fields. A null entry, or one with a missing or
                    // non-public slotId, keeps slot as null and is therefore retained.
                    slot = sub.getClass().getField("slotId").getInt(sub);
                } catch (Throwable e) {
                    slot = null;
                }
            }
            if (slot == null || slot != HIDDEN_SLOT_ID) {
                kept.add(sub);
            }
        }
        // Example: slots [0, 1] keep [0], the sizes 1 and 2 differ, and the new list is returned.
        // Slots [0, 0] keep both entries, the sizes match, and null tells the hook to call the
        // original unchanged.
        return kept.size() != subs.size() ? kept : null;
    }

    private int hookUpdateSubs(XposedModule module, ClassLoader cl) {
        // 按名称 updateSubs 且唯一形参为 List 识别方法
        Class<?> clsController = Refl.cls(CLS_MOBILE_DATA_CONTROLLER, cl);
        if (clsController == null) {
            return 0;
        }
        Method m = null;
        try {
            // Takes the first declared updateSubs whose single parameter is a List or a List
            // subtype, and makes it accessible. Any reflection error leaves m as null.
            for (Method candidate : clsController.getDeclaredMethods()) {
                if (Intrinsics.areEqual(candidate.getName(), "updateSubs") && candidate.getParameterTypes().length == 1
                    && List.class.isAssignableFrom(candidate.getParameterTypes()[0])) {
                    candidate.setAccessible(true);
                    m = candidate;
                    break;
                }
            }
        } catch (Throwable e) {
            m = null;
        }
        return SystemUiHook.INSTANCE.hook(module, m, "honorduo-hide-sim2", chain -> {
            // With the flag off, the original runs with the caller's list. Every path returns the
            // original's result, null only when both calls below fail.
            if (!sHideSim2) {
                return chain.proceed();
            }
            List<?> pruned;
            try {
                Object arg = chain.getArg(0);
                pruned = filterSubs(arg instanceof List ? (List<?>) arg : null);
            } catch (Throwable e) {
                pruned = null;
            }
            // null covers every no-change case: the argument is not a List, it is too short,
            // nothing is in slot 1, or filtering threw.
            if (pruned == null) {
                return chain.proceed();
            }
            // 以新列表调用原方法；失败时降级为原参数调用，绝不挂调用方
            try {
                // proceedWith swaps in the pruned copy as the only argument. If that throws, the
                // original is retried with the unmodified arguments. A second failure is dropped,
                // so the caller of updateSubs never receives an exception from here.
                return chain.proceedWith(chain.getThisObject(), new Object[]{pruned});
            } catch (Throwable swallowed) {
                try {
                    return chain.proceed();
                } catch (Throwable ignored) {
                }
            }
            return null;
        });
    }

    // ── HideNetType ──

    private int hookSignalIconBinder(XposedModule module, ClassLoader cl) {
        // bind 前先在 arg1 容器内按 mobile_type 定位并隐藏制式图标
        Class<?> clsBinder = Refl.cls(CLS_SIGNAL_ICON_BINDER, cl);
        if (clsBinder == null) {
            return 0;
        }
        // Only a six-parameter bind is matched. Argument 1 is the view that is searched for
        // mobile_type.
        Method m = Refl.methodNamed(clsBinder, "bind", 6);
        if (m == null) {
            return 0;
        }
        return SystemUiHook.INSTANCE.hook(module, m, "honorduo-hide-net-type-bind", chain -> {
            try {
                if (sHideNetType) {
                    Object arg1 = chain.getArg(1);
                    View container = arg1 instanceof View ? (View) arg1 : null;
                    if (container != null) {
                        hideMobileType(container);
                    }
                }
            } catch (Throwable ignored) {
            }
            return chain.proceed(); // 无论隐藏是否出错都调用原 bind
        });
    }

    /** 容器内按 mobile_type 的 resId 定位制式 View 并隐藏 */
    private void hideMobileType(View root) {
        // Nothing changes when mobile_type has no id in the container's package or when no
        // descendant carries that id.
        View iconView = findByEntryName(root, "mobile_type");
        if (iconView == null) {
            return;
        }
        try {
            iconView.setVisibility(View.GONE);
            // 清掉结束侧边距，避免隐藏后留白
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            ViewGroup.MarginLayoutParams margins =
                    layoutParams instanceof ViewGroup.MarginLayoutParams
                            ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            if (margins != null) {
                margins.setMarginEnd(0);
            }
        } catch (Throwable ignored) {
        }
    }

    private int hookIconViewBinder(XposedModule module, ClassLoader cl) {
        Class<?> clsBinder = Refl.cls(CLS_ICON_VIEW_BINDER, cl);
        if (clsBinder == null) {
            return 0;
        }
        Method m = Refl.methodNamed(clsBinder, "bind", 2);
        if (m == null) {
            return 0;
        }
        return SystemUiHook.INSTANCE.hook(module, m, "honorduo-hide-net-type-icon", chain -> {
            // 前两个参数中找制式图标；找到则隐藏并跳过原 bind
            ImageView typeIcon = null;
            try {
                if (sHideNetType) {
                    // Only arguments 0 and 1 are checked, and the first ImageView with a
                    // network-type entry name is taken.
                    for (int i = 0; i < 2; i++) {
                        Object arg = chain.getArg(i);
                        ImageView iv = arg instanceof ImageView ? (ImageView) arg : null;
                        if (iv != null && isTypeIconView(iv)) {
                            typeIcon = iv;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                typeIcon = null;
            }
            // When a type icon is found, the original bind is skipped for that whole call and the
            // icon only gets GONE. When the flag is off, no argument matches, or the search threw,
            // the original bind runs.
            if (typeIcon != null) {
                try {
                    typeIcon.setVisibility(View.GONE);
                } catch (Throwable ignored) {
                }
            } else {
                return chain.proceed();
            }
            return null;
        });
    }

    /**
     * 按资源 entry-name 识别网络制式图标（见 TYPE_VIEW_NAMES）；
     * id 为 0 或取名出错时返回 false。
     */
    private boolean isTypeIconView(View v) {
        String entryName;
        try {
            int resId = v.getId();
            // An id of 0 has no entry name, so it is treated as not a type icon without a lookup.
            // getResourceEntryName throws for ids it cannot resolve, and the catch turns that into
            // false.
            entryName = resId == 0 ? null : v.getResources().getResourceEntryName(resId);
        } catch (Throwable e) {
            entryName = null;
        }
        return entryName != null && TYPE_VIEW_NAMES.contains(entryName);
    }

    /** 按 entry-name 递归查找节点（命中即停，不再下钻）；查不到 resId（为 0）时直接放弃 */
    private View findByEntryName(View root, String entryName) {
        Resources resources = root.getResources();
        int wantedId;
        try {
            // The id is resolved again at every recursion level, using the package of the current
            // view's context. A 0 result at any level ends that branch.
            wantedId = resources.getIdentifier(entryName, "id", root.getContext().getPackageName());
        } catch (Throwable e) {
            wantedId = 0;
        }
        if (wantedId == 0) {
            return null;
        }
        if (root.getId() == wantedId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            // The search is depth-first in child order. A match inside an earlier child's subtree
            // is returned even if a later sibling also matches.
            for (int i = 0, n = vg.getChildCount(); i < n; i++) {
                View found = findByEntryName(vg.getChildAt(i), entryName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
