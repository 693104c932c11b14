/*
 * Stand-in of the framework side of libxposed (the part LSPosed plays) for this project only: it
 * is NOT the real library and does no bytecode hooking. A host (a stand-in SystemUI/launcher class,
 * an example or a test) loads the module, tells it a package is ready, and then calls hooked
 * members THROUGH this class; the hookers the module registered run as a chain around the
 * original body, in registration order. It also binds the stand-in XposedService of the app side.
 */
package io.github.libxposed.api;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import io.github.libxposed.service.XposedService;
import io.github.libxposed.service.XposedServiceHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInFramework {

    public static final String FRAMEWORK_NAME = "LSPosed stand-in";
    public static final String FRAMEWORK_VERSION = "1.0-standin";
    public static final long FRAMEWORK_VERSION_CODE = 1L;
    /** The libxposed API level this stand-in offers (setId needs 102). */
    public static final int API_VERSION = 102;

    /** The original body of a hooked member, for a host class that routes its own method here. */
    @FunctionalInterface
    public interface Original {
        Object invoke(Object thisObject, Object[] args) throws Throwable;
    }

    /** {@link Original} for a void method. */
    @FunctionalInterface
    public interface VoidOriginal {
        void run(Object thisObject, Object[] args) throws Throwable;
    }

    /** One registered hooker; it is also the module's HookHandle. */
    public static final class HookRecord implements XposedInterface.HookHandle {
        private final XposedModule module;
        private final Executable member;
        private final String id;
        private final XposedInterface.Hooker hooker;

        HookRecord(XposedModule module, Executable member, String id, XposedInterface.Hooker hooker) {
            this.module = module;
            this.member = member;
            this.id = id;
            this.hooker = hooker;
        }

        public XposedModule getModule() {
            return module;
        }

        @Override
        public Executable getExecutable() {
            return member;
        }

        /** The id given with setId, or null. */
        public String getId() {
            return id;
        }

        public XposedInterface.Hooker getHooker() {
            return hooker;
        }

        @Override
        public void unhook() {
            HOOKS.remove(this);
        }

        @Override
        public String toString() {
            return (id != null ? id : "(no id)") + " -> " + describe(member);
        }
    }

    private static final CopyOnWriteArrayList<HookRecord> HOOKS = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<XposedModule> MODULES = new CopyOnWriteArrayList<>();
    private static final List<String> SCOPE = Collections.synchronizedList(new ArrayList<>());

    private StandInFramework() {
    }

    // ===================== modules =====================

    /** Creates the module with its no-arg constructor and attaches it. */
    public static <T extends XposedModule> T load(Class<T> moduleClass, ApplicationInfo moduleInfo) {
        T module;
        try {
            Constructor<T> c = moduleClass.getDeclaredConstructor();
            c.setAccessible(true);
            module = c.newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot create " + moduleClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + moduleClass.getName(), e);
        }
        return attach(module, moduleInfo);
    }

    /** Attaches a module created by the caller. */
    public static <T extends XposedModule> T attach(T module, ApplicationInfo moduleInfo) {
        module.attachFramework(new Binding(module, moduleInfo));
        MODULES.add(module);
        return module;
    }

    public static List<XposedModule> modules() {
        return List.copyOf(MODULES);
    }

    /** Calls module.onPackageReady for a package (the host decides which packages are ready). */
    public static void dispatchPackageReady(XposedModule module, String packageName, ClassLoader classLoader) {
        if (!module.isAttached()) throw new IllegalStateException("module not attached: " + module);
        module.onPackageReady(new PackageReady(packageName, classLoader));
    }

    /** Calls onPackageReady of every loaded module. */
    public static void dispatchPackageReady(String packageName, ClassLoader classLoader) {
        for (XposedModule m : MODULES) dispatchPackageReady(m, packageName, classLoader);
    }

    private static final class PackageReady implements XposedModuleInterface.PackageReadyParam {
        private final String packageName;
        private final ClassLoader classLoader;

        PackageReady(String packageName, ClassLoader classLoader) {
            this.packageName = Objects.requireNonNull(packageName, "packageName");
            this.classLoader = Objects.requireNonNull(classLoader, "classLoader");
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        @Override
        public ClassLoader getClassLoader() {
            return classLoader;
        }
    }

    /** The framework as one module sees it. */
    private static final class Binding implements XposedInterface {
        private final XposedModule module;
        private final ApplicationInfo moduleInfo;

        Binding(XposedModule module, ApplicationInfo moduleInfo) {
            this.module = module;
            this.moduleInfo = moduleInfo;
        }

        @Override
        public HookBuilder hook(Executable origin) {
            Objects.requireNonNull(origin, "origin");
            if (Modifier.isAbstract(origin.getModifiers())) {
                throw new IllegalArgumentException("cannot hook abstract method " + describe(origin));
            }
            return new Builder(module, origin);
        }

        @Override
        public SharedPreferences getRemotePreferences(String group) {
            return StandInPreferences.group(group).readOnlyView();
        }

        @Override
        public ApplicationInfo getModuleApplicationInfo() {
            return moduleInfo;
        }
    }

    private static final class Builder implements XposedInterface.HookBuilder {
        private final XposedModule module;
        private final Executable member;
        private String id;

        Builder(XposedModule module, Executable member) {
            this.module = module;
            this.member = member;
        }

        @Override
        public XposedInterface.HookBuilder setId(String id) {
            this.id = id;
            return this;
        }

        @Override
        public XposedInterface.HookHandle intercept(XposedInterface.Hooker hooker) {
            HookRecord record = new HookRecord(module, member, id, Objects.requireNonNull(hooker, "hooker"));
            HOOKS.add(record);
            return record;
        }
    }

    // ===================== hooks =====================

    public static boolean isHooked(Executable member) {
        for (HookRecord r : HOOKS) if (r.member.equals(member)) return true;
        return false;
    }

    /** Every hook in registration order. */
    public static List<HookRecord> hooks() {
        return List.copyOf(HOOKS);
    }

    /** The hooks of one member, in the order they run. */
    public static List<HookRecord> hooks(Executable member) {
        List<HookRecord> out = new ArrayList<>();
        for (HookRecord r : HOOKS) if (r.member.equals(member)) out.add(r);
        return out;
    }

    /**
     * Calls a hooked (or not hooked) member through the hookers; the original is the member
     * itself, invoked reflectively (a Constructor makes a new instance: pass thisObject null).
     * Returns the result; for a constructor, the new instance.
     */
    public static Object call(Executable member, Object thisObject, Object... args) throws Throwable {
        return run(member, thisObject, args, reflective(member));
    }

    /**
     * Calls a member through the hookers with the given original body, so a stand-in host class
     * can route a call of its own method here:
     * {@code return (int) StandInFramework.call(METHOD, this, new Object[]{a}, (t, a2) -> body((int) a2[0]));}
     * Whatever the hookers or the body throw comes out unchanged (checked ones too, undeclared).
     * For a constructor pass the instance being built as thisObject; it is returned.
     */
    public static Object call(Executable member, Object thisObject, Object[] args, Original original) {
        try {
            return run(member, thisObject, args, Objects.requireNonNull(original, "original"));
        } catch (Throwable t) {
            throw sneaky(t);
        }
    }

    /** {@link #call(Executable, Object, Object[], Original)} for a void method. */
    public static void callVoid(Executable member, Object thisObject, Object[] args, VoidOriginal original) {
        Objects.requireNonNull(original, "original");
        call(member, thisObject, args, (t, a) -> {
            original.run(t, a);
            return null;
        });
    }

    /** Method lookup for host constants (any access; unchecked failure). */
    public static Method method(Class<?> owner, String name, Class<?>... parameterTypes) {
        try {
            Method m = owner.getDeclaredMethod(name, parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Constructor lookup for host constants (any access; unchecked failure). */
    public static <T> Constructor<T> constructor(Class<T> owner, Class<?>... parameterTypes) {
        try {
            Constructor<T> c = owner.getDeclaredConstructor(parameterTypes);
            c.setAccessible(true);
            return c;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Original reflective(Executable member) {
        if (member instanceof Method m) {
            return (t, a) -> {
                m.setAccessible(true);
                try {
                    return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : t, a);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            };
        }
        Constructor<?> c = (Constructor<?>) member;
        return (t, a) -> {
            if (t != null) {
                throw new IllegalStateException("cannot run constructor " + describe(c)
                        + " on an existing instance reflectively; pass its body as an Original");
            }
            c.setAccessible(true);
            try {
                return c.newInstance(a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
    }

    private static Object run(Executable member, Object thisObject, Object[] args, Original original)
            throws Throwable {
        Objects.requireNonNull(member, "member");
        Call call = new Call(member, hooks(member), original, thisObject);
        Object result = call.from(0, thisObject, checkedCopy(member, args));
        if (member instanceof Constructor) return thisObject != null ? thisObject : call.created;
        return result;
    }

    private static Object[] checkedCopy(Executable member, Object[] args) {
        Object[] copy = args == null ? new Object[0] : args.clone();
        if (copy.length != member.getParameterCount()) {
            throw new IllegalArgumentException(describe(member) + " takes " + member.getParameterCount()
                    + " arguments, got " + copy.length);
        }
        return copy;
    }

    /** State of one call through the hookers. */
    private static final class Call {
        final Executable member;
        final List<HookRecord> hooks;
        final Original original;
        final boolean constructor;
        /** For a constructor called without an instance: the one the original made. */
        Object created;

        Call(Executable member, List<HookRecord> hooks, Original original, Object thisObject) {
            this.member = member;
            this.hooks = hooks;
            this.original = original;
            this.constructor = member instanceof Constructor;
            this.created = thisObject;
        }

        Object from(int index, Object thisObject, Object[] args) throws Throwable {
            if (index < hooks.size()) {
                return hooks.get(index).hooker.intercept(new ChainImpl(this, index, thisObject, args));
            }
            Object result = original.invoke(thisObject, args);
            if (constructor) {
                if (created == null) created = result;
                return null; // a constructor returns nothing to its hookers
            }
            return result;
        }
    }

    private static final class ChainImpl implements XposedInterface.Chain {
        private final Call call;
        private final int index;
        private final Object thisObject;
        private final Object[] args;

        ChainImpl(Call call, int index, Object thisObject, Object[] args) {
            this.call = call;
            this.index = index;
            this.thisObject = thisObject;
            this.args = args;
        }

        @Override
        public Executable getExecutable() {
            return call.member;
        }

        @Override
        public Object getThisObject() {
            // A constructor called without an instance has one once the original has run.
            return thisObject == null && call.constructor ? call.created : thisObject;
        }

        @Override
        public List<Object> getArgs() {
            return Collections.unmodifiableList(Arrays.asList(args));
        }

        @Override
        public Object getArg(int index) {
            return args[index];
        }

        @Override
        public Object proceed() throws Throwable {
            return call.from(index + 1, thisObject, args.clone());
        }

        @Override
        public Object proceed(Object[] args) throws Throwable {
            return call.from(index + 1, thisObject, checkedCopy(call.member, args));
        }

        @Override
        public Object proceedWith(Object thisObject, Object[] args) throws Throwable {
            return call.from(index + 1, thisObject, checkedCopy(call.member, args));
        }
    }

    // ===================== preferences, service, scope =====================

    /** The writable store of a remote preference group (what the app side writes). */
    public static StandInPreferences remotePreferences(String group) {
        return StandInPreferences.group(group);
    }

    /** The framework's scope list (live packages the module is enabled for). */
    public static List<String> scope() {
        synchronized (SCOPE) {
            return List.copyOf(SCOPE);
        }
    }

    /** Adds packages to the scope; returns those that were added or already there. */
    public static List<String> addScope(List<String> packages) {
        List<String> approved = new ArrayList<>();
        synchronized (SCOPE) {
            for (String p : packages) {
                if (p == null || p.isEmpty()) continue;
                if (!SCOPE.contains(p)) SCOPE.add(p);
                approved.add(p);
            }
        }
        return approved;
    }

    /**
     * Binds the app-side service (after adding the given packages to the scope) and tells the
     * XposedServiceHelper listeners. A service already bound is reported died first.
     */
    public static XposedService bindService(String... initialScope) {
        addScope(Arrays.asList(initialScope));
        XposedService s = new XposedService(FRAMEWORK_NAME, FRAMEWORK_VERSION, FRAMEWORK_VERSION_CODE,
                API_VERSION);
        XposedServiceHelper.bind(s);
        return s;
    }

    /** Reports the bound service as died to the listeners (nothing if none is bound). */
    public static void unbindService() {
        XposedServiceHelper.unbind();
    }

    public static XposedService boundService() {
        return XposedServiceHelper.boundService();
    }

    /** Forgets hooks, modules, scope and preference data; unbinds the service (for a fresh run). */
    public static void reset() {
        unbindService();
        HOOKS.clear();
        MODULES.clear();
        SCOPE.clear();
        StandInPreferences.resetAll();
    }

    // ===================== helpers =====================

    static String describe(Executable member) {
        StringBuilder b = new StringBuilder(member.getDeclaringClass().getName());
        if (member instanceof Method) b.append('.').append(member.getName());
        b.append('(');
        Class<?>[] types = member.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (i > 0) b.append(", ");
            b.append(types[i].getSimpleName());
        }
        return b.append(')').toString();
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneaky(Throwable t) throws E {
        throw (E) t;
    }
}
