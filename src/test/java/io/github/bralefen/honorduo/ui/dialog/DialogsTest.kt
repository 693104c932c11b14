package io.github.bralefen.honorduo.ui.dialog

import android.app.Application
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import io.github.bralefen.honorduo.R
import io.github.bralefen.honorduo.model.ModuleSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    @get:Rule
    val rule = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun text(id: Int) = rule.onNodeWithText(app.getString(id))

    @Test
    fun colorDialogPicksTheRoleColourForTheChosenBackground() {
        val picks = mutableListOf<Pair<Boolean, Int>>()
        rule.setContent {
            ColorDialogKt.ColorDialog(RoleColor.Low, ModuleSettings.defaults(), { dark, argb -> picks += dark to argb }, {}, currentComposer, 0)
        }
        text(R.string.color_low_title).assertExists()
        text(R.string.color_on_dark).performClick()
        text(R.string.color_reset_default).performClick()
        assertEquals(listOf(true to ColorDialogKt.defaultColorFor(RoleColor.Low, true)), picks)
    }

    @Test
    fun importConfigDialogHandsOnTheFileAndAuthorChoices() {
        val chosen = mutableListOf<String>()
        rule.setContent {
            ImportConfigDialogKt.ImportConfigDialog(true, { chosen += "cancel" }, { chosen += "file" }, { chosen += "author" }, currentComposer, 0)
        }
        text(R.string.backup_import_title).assertExists()
        text(R.string.import_config_file_title).performClick()
        text(R.string.author_config_title).performClick()
        text(R.string.cancel).performClick()
        assertEquals(listOf("file", "author", "cancel"), chosen)
    }
}
