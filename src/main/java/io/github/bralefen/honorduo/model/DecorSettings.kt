/*
 * The decor sub-settings (dock panel, battery bar, charge colours, notification grid) as one value
 * per Decor entry, stored under "appearance_decor" as one string of key=value pairs. Reading clamps
 * every value into its entry's range and fills a missing or unreadable entry with its default.
 */
package io.github.bralefen.honorduo.model

class DecorSettings(values: Map<Decor, Int> = emptyMap()) {

    private val values: Map<Decor, Int> = Decor.entries.associateWith { d ->
        (values[d] ?: d.default).coerceIn(d.range.first, d.range.last)
    }

    fun get(decor: Decor): Int = values.getValue(decor)

    fun on(decor: Decor): Boolean = get(decor) != 0

    /** A copy with one value changed. */
    fun with(decor: Decor, value: Int): DecorSettings = DecorSettings(values + (decor to value))

    fun encode(): String = Decor.entries.joinToString(",") { "${it.key}=${get(it)}" }

    override fun equals(other: Any?): Boolean = other is DecorSettings && other.values == values

    override fun hashCode(): Int = values.hashCode()

    companion object {
        val default = DecorSettings()

        fun read(encoded: String?): DecorSettings {
            if (encoded.isNullOrBlank()) return default
            val byKey = Decor.entries.associateBy { it.key }
            val read = HashMap<Decor, Int>()
            for (pair in encoded.split(',')) {
                val decor = byKey[pair.substringBefore('=').trim()] ?: continue
                pair.substringAfter('=', "").trim().toIntOrNull()?.let { read[decor] = it }
            }
            return DecorSettings(read)
        }
    }
}
