/*
 * Installs the control-center hooks in SystemUI. They hide the header's power button when
 * configured, pass volume-slider touches to SliderPress, record each started output-switcher
 * dialog, and rescale the HnColumeContainer panel. install adds up what SystemUiHook.hook reports
 * for each group. A group whose class or method Refl cannot find adds 0, and the other groups
 * still install. The hooks here only register views or rewrite arguments. The hiding and the scale
 * math sit in HiddenViews, SliderPress and ShadePanelScale, and onConfigChanged hands those
 * trackers each new appearance.
 */
package io.github.bralefen.honorduo.hook.core;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import io.github.libxposed.api.XposedModule;
import io.github.bralefen.honorduo.hook.tracker.HiddenViews;
import io.github.bralefen.honorduo.hook.tracker.ShadePanelScale;
import io.github.bralefen.honorduo.hook.tracker.SliderPress;
import io.github.bralefen.honorduo.model.StatusAppearance;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import kotlin.collections.CollectionsKt;


/**
 * 控制中心改造：
 * - 隐藏右上"电源键"按钮（按配置）
 * - 音量滑块：把触摸事件交给 SliderPress 跟踪
 * - 音量切换弹窗：启动后登记弹窗实例（仅观察，不改布局）
 * - 控制中心面板图标容器（HnColumeContainer）等比缩放
 */
public final class ControlCenterHook {
    private static final String CLS_CONTROL_HEADER = "com.android.systemui.controllercenter.HnControlCenterHeader";
    private static final String CLS_SLIDER_VIEW =
            "com.android.systemui.settings.brightness.HnCentralSliderView";
    private static final String CLS_SWITCHER_UI =
            "com.android.systemui.media.dialog.MediaOutputSwitcherDialogUI";
    private static final String FIELD_POWER_BUTTON = "mPowerButton";
    public static final ControlCenterHook INSTANCE = new ControlCenterHook();

    private ControlCenterHook() {
    }

    /**
     * The result is the sum of the four groups, so 0 means none of them hooked anything.
     */
    public int install(XposedModule module, ClassLoader cl) {
        int count = 0;
        count += hookPowerButton(module, cl);
        count += hookVolumeSlider(module, cl);
        count += hookSwitcher(module, cl);
        count += hookPanelScale(module, cl);
        return count;
    }

    /**
     * HnColumeContainer 等比缩放：
     * - onFinishInflate 之后登记到 ShadePanelScale
     * - onMeasure 按 ShadePanelScale 改写 heightMeasureSpec
     * - View.setScaleX/Y：非内部写入换成 nativeScale 的结果
     * - ViewPropertyAnimator.scaleX/-By/Y/-By：经 mView 取目标 View，同样换成 nativeScale 的结果
     */
    private int hookPanelScale(XposedModule module, ClassLoader cl) {
        // All panel hooks depend on clsContainer, including the framework-wide View and
        // ViewPropertyAnimator ones, so none of them install when the container class is absent.
        Class<?> clsContainer = Refl.cls("com.android.systemui.statusbar.phone.HnColumeContainer", cl);
        if (clsContainer == null) {
            return 0;
        }
        int count = 0;
        // onFinishInflate: 原方法执行完后登记容器
        count += SystemUiHook.INSTANCE.hook(module,
                Refl.methodNamed(clsContainer, "onFinishInflate", 0),
                "honorduo-shade-scale",
                chain -> {
                    // The original onFinishInflate runs first, and the container is registered
                    // only after it returns.
                    Object result = chain.proceed();
                    Object self = chain.getThisObject();
                    if (self instanceof View) {
                        ShadePanelScale.INSTANCE.register((View) self);
                    }
                    return result;
                });
        // onMeasure: 直接改 heightMeasureSpec 参数
        count += SystemUiHook.INSTANCE.hook(module,
                Refl.methodNamed(clsContainer, "onMeasure", 2),
                "honorduo-shade-viewport",
                chain -> {
                    Object selfObj = chain.getThisObject();
                    if (!(selfObj instanceof View) || !clsContainer.isInstance(selfObj)) {
                        return chain.proceed();
                    }
                    View self = (View) selfObj;
                    // Argument 1 is heightMeasureSpec. When ShadePanelScale hands back the same
                    // spec, the call proceeds untouched. Otherwise only the height spec is
                    // replaced, and the width spec (argument 0) passes through as given.
                    int oldHms = (Integer) chain.getArg(1);
                    int newHms = ShadePanelScale.INSTANCE.heightMeasureSpec((View) self, oldHms);
                    if (oldHms == newHms) {
                        return chain.proceed();
                    }
                    return chain.proceed(new Object[]{chain.getArg(0), newHms});
                });
        // setScale 钩：钩的是 framework 的 android.view.View，只改写容器的非内部写入
        for (String mName : CollectionsKt.listOf("setScaleX", "setScaleY")) {
            // These hooks sit on android.view.View itself, so they fire for every view. The
            // isInstance filter limits the rewrite to the container. While internalWrite() is true
            // the value goes through unchanged, so a scale ShadePanelScale sets itself is not
            // passed through nativeScale a second time.
            count += SystemUiHook.INSTANCE.hook(module,
                    Refl.method(View.class, mName, Float.TYPE),
                    "honorduo-shade-" + mName,
                    chain -> {
                        Object self = chain.getThisObject();
                        if (self instanceof View && clsContainer.isInstance(self)
                                && !ShadePanelScale.INSTANCE.internalWrite()) {
                            return chain.proceed(new Object[]{
                                    ShadePanelScale.INSTANCE.nativeScale((View) self, (Float) chain.getArg(0))});
                        }
                        return chain.proceed();
                    });
        }
        // animator 钩：经 ViewPropertyAnimator 的 mView 取目标 View
        Field mView = Refl.field(ViewPropertyAnimator.class, "mView");
        // The target view is read from the private mView field on every call. The same nativeScale
        // conversion is applied to the absolute setters (scaleX, scaleY) and to the relative ones
        // (scaleXBy, scaleYBy).
        for (String mName : CollectionsKt.listOf("scaleX", "scaleY", "scaleXBy", "scaleYBy")) {
            count += SystemUiHook.INSTANCE.hook(module,
                    Refl.method(ViewPropertyAnimator.class, mName, Float.TYPE),
                    "honorduo-shade-anim-" + mName,
                    chain -> {
                        // If the reflective read gives anything other than a container View, the
                        // animation keeps its original value.
                        Object target = Refl.get(mView, chain.getThisObject());
                        if (target instanceof View && clsContainer.isInstance(target)) {
                            return chain.proceed(new Object[]{
                                    ShadePanelScale.INSTANCE.nativeScale((View) target, (Float) chain.getArg(0))});
                        }
                        return chain.proceed();
                    });
        }
        return count;
    }

    private int hookPowerButton(XposedModule module, ClassLoader cl) {
        Class<?> clsHeader = Refl.cls(CLS_CONTROL_HEADER, cl);
        if (clsHeader == null){
            return 0;
        }
        Method m = Refl.method(clsHeader, "onFinishInflate");
        if (m == null) {
            return 0;
        }
        // The button is read after the original onFinishInflate returns, and mPowerButton is
        // looked up on the runtime class. The view is only registered here, together with a
        // predicate on shadeHidePower. Whether it is hidden is left to HiddenViews, which
        // onConfigChanged feeds every new appearance.
        return SystemUiHook.INSTANCE.hook(module, m, "honorduo-cc-power", chain -> {
            Object result = chain.proceed();
            Object self = chain.getThisObject();
            if (self instanceof View) {
                Field f = Refl.field(self.getClass(), FIELD_POWER_BUTTON);
                Object power = Refl.get(f, self);
                if (power instanceof View) {
                    HiddenViews.INSTANCE.register((View) power, appearance -> appearance.shadeHidePower);
                }
            }
            return result;
        });
    }

    private int hookSwitcher(XposedModule module, ClassLoader cl) {
        // MediaOutputSwitcherDialogUI.start() 执行完后登记弹窗实例
        Class<?> clsSwitcher = Refl.cls(CLS_SWITCHER_UI, cl);
        if (clsSwitcher == null) {
            return 0;
        }
        Method m = Refl.methodNamed(clsSwitcher, "start", 0);
        if (m == null) {
            return 0;
        }
        // The dialog instance reaches SliderPress.remember only after the original start() has
        // finished. The hook always returns null, dropping any value start() returned.
        return SystemUiHook.INSTANCE.hook(module, m, "honorduo-cc-switcher", chain -> {
            chain.proceed();
            Object self = chain.getThisObject();
            if (self != null) {
                SliderPress.INSTANCE.remember(self);
            }
            return null;
        });
    }

    private int hookVolumeSlider(XposedModule module, ClassLoader cl) {
        Class<?> clsSlider = Refl.cls(CLS_SLIDER_VIEW, cl);
        if (clsSlider == null) {
            return 0;
        }
        // HnCentralSliderView.dispatchTouchEvent：触摸事件先交给 SliderPress，再走原方法
        Method m = Refl.methodNamed(clsSlider, "dispatchTouchEvent", 1);
        if (m == null) {
            return 0;
        }
        // The hook only observes. SliderPress sees the event before the original dispatch, and
        // chain.proceed always runs, so the slider's own handling and its return value stay
        // unchanged.
        return SystemUiHook.INSTANCE.hook(module, m, "honorduo-cc-slider-touch", chain -> {
            Object self = chain.getThisObject();
            // getAt reads the first argument out of the argument array, and the instanceof check
            // then guards the cast.
            Object arg0 = CollectionsKt.getOrNull(chain.getArgs(), 0);
            if (self instanceof View && arg0 instanceof MotionEvent) {
                // 仅 isSlider 认可的滑块参与跟踪
                if (SliderPress.INSTANCE.isSlider((View) self)) {
                    SliderPress.INSTANCE.onTouch((View) self, (MotionEvent) arg0);
                }
            }
            return chain.proceed();
        });
    }

    /**
     * Passes the new appearance to HiddenViews, whose registrations carry predicates such as
     * shadeHidePower. The shade icon scale goes to ShadePanelScale.
     */
    public void onConfigChanged(StatusAppearance appearance) {
        HiddenViews.INSTANCE.applyAll(appearance);
        ShadePanelScale.INSTANCE.applyAll(appearance.getShadeIconScale());
    }
}
