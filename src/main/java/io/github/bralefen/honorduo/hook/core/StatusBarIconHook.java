/*
 * Replaces, hides or recolors status bar icons by intercepting drawable lookups from Resources and
 * TypedArray. Each intercepted call first lets the stock getter run. It then passes the resource
 * id and the stock drawable to lookup. lookup resolves the entry name once per id and picks one
 * result: a transparent drawable, a recoloring wrapper, a PNG decoded from the module's own apk,
 * or the stock result. The four toggles and the apk path are static state seeded by install, which
 * must run before lookups can load assets. updateConfig later changes the toggles and asks every
 * wrapper handed out so far to redraw.
 */
package io.github.bralefen.honorduo.hook.core;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;
import io.github.bralefen.honorduo.model.ModuleConfig;
import io.github.bralefen.honorduo.model.StatusAppearance;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.DockBackgroundInterceptor;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class StatusBarIconHook {
    /**
     * Single shared instance: the static hook callbacks send every lookup through it, and its
     * monitor guards opening the zip.
     */
    public static final StatusBarIconHook INSTANCE = new StatusBarIconHook();

    /**
     * Entry names replaced by a transparent drawable while the alarm toggle is on.
     */
    private static final Set<String> ALARM_ENTRIES = ArraysKt.toSet(new String[]{"stat_sys_alarm", "stat_sys_alarm_dim"});

    /**
     * Entry names of the main Bluetooth glyph. The Bluetooth toggle hides them; otherwise they are
     * wrapped for recoloring and can take a status asset as their base.
     */
    private static final Set<String> BLUETOOTH_ENTRIES = ArraysKt.toSet(new String[]{"stat_sys_data_bluetooth",
            "stat_sys_data_bluetooth_connected"});

    /* entry-name prefixes of Bluetooth device and accessory icons */
    private static final List<String> BLUETOOTH_DEVICE_PREFIXES = CollectionsKt.listOf(new String[]{"ic_hnstatusbar_bluetooth_device_",
            "ic_hnstatusbar_bluetooth_battery", "ic_hnstatusbar_earphone_battery", "ic_hnstatusbar_earservices_battery",
            "ic_hnstatusbar_loudspeaker_battery", "ic_hnstatusbar_magicpencil_battery",
            "stat_sys_data_bluetooth_register_", "stat_sys_data_bluetooth_unregister_",
            "stat_sys_data_bluetooth_voice_"});

    /**
     * An id mapped to this value is skipped by lookup without asking Resources again.
     */
    private static final String EMPTY_ENTRY_SENTINEL = "";   /* concurrent maps reject null values */

    /* density the module's PNG assets are decoded at */
    private static final int BITMAP_IN_DENSITY = 480;

    /**
     * Toggles, seeded from {@code ModuleConfig.appearance()} at install time and updated live by
     * {@link #updateConfig(boolean, boolean, boolean, boolean)}.
     */
    private static volatile boolean sWifiEnabled;
    private static volatile boolean sStatusEnabled;
    private static volatile boolean sHideAlarm;
    private static volatile boolean sHideBluetooth;

    /* module apk location; its zip holds the replacement icon assets and is opened lazily */
    private static volatile String sModuleApkPath;
    /**
     * Stays null until ensureZip opens the apk; once set it is reused for every later asset read.
     */
    private static volatile java.util.zip.ZipFile sModuleZip;

    /* decoded asset bitmaps, keyed by resource entry name */
    private static final ConcurrentHashMap<String, Bitmap> sWifiCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Bitmap> sStatusCache = new ConcurrentHashMap<>();

    /* resource id → entry name; EMPTY_ENTRY_SENTINEL marks ids whose name could not be resolved */
    private static final ConcurrentHashMap<Integer, String> RES_ID_ENTRY_CACHE = new ConcurrentHashMap<>();

    /* Wi-Fi signal glyph names; group 1 is the signal level 0..4 */
    private static final Pattern wifiSignal = Pattern.compile("stat_sys_(?:charged_)?wifi(?:\\d|\\dplus|\\d_plus|\\d_\\d(?:plus)?)?_signal_([0-4])(?:_fully)?");

    /* wrappers handed out so far; invalidated when the configuration changes */
    private static final WeakHashMap<Drawable, Unit> recolorableDrawables = new WeakHashMap<>();

    private StatusBarIconHook() {}

    /**
     * Opens the module apk as a zip on first need, using double-checked locking over the volatile
     * field so concurrent callers open it at most once. Returns null when install has not set the
     * path yet, the file is missing or opening throws. Those failures are not remembered, so the
     * next call tries again.
     */
    private ZipFile ensureZip() {
        final ZipFile existing = sModuleZip;
        if (existing != null) return existing;
        synchronized (this) {
            if (sModuleZip != null) return sModuleZip;
            final String apk = sModuleApkPath;
            if (apk == null) return null;
            ZipFile opened;
            try {
                opened = new File(apk).exists() ? new ZipFile(apk) : null;
            } catch (Throwable e) {
                opened = null;
            }
            if (opened != null) sModuleZip = opened;
            return opened;
        }
    }

    /**
     * Returns the PNG at assetDir + name + ".png", e.g. assets/wifi/stat_sys_wifi_signal_3.png.
     * Only successful decodes are cached by entry name. A missing entry, an undecodable stream or
     * any thrown error gives null and caches nothing, so the zip is searched again on the next
     * request for that name.
     */
    private Bitmap getIcon(String assetDir, String name, ConcurrentHashMap<String, Bitmap> cache) {
        Bitmap cached = cache.get(name);
        if (cached != null) return cached;
        final ZipFile zip = ensureZip();
        if (zip == null) return null;
        try {
            final ZipEntry entry = zip.getEntry(assetDir + name + ".png");
            if (entry == null) return null;
            try (InputStream in = zip.getInputStream(entry)) {
                final BitmapFactory.Options debug = new BitmapFactory.Options();
                /* BitmapDrawable scales from this density to the display density. */
                debug.inDensity = BITMAP_IN_DENSITY;
                final Bitmap bitmap = BitmapFactory.decodeStream(in, null, debug);
                if (bitmap != null) cache.put(name, bitmap);
                return bitmap;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /** Callback for {@code Resources.getDrawableForDensity}. */
    public static Object interceptDrawableForDensity(XposedInterface.Chain chain) throws Throwable {
        return interceptResourcesDrawable(chain);
    }

    /** Callback for {@code Resources.getDrawable}. */
    public static Object interceptDrawable(XposedInterface.Chain chain) throws Throwable {
        return interceptResourcesDrawable(chain);
    }

    /**
     * Callback for {@code TypedArray.getDrawable}: resolves the attribute's resource id and looks it up
     * in stat-only mode.
     */
    public static Object interceptTypedArrayDrawable(XposedInterface.Chain chain) throws Throwable {
        // The stock getter always runs first, so an exception it throws propagates unchanged and
        // the original drawable is available to lookup.
        final Object original = chain.proceed();
        final Object self = chain.getThisObject();
        final TypedArray array = self instanceof TypedArray ? (TypedArray) self : null;
        if (array == null) return original;
        final Object arg = chain.getArg(0);
        if (!(arg instanceof Integer)) return original;
        final int index = (Integer) arg;
        int id;
        try {
            // An attribute that holds no resource reference, or a lookup that throws, yields id 0,
            // and the stock result is returned unchanged.
            id = array.getResourceId(index, 0);
        } catch (Throwable e) {
            id = 0;
        }
        if (id == 0) return original;
        // statOnly is true here, so TypedArray results are never hidden, never get a Bluetooth
        // wrapper and never take status-icon assets. They can still get the Wi-Fi wrapper or a
        // Wi-Fi asset.
        final Drawable replaced = INSTANCE.lookup(array.getResources(), id, true,
                original instanceof Drawable ? (Drawable) original : null);
        return replaced != null ? replaced : original;
    }

    /**
     * Shared body for both Resources getters, since argument 0 is the resource id in each. A
     * receiver that is not Resources, or an id that is not an Integer, leaves the stock result
     * untouched.
     */
    private static Object interceptResourcesDrawable(XposedInterface.Chain chain) throws Throwable {
        final Object original = chain.proceed();
        final Object self = chain.getThisObject();
        final Resources resources = self instanceof Resources ? (Resources) self : null;
        if (resources == null) return original;
        final Object arg = chain.getArg(0);
        if (!(arg instanceof Integer)) return original;
        final Drawable replaced = INSTANCE.lookup(resources, (Integer) arg, false,
                original instanceof Drawable ? (Drawable) original : null);
        return replaced != null ? replaced : original;
    }

    /**
     * Returns the replacement for resource {@code id}, or null to keep {@code original}.
     * {@code statOnly} (TypedArray lookups) skips hiding, Bluetooth wrapping and status-icon assets.
     */
    private Drawable lookup(Resources resources, int id, boolean statOnly, Drawable original) {
        /* already one of our recolored wrappers; re-wrapping would recolor-on-recolor. */
        if (original != null && (original instanceof io.github.bralefen.honorduo.hook.core.StatusWifiDrawable || original instanceof io.github.bralefen.honorduo.hook.core.StatusBluetoothDrawable))
            return null;
        // Ids outside package 0x7f, the package byte Android gives an app's own resources, are
        // examined only while at least one toggle is on. App-package ids always continue, so even
        // with every toggle off a Wi-Fi signal glyph from that package is still wrapped for
        // recoloring.
        if (!(id >>> 24 == 0x7f || sWifiEnabled || sStatusEnabled || sHideAlarm || sHideBluetooth)) return null;
        // Names are cached per id, and failures are cached as the sentinel, so
        // getResourceEntryName is not repeated for an id once its result is stored.
        String entry = RES_ID_ENTRY_CACHE.get(id);
        if (Intrinsics.areEqual(entry, EMPTY_ENTRY_SENTINEL)) return null;
        if (entry == null) {
            try {
                entry = resources.getResourceEntryName(id);
            } catch (Throwable e) {
                entry = null;
            }
            RES_ID_ENTRY_CACHE.put(id, entry != null ? entry : EMPTY_ENTRY_SENTINEL);
            if (entry == null) return null;
        }
        if (!statOnly) {
            // Hiding is checked before the null test on original, so a hidden icon becomes
            // transparent even when the stock getter returned null.
            final boolean isBluetooth = BLUETOOTH_ENTRIES.contains(entry);
            /* hidden icons become transparent */
            if ((sHideAlarm && ALARM_ENTRIES.contains(entry)) || (sHideBluetooth && isBluetooth))
                return new ColorDrawable(0);
            if (original != null) {
                final String name = entry;
                // The two startsWith checks screen names cheaply before the list scan. For
                // example, ic_hnstatusbar_earphone_battery_50 matches a prefix and counts as a
                // device icon. stat_sys_data_bluetooth_connected matches no prefix and is handled
                // through BLUETOOTH_ENTRIES.
                final boolean bluetoothDevice = (entry.startsWith("ic_hnstatusbar_") || entry.startsWith("stat_sys_data_bluetooth_"))
                        && BLUETOOTH_DEVICE_PREFIXES.stream().anyMatch(name::startsWith);
                // Both kinds get a wrapper so their color follows the configuration. Only the main
                // glyph may first swap its base for a status asset, and the device flag picks
                // which configured color the wrapper uses.
                if (isBluetooth || bluetoothDevice) {
                    Drawable midicon = original;
                    if (sStatusEnabled && isBluetooth) {
                        Bitmap icon = getIcon("assets/icons/", entry, sStatusCache);
                        if (icon != null) {
                            midicon = new BitmapDrawable(resources, icon);
                        }
                    }
                    return track(new StatusBluetoothDrawable(midicon, bluetoothDevice));
                }
            }
        }
        // Wi-Fi matching also runs in stat-only mode. The regex is tried only on names that start
        // with stat_sys_ and contain wifi.
        final Matcher signal = entry.startsWith("stat_sys_") && entry.contains("wifi")
                ? wifiSignal.matcher(entry) : null;
        final Integer level = signal != null && signal.matches() ? Integer.valueOf(signal.group(1)) : null;
        // Signal glyphs get a StatusWifiDrawable carrying the parsed level. Its base is swapped
        // for a Wi-Fi asset when that toggle is on and the asset exists.
        if (level != null && original != null) {
            Drawable midicon = original;
            if (sWifiEnabled) {
                Bitmap icon = getIcon("assets/wifi/", entry, sWifiCache);
                if (icon != null) {
                    midicon = new BitmapDrawable(resources, icon);
                }
            }
            return track(new StatusWifiDrawable(midicon, level));
        }
        // All other names can only get a plain asset replacement. The Wi-Fi folder is tried first
        // for any name, then the status folder outside stat-only mode; with neither asset present
        // the stock drawable stays.
        if (!sWifiEnabled && !sStatusEnabled) return null;
        if (sWifiEnabled) {
            Bitmap icon = getIcon("assets/wifi/", entry, sWifiCache);
            if (icon != null) return new BitmapDrawable(resources, icon);
        }
        if (!statOnly && sStatusEnabled) {
            Bitmap icon = getIcon("assets/icons/", entry, sStatusCache);
            if (icon != null) return new BitmapDrawable(resources, icon);
        }
        return null;
    }

    /**
     * Records a wrapper so updateConfig can invalidate it later. The lock is needed because
     * WeakHashMap does no synchronization of its own.
     */
    private Drawable track(Drawable drawable) {
        synchronized (recolorableDrawables) {
            recolorableDrawables.put(drawable, Unit.INSTANCE);
        }
        return drawable;
    }

    /**
     * Hooks the Resources and TypedArray drawable getters; returns the summed hook results.
     */
    public int install(XposedModule module, ClassLoader loader) {
        // Toggles and the apk path are set before any hook is registered, so the first intercepted
        // lookup already sees the configuration and can open the zip.
        final StatusAppearance appearance = ModuleConfig.appearance();
        sWifiEnabled = appearance.replaceWifiIcon;
        sStatusEnabled = appearance.replaceStatusIcon;
        sHideAlarm = appearance.hideAlarmIcon;
        sHideBluetooth = appearance.hideBluetoothIcon;
        sModuleApkPath = module.getModuleApplicationInfo().sourceDir;
        // Resolves the framework classes through the given loader. When that returns null, it
        // falls back to the classes the module was compiled against.
        final Class<?> resources = Refl.cls("android.content.res.Resources", loader);
        final Class<?> gate = resources != null ? resources : Resources.class;
        final Class<?> typedArray = Refl.cls("android.content.res.TypedArray", loader);
        final Class<?> probe = typedArray != null ? typedArray : TypedArray.class;
        // Registers one hook each for getDrawableForDensity, the themed getDrawable and
        // TypedArray.getDrawable(int). Each hook call's result is added into the returned count.
        int hooked = SystemUiHook.INSTANCE.hook(module, Refl.method(gate, "getDrawableForDensity", int.class, int.class, Resources.Theme.class), "honorduo-icon-drawable-density", new DockBackgroundInterceptor((byte)23));
        hooked += SystemUiHook.INSTANCE.hook(module, Refl.method(gate, "getDrawable", int.class, Resources.Theme.class), "honorduo-icon-drawable", new DockBackgroundInterceptor((byte)24));
        hooked += SystemUiHook.INSTANCE.hook(module, Refl.method(probe, "getDrawable", int.class), "honorduo-icon-ta-drawable", new DockBackgroundInterceptor((byte)25));
        return hooked;
    }

    /**
     * Applies new toggles and redraws every tracked wrapper.
     */
    public void updateConfig(boolean wifi, boolean status, boolean hideAlarm, boolean hideBluetooth) {
        // Only the toggles change here. Wrappers already handed out keep their base drawable, so a
        // changed asset setting reaches an icon only when its drawable is looked up again.
        sWifiEnabled = wifi;
        sStatusEnabled = status;
        sHideAlarm = hideAlarm;
        sHideBluetooth = hideBluetooth;
        final java.util.List<Drawable> snapshot;
        // Keys are copied under the lock and invalidated outside it, so invalidation callbacks run
        // without holding the map's monitor. Each wrapper's next draw rereads
        // ModuleConfig.appearance().
        synchronized (recolorableDrawables) {
            snapshot = CollectionsKt.toList(recolorableDrawables.keySet());
        }
        for (Drawable drawable : snapshot) {
            drawable.invalidateSelf();
        }
    }
}
