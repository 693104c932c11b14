package io.github.bralefen.honorduo

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun everyIdResolvesInEnglish() = everyIdResolves()

    @Test
    @Config(qualifiers = "zh")
    fun everyIdResolvesInChinese() = everyIdResolves()

    private fun everyIdResolves() {
        val res = ApplicationProvider.getApplicationContext<Context>().resources
        for (type in R::class.java.classes) {
            for (f in type.fields) {
                val id = f.getInt(null)
                assertEquals(type.simpleName + "/" + f.name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id))
                if (type == R.string::class.java) assertTrue(f.name, res.getString(id).isNotEmpty())
            }
        }
    }
}
