/*
 * Defines the app's navigation destinations as a closed set of three singleton objects, About,
 * Layout and Settings, each implementing Route and carrying its own serializer. Every object
 * builds an ObjectSerializer under its fully qualified serial name and keeps it in a static lazy
 * delegate, so serializer() builds it once on first use and returns that same codec afterwards.
 * Companion.serializer() assembles a SealedClassSerializer over Route from parallel arrays of subclass
 * references and matching object codecs, so a Route can be encoded and decoded without knowing its
 * concrete type. The serial names used there must stay identical to those in each object's own
 * factory.
 */
package io.github.bralefen.honorduo.ui.screen;

import java.lang.annotation.Annotation;

import androidx.navigation3.runtime.NavKey;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.internal.ObjectSerializer;
import unnamed.StaticLambda;

public interface Route extends NavKey {
    /**
     * Shared companion singleton; its serializer() is the entry point for polymorphic Route
     * serialization.
     */
    Companion COMPANION = Companion.$$INSTANCE;

    final class About implements Route {
        public static final int $stable = 0;
        /**
         * The only instance, because the constructor is private; SettingsTab and the companion
         * codec both refer to this object.
         */
        public static final Route.About INSTANCE = new Route.About();
        private static final Lazy $cachedSerializer$delegate;

        static {
            StaticLambda initializer = new StaticLambda((byte) 4);
            // Building the codec is deferred until serializer() first reads the delegate; the cast
            // in get$cachedSerializer expects the initializer to yield a KSerializer.
            $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, initializer);
        }

        private About() {}

        private static final KSerializer _init_$_anonymous_() {
            return new ObjectSerializer("io.github.bralefen.honorduo.ui.screen.Route.About", INSTANCE, new Annotation[0]);
        }

        /**
         * Returns a new ObjectSerializer on every call, whereas serializer() hands back the cached one.
         */
        public static KSerializer createSerializer() {
            return _init_$_anonymous_();
        }

        private final KSerializer get$cachedSerializer() {
            return (KSerializer) $cachedSerializer$delegate.getValue();
        }

        /**
         * Any About instance equals any other; with a single instance this matches identity, and
         * hashCode returns a fixed value to stay consistent with it.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Route.About)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 287243989;
        }

        public final KSerializer serializer() {
            return get$cachedSerializer();
        }

        @Override
        public String toString() {
            return "About";
        }
    }

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}

        /** Polymorphic serializer over all route objects. */
        public final KSerializer serializer() {
            KClass routeClass = Reflection.getOrCreateKotlinClass(Route.class);
            KClass[] subclasses = {Reflection.getOrCreateKotlinClass(About.class), Reflection.getOrCreateKotlinClass(Layout.class), Reflection.getOrCreateKotlinClass(Settings.class)};
            About about = About.INSTANCE;
            Annotation[] aboutAnnotations = new Annotation[0];
            ObjectSerializer aboutSerializer = new ObjectSerializer("io.github.bralefen.honorduo.ui.screen.Route.About", about, aboutAnnotations);
            Layout layout = Layout.INSTANCE;
            Annotation[] layoutAnnotations = new Annotation[0];
            ObjectSerializer layoutSerializer = new ObjectSerializer("io.github.bralefen.honorduo.ui.screen.Route.Layout", layout, layoutAnnotations);
            Settings settings = Settings.INSTANCE;
            Annotation[] settingsAnnotations = new Annotation[0];
            // Each serial name here must equal the one in that object's own _init_$_anonymous_, or
            // a value written by one codec will not be recognised by the other.
            KSerializer[] serializers = {aboutSerializer, layoutSerializer, new ObjectSerializer("io.github.bralefen.honorduo.ui.screen.Route.Settings", settings, settingsAnnotations)};
            Annotation[] annotations = new Annotation[0];
            return new SealedClassSerializer("io.github.bralefen.honorduo.ui.screen.Route", routeClass, subclasses, serializers, annotations);
        }
    }

    final class Layout implements Route {
        public static final int $stable = 0;
        public static final Route.Layout INSTANCE = new Route.Layout();
        private static final Lazy $cachedSerializer$delegate;

        static {
            // Same lazy caching as About, with its own initializer.
            StaticLambda initializer = new StaticLambda((byte) 5);
            $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, initializer);
        }

        private Layout() {}

        private static final KSerializer _init_$_anonymous_() {
            return new ObjectSerializer("io.github.bralefen.honorduo.ui.screen.Route.Layout", INSTANCE, new Annotation[0]);
        }

        public static KSerializer createSerializer() {
            return _init_$_anonymous_();
        }

        private final KSerializer get$cachedSerializer() {
            return (KSerializer) $cachedSerializer$delegate.getValue();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Route.Layout)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 628918498;
        }

        public final KSerializer serializer() {
            return get$cachedSerializer();
        }

        @Override
        public String toString() {
            return "Layout";
        }
    }

    final class Settings implements Route {
        public static final int $stable = 0;
        public static final Route.Settings INSTANCE = new Route.Settings();
        private static final Lazy $cachedSerializer$delegate;

        static {
            StaticLambda initializer = new StaticLambda((byte) 6);
            $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, initializer);
        }

        private Settings() {}

        private static final KSerializer _init_$_anonymous_() {
            return new ObjectSerializer("io.github.bralefen.honorduo.ui.screen.Route.Settings", INSTANCE, new Annotation[0]);
        }

        public static KSerializer createSerializer() {
            return _init_$_anonymous_();
        }

        private final KSerializer get$cachedSerializer() {
            return (KSerializer) $cachedSerializer$delegate.getValue();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Route.Settings)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1526184923;
        }

        public final KSerializer serializer() {
            return get$cachedSerializer();
        }

        @Override
        public String toString() {
            return "Settings";
        }
    }
}
