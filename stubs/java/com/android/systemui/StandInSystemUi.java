/*
 * Stand-in of Honor's SystemUI for this project: build(context) does what SystemUI does when it
 * starts, with the stand-in classes of this package: it makes SystemUI's context, its singletons
 * (registered with Dependency), and inflates the status bar window (HwPhoneStatusBarView >
 * HwStatusbarContents > clock, notification_icon_area, HwSystemIcons with network speed, status
 * icons, Wi-Fi and mobile signal, battery) and the shade window (notification-centre header,
 * control centre), calling onFinishInflate children first as LayoutInflater does; then it starts
 * the media output switcher and the header's minute tick and binds a first signal state (Wi-Fi 3
 * bars, two SIMs). Windows are added by the window controller's attach$1 and by attachShade.
 */
package com.android.systemui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.hardware.display.DisplayManager;
import android.service.notification.StatusBarNotification;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.policy.SystemBarUtils;
import com.android.systemui.battery.HwBatteryManager;
import com.android.systemui.battery.HwStatusBarBatteryView;
import com.android.systemui.controllercenter.HnControlCenterHeader;
import com.android.systemui.controllercenter.QsVolumeContainer;
import com.android.systemui.media.dialog.MediaOutputSwitcherDialogUI;
import com.android.systemui.networkspeed.NetworkSpeedView;
import com.android.systemui.operatorname.HwOperatorIconParentView;
import com.android.systemui.plugins.Dependency;
import com.android.systemui.plugins.signal.MobileDataControllerImpl;
import com.android.systemui.settings.brightness.HnCentralSliderView;
import com.android.systemui.statusbar.HwStatusbarContents;
import com.android.systemui.statusbar.HwSystemIcons;
import com.android.systemui.statusbar.SignalUnitNormalView;
import com.android.systemui.statusbar.StatusBarIconView;
import com.android.systemui.statusbar.notification.HwNotificationFeatureImpl;
import com.android.systemui.statusbar.notification.HwNotificationFilterImpl;
import com.android.systemui.statusbar.notification.panelheader.NotifCenterHeaderInteractorImpl;
import com.android.systemui.statusbar.notification.panelheader.NotifMgeBtn;
import com.android.systemui.statusbar.notification.panelheader.viewmodel.NotifCenterHeaderViewModelImpl;
import com.android.systemui.statusbar.phone.HnColumeContainer;
import com.android.systemui.statusbar.phone.HnPanelViewControllerImpl;
import com.android.systemui.statusbar.phone.HnPhoneStatusBarAnimController;
import com.android.systemui.statusbar.phone.HwNotchStatusBar;
import com.android.systemui.statusbar.phone.HwNotificationIconContainer;
import com.android.systemui.statusbar.phone.HwPhoneStatusBarPolicy;
import com.android.systemui.statusbar.phone.HwPhoneStatusBarView;
import com.android.systemui.statusbar.phone.StatusBar;
import com.android.systemui.statusbar.phone.StatusBarNotificationView;
import com.android.systemui.statusbar.pipeline.mobile.ui.binder.SignalIconBinder;
import com.android.systemui.statusbar.window.StatusBarWindowControllerImpl;
import com.android.systemui.time.HwStatusBarClock;
import com.android.systemui.time.TimeManager;
import com.android.systemui.utils.HnSignalUtils;

import io.github.libxposed.api.StandInFramework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class StandInSystemUi {

    public static final String PACKAGE = "com.android.systemui";

    private static final Method GET_STATUS_BAR_HEIGHT =
            StandInFramework.method(SystemBarUtils.class, "getStatusBarHeight", Context.class);
    private static final Method ON_FINISH_INFLATE = StandInFramework.method(View.class, "onFinishInflate");

    /**
     * SystemUI's context: the base context on the default display (SystemBarUtils reads the
     * display's cutout), under SystemUI's package name, with its resources.
     */
    public static final class SystemUiContext extends ContextWrapper {
        private final Resources resources;

        public SystemUiContext(Context base) {
            super(base.createDisplayContext(base.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY)));
            resources = new StandInResources(getBaseContext().getResources());
        }

        @Override
        public Resources getResources() {
            return resources;
        }

        @Override
        public String getPackageName() {
            return PACKAGE;
        }

        @Override
        public Context getApplicationContext() {
            // Unlike ContextWrapper, which returns the base context's application context, this
            // returns the wrapper itself, so code that switches to the application context still
            // gets StandInResources and SystemUI's package name.
            return this;
        }
    }

    public final Context context;

    // The status bar window.
    public final HwPhoneStatusBarView statusBar;
    public final HwStatusbarContents contents;
    public final HwStatusBarClock clock;
    public final HwNotificationIconContainer notificationIcons;
    public final HwSystemIcons systemIcons;
    public final NetworkSpeedView networkSpeed;
    public final LinearLayout statusIcons;
    public final HwOperatorIconParentView operatorIcons;
    public final ImageView wifiSignal;
    public final LinearLayout mobileCombo;
    public final SignalUnitNormalView[] mobileUnits = new SignalUnitNormalView[2];
    public final HwStatusBarBatteryView battery;
    public final View privacyChip;

    // The shade window: notification-centre header and control centre.
    public final FrameLayout shadeWindow;
    public final LinearLayout shadeHeader;
    public final TextView shadeDate;
    public final NotifMgeBtn bell;
    public final HnColumeContainer controlCenter;
    public final HnControlCenterHeader controlCenterHeader;
    public final HnCentralSliderView volumeSlider;

    // Singletons.
    public final HwBatteryManager batteryManager;
    public final StatusBarWindowControllerImpl windowController;
    public final HwPhoneStatusBarPolicy policy;
    public final HnPhoneStatusBarAnimController animController;
    public final HnPanelViewControllerImpl panelController;
    public final HwNotchStatusBar notchStatusBar;
    public final MobileDataControllerImpl mobileDataController;
    public final TimeManager timeManager;
    public final NotifCenterHeaderInteractorImpl headerInteractor;
    public final NotifCenterHeaderViewModelImpl headerViewModel;
    public final HwNotificationFeatureImpl notificationFeature;
    public final HwNotificationFilterImpl notificationFilter;
    public final MediaOutputSwitcherDialogUI mediaOutputSwitcher;

    public static StandInSystemUi build(Context base) {
        return new StandInSystemUi(new SystemUiContext(base));
    }

    private StandInSystemUi(Context context) {
        this.context = context;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;

        statusBar = new HwPhoneStatusBarView(context);
        contents = new HwStatusbarContents(context);
        contents.setPaddingRelative(dp(8), 0, dp(8), 0);
        statusBar.addView(contents, new FrameLayout.LayoutParams(match, match));

        LinearLayout leftSide = row();
        contents.addView(leftSide, new LinearLayout.LayoutParams(0, match, 1f));
        clock = new HwStatusBarClock(context);
        clock.setId(R.id.clock);
        clock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        clock.setGravity(Gravity.CENTER_VERTICAL);
        clock.setSingleLine();
        leftSide.addView(clock, new LinearLayout.LayoutParams(wrap, wrap));
        StatusBarNotificationView notificationArea = new StatusBarNotificationView(context);
        notificationArea.setId(R.id.notification_icon_area);
        LinearLayout.LayoutParams areaParams = new LinearLayout.LayoutParams(0, match, 1f);
        areaParams.setMarginStart(dp(6));
        leftSide.addView(notificationArea, areaParams);
        notificationIcons = new HwNotificationIconContainer(context);
        notificationIcons.setId(R.id.notificationIcons);
        notificationArea.addView(notificationIcons, new FrameLayout.LayoutParams(match, match));

        systemIcons = new HwSystemIcons(context);
        contents.addView(systemIcons, new LinearLayout.LayoutParams(wrap, match));
        LinearLayout networkArea = row();
        networkArea.setId(R.id.network_area_icons);
        systemIcons.addView(networkArea, new LinearLayout.LayoutParams(wrap, match));
        networkSpeed = new NetworkSpeedView(context);
        networkSpeed.setId(R.id.network_speed_view);
        networkSpeed.setVisibility(View.GONE);
        networkArea.addView(networkSpeed, new LinearLayout.LayoutParams(wrap, match));

        statusIcons = row();
        statusIcons.setId(R.id.statusIcons);
        systemIcons.addView(statusIcons, new LinearLayout.LayoutParams(wrap, match));
        operatorIcons = new HwOperatorIconParentView(context);
        statusIcons.addView(operatorIcons, new LinearLayout.LayoutParams(wrap, match));
        StatusBarIconView alarm = new StatusBarIconView(context, context.getString(com.android.internal.R.string.status_bar_alarm_clock));
        alarm.setImageResource(R.drawable.stat_sys_alarm);
        statusIcons.addView(alarm, new LinearLayout.LayoutParams(wrap, match));
        StatusBarIconView bluetooth = new StatusBarIconView(context, context.getString(com.android.internal.R.string.status_bar_bluetooth));
        bluetooth.setImageResource(R.drawable.stat_sys_data_bluetooth_connected);
        bluetooth.setVisibility(View.GONE);
        statusIcons.addView(bluetooth, new LinearLayout.LayoutParams(wrap, match));

        LinearLayout signalIcons = row();
        signalIcons.setId(R.id.signalIcons);
        systemIcons.addView(signalIcons, new LinearLayout.LayoutParams(wrap, match));
        FrameLayout wifiCombo = new FrameLayout(context);
        wifiCombo.setId(R.id.wifi_combo);
        signalIcons.addView(wifiCombo, new LinearLayout.LayoutParams(wrap, match));
        wifiSignal = new ImageView(context);
        wifiCombo.addView(wifiSignal, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        mobileCombo = row();
        mobileCombo.setId(R.id.mobile_combo);
        signalIcons.addView(mobileCombo, new LinearLayout.LayoutParams(wrap, match));
        for (int slot = 0; slot < mobileUnits.length; slot++) {
            mobileUnits[slot] = new SignalUnitNormalView(context);
            mobileCombo.addView(mobileUnits[slot], new LinearLayout.LayoutParams(wrap, match));
        }
        battery = new HwStatusBarBatteryView(context);
        battery.setId(R.id.battery);
        LinearLayout.LayoutParams batteryParams = new LinearLayout.LayoutParams(wrap, wrap);
        batteryParams.gravity = Gravity.CENTER_VERTICAL;
        batteryParams.setMarginStart(dp(4));
        systemIcons.addView(battery, batteryParams);

        privacyChip = new View(context);
        privacyChip.setBackground(oval(0xFF35C759));
        privacyChip.setVisibility(View.GONE);
        LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(dp(6), dp(6));
        chipParams.gravity = Gravity.CENTER_VERTICAL;
        chipParams.setMarginStart(dp(4));
        contents.addView(privacyChip, chipParams);

        for (View view : new View[]{clock, notificationIcons, networkSpeed, statusIcons, signalIcons, battery}) {
            contents.addDarkReceiver(view);
        }

        shadeWindow = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(16), dp(16), dp(16), dp(16));
        shadeWindow.addView(column, new FrameLayout.LayoutParams(match, wrap));
        shadeHeader = row();
        shadeHeader.setVisibility(View.GONE);
        column.addView(shadeHeader, new LinearLayout.LayoutParams(match, wrap));
        shadeDate = new TextView(context);
        shadeHeader.addView(shadeDate, new LinearLayout.LayoutParams(0, wrap, 1f));
        bell = new NotifMgeBtn(context);
        bell.setImageDrawable(oval(0xFFFFFFFF));
        shadeHeader.addView(bell, new LinearLayout.LayoutParams(dp(24), dp(24)));
        controlCenter = new HnColumeContainer(context);
        controlCenter.setVisibility(View.GONE);
        column.addView(controlCenter, new LinearLayout.LayoutParams(match, wrap));
        controlCenterHeader = new HnControlCenterHeader(context);
        controlCenter.addView(controlCenterHeader, new LinearLayout.LayoutParams(match, wrap));
        ImageView power = new ImageView(context);
        power.setId(R.id.power_button);
        power.setImageDrawable(oval(0xFFFFFFFF));
        controlCenterHeader.addView(power, new LinearLayout.LayoutParams(dp(24), dp(24)));
        QsVolumeContainer volume = new QsVolumeContainer(context);
        controlCenter.addView(volume, new LinearLayout.LayoutParams(match, wrap));
        volumeSlider = new HnCentralSliderView(context);
        volume.addView(volumeSlider, new FrameLayout.LayoutParams(match, wrap));

        batteryManager = HwBatteryManager.getInstance();
        batteryManager.start(context);
        windowController = new StatusBarWindowControllerImpl(context, statusBar);
        policy = new HwPhoneStatusBarPolicy(context, statusIcons);
        animController = new HnPhoneStatusBarAnimController(contents);
        panelController = new HnPanelViewControllerImpl(shadeHeader, controlCenter);
        notchStatusBar = new HwNotchStatusBar();
        mobileDataController = new MobileDataControllerImpl(mobileCombo);
        timeManager = new TimeManager();
        Dependency.set(TimeManager.class, timeManager);
        Dependency.set(StatusBar.class, new StatusBar(context));
        headerInteractor = new NotifCenterHeaderInteractorImpl();
        headerViewModel = new NotifCenterHeaderViewModelImpl();
        notificationFeature = new HwNotificationFeatureImpl();
        notificationFilter = new HwNotificationFilterImpl(notificationFeature);
        mediaOutputSwitcher = new MediaOutputSwitcherDialogUI(context);
        shadeDate.setOnClickListener(v -> headerViewModel.onClickDate());
        headerInteractor.getTimeManager().addCallback(
                () -> shadeDate.setText(headerInteractor.getCurrentClockDate(System.currentTimeMillis())));

        finishInflate(statusBar);
        finishInflate(shadeWindow);

        mediaOutputSwitcher.start();
        headerInteractor.getTimeManager().updateNextTimeMinute(0);
        HnSignalUtils.setIconForView(wifiSignal, R.drawable.stat_sys_wifi_signal_3);
        mobileDataController.updateSubs(List.of(new MobileDataControllerImpl.SubInfo(0, 1),
                new MobileDataControllerImpl.SubInfo(1, 2)));
        SignalIconBinder.bind(0, mobileUnits[0], R.drawable.stat_sys_signal_4, R.drawable.stat_sys_data_fully_connected_5g, true, true);
        SignalIconBinder.bind(1, mobileUnits[1], R.drawable.stat_sys_signal_2, R.drawable.stat_sys_data_fully_connected_4g, false, true);
    }

    /** Adds the shade window (notification-centre header and control centre) over the screen. */
    public void attachShade() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_NOTIFICATION_SHADE,
                WindowManager.LayoutParams.FLAG_SPLIT_TOUCH, PixelFormat.TRANSLUCENT);
        lp.setTitle("NotificationShade");
        context.getSystemService(WindowManager.class).addView(shadeWindow, lp);
    }

    /** Shows a notification's icon in the status bar, as SystemUI does when it is posted. */
    public StatusBarIconView addNotificationIcon(StatusBarNotification sbn) {
        StatusBarIconView icon = new StatusBarIconView(context, sbn.getKey());
        notificationIcons.addView(icon);
        icon.setNotification(sbn, true);
        return icon;
    }

    /** SystemBarUtils.getStatusBarHeight, called through the framework (SystemUI's calls are hooked). */
    public static int statusBarHeight(Context context) {
        return (Integer) StandInFramework.call(GET_STATUS_BAR_HEIGHT, null, new Object[]{context},
                (t, a) -> SystemBarUtils.getStatusBarHeight((Context) a[0]));
    }

    /** Calls onFinishInflate on the view after its children, as LayoutInflater does. */
    private static void finishInflate(View view) {
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) finishInflate(group.getChildAt(i));
        }
        try {
            ON_FINISH_INFLATE.invoke(view);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("onFinishInflate of " + view, e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    private GradientDrawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
