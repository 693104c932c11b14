/*
 * Resolves classes, fields, methods and resource ids by name through reflection, and keeps each
 * successful result in its own concurrent map so repeated lookups skip the search. A failed lookup
 * returns null, or 0 for resource ids, instead of throwing, and it is not cached, so a later call
 * tries again. Field and method searches walk from the given class up its superclasses, stop
 * before Object, and make the member accessible before caching it. The get, set and invoke helpers
 * swallow reflection exceptions, so callers can pass lookup results straight into them.
 */
package io.github.bralefen.honorduo.hook.core

import android.content.res.Resources
import org.lsposed.hiddenapibypass.HiddenApiBypass
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

object Refl {

    /**
     * Runs once, when Refl is first used; any exception is swallowed, so initializing Refl never
     * fails here and lookups go ahead either way.
     */
    init {
        // Register an empty hidden-API exemption prefix.
        runCatching {
            HiddenApiBypass.addHiddenApiExemptions("")
        }
    }

    /**
     * The key pairs the name with the loader because one class name can resolve to different
     * classes under different loaders.
     */
    data class ClassCacheKey(val name: String, val loader: ClassLoader)
    private val CLASS_CACHE = ConcurrentHashMap<ClassCacheKey, Class<*>>()
    @JvmStatic
    fun cls(name: String, loader: ClassLoader): Class<*>? {
        val key = ClassCacheKey(name, loader)
        CLASS_CACHE[key]?.let { return it }
        /**
         * Passing false means lookup does not run the class's static initializers.
         */
        val resolved = runCatching { Class.forName(name, false, loader) }.getOrNull() ?: return null
        CLASS_CACHE[key] = resolved
        return resolved
    }

    data class FieldCacheKey(val clazz: Class<*>, val name: String)
    private val FIELD_CACHE = ConcurrentHashMap<FieldCacheKey, Field>()
    @JvmStatic
    fun field(c: Class<*>?, name: String): Field? {
        if (c == null) return null
        val key = FieldCacheKey(c, name)
        FIELD_CACHE[key]?.let { return it }
        var cur: Class<*>? = c
        while (cur != null && cur != Any::class.java) {
            // The plain declared-field scan is tried first at each level, and lookupField is used
            // only when it finds nothing there.
            val f = cur.declaredFields.firstOrNull { it.name == name }
                ?: lookupField(cur, name)
            if (f != null) {
                f.isAccessible = true
                FIELD_CACHE[key] = f
                return f
            }
            cur = cur.superclass
        }
        return null
    }

    /**
     * First searches the instance fields listed past the hidden-API check, then the static
     * ones; primitive and array classes yield no fields, and any exception gives null.
     */
    private fun lookupField(c: Class<*>, name: String): Field? = runCatching {
        fun fields(static: Boolean): List<Field> =
            if (c.isPrimitive || c.isArray) emptyList()
            else if (static) HiddenApiBypass.getStaticFields(c)
            else HiddenApiBypass.getInstanceFields(c)
        fields(false).firstOrNull { it.name == name }
            ?: fields(true).firstOrNull { it.name == name }
    }.getOrNull()

    @JvmStatic
    fun get(f: Field?, obj: Any?): Any? = f?.let { runCatching { it.get(obj) }.getOrNull() }
    @JvmStatic
    fun getBool(f: Field?, obj: Any?, default: Boolean): Boolean =
        (get(f, obj) as? Boolean) ?: default
    @JvmStatic
    fun getInt(f: Field?, obj: Any?, default: Int): Int =
        (get(f, obj) as? Number)?.toInt() ?: default

    @JvmStatic
    fun set(f: Field?, obj: Any?, value: Any?) {
        runCatching { f?.set(obj, value) }
    }

    /**
     * Equality and hashing are overridden because a data class compares array properties by
     * identity; each vararg call builds a new array, so without contentEquals the cache would
     * never hit.
     */
    data class MethodCacheKey(val clazz: Class<*>, val name: String, val sig: Array<out Class<*>>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MethodCacheKey) return false
            if (clazz != other.clazz) return false
            if (name != other.name) return false
            return sig.contentEquals(other.sig)
        }
        override fun hashCode(): Int {
            var r = clazz.hashCode()
            r = 31 * r + name.hashCode()
            r = 31 * r + sig.contentHashCode()
            return r
        }
    }
    private val METHOD_CACHE = ConcurrentHashMap<MethodCacheKey, Method>()
    @JvmStatic
    fun method(c: Class<*>?, name: String, vararg sig: Class<*>): Method? {
        if (c == null) return null
        val key = MethodCacheKey(c, name, sig)
        METHOD_CACHE[key]?.let { return it }
        // HiddenApiBypass.getDeclaredMethod is tried first; getDeclaredMethod is the fallback, and
        // both search only c itself, not its superclasses.
        val m = runCatching { HiddenApiBypass.getDeclaredMethod(c, name, *sig).apply { isAccessible = true } }
            .getOrNull()
            ?: runCatching { c.getDeclaredMethod(name, *sig).apply { isAccessible = true } }
                .getOrNull()
            ?: return null
        METHOD_CACHE[key] = m
        return m
    }

    @JvmStatic
    fun invoke(m: Method?, obj: Any?, vararg args: Any?): Any? =
        m?.let { runCatching { it.invoke(obj, *args) }.getOrNull() }

    data class MethodArityKey(val clazz: Class<*>, val name: String, val arity: Int)
    private val METHOD_ARITY_CACHE = ConcurrentHashMap<MethodArityKey, Method>()
    @JvmStatic
    fun methodNamed(c: Class<*>?, name: String, arity: Int): Method? {
        if (c == null) return null
        val key = MethodArityKey(c, name, arity)
        METHOD_ARITY_CACHE[key]?.let { return it }
        var cur: Class<*>? = c
        while (cur != null && cur != Any::class.java) {
            val m = cur.declaredMethods.firstOrNull { it.name == name && it.parameterTypes.size == arity }
            if (m != null) {
                m.isAccessible = true
                METHOD_ARITY_CACHE[key] = m
                return m
            }
            cur = cur.superclass
        }
        return null
    }

    private val RES_ID_CACHE = ConcurrentHashMap<String, Int>()
    @JvmStatic
    fun resId(
        resources: Resources?,
        name: String,
        type: String = "id",
        pkg: String = "com.android.systemui",
        loader: ClassLoader? = null,
    ): Int {
        // The key leaves out the loader and the Resources, so the first nonzero id found for a
        // package, type and name is reused for every later caller.
        val key = "$pkg:$type/$name"
        RES_ID_CACHE[key]?.let { return it }
        val cl = loader ?: resources?.javaClass?.classLoader ?: ClassLoader.getSystemClassLoader()
        // Framework resources live in com.android.internal.R, so pkg "android" with type "id"
        // gives "com.android.internal.R$id", while "com.android.systemui" gives
        // "com.android.systemui.R$id".
        val rClass = if (pkg == "android") "com.android.internal.R\$$type" else "$pkg.R\$$type"
        var id = runCatching { Class.forName(rClass, false, cl) }
            .getOrNull()
            ?.let { runCatching { it.getDeclaredField(name).apply { isAccessible = true }.getInt(null) }.getOrNull() }
            ?: 0
        // Falls back to a Resources name lookup only when the R-class field could not be read or
        // held 0.
        if (id == 0 && resources != null) {
            id = runCatching { resources.getIdentifier(name, type, pkg) }.getOrNull() ?: 0
        }
        // A zero result is not cached, so a later call can still find the id once the class or
        // resources are available.
        if (id != 0) RES_ID_CACHE[key] = id
        return id
    }
}
