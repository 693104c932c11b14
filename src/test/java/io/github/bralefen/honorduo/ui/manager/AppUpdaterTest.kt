/*
 * Runs AppUpdater against a local ReleaseServer that serves a chosen release tag and APK. One case
 * covers the newer-version path: check, then download, then install. The other covers the
 * same-version path. The updater works in the background and reports its state on the main looper,
 * so settled pumps that looper until the state is neither Checking nor Downloading. Each test has
 * to create its server through updaterAgainst before the @After step closes it.
 */
package io.github.bralefen.honorduo.ui.manager

import android.os.Looper
import io.github.bralefen.honorduo.BuildConfig
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.release.ReleaseServer

/** The updater against the stand-in release server (stubs/server), which the property honorduo.update.api points at. */
@RunWith(RobolectricTestRunner::class)
class AppUpdaterTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * 300,000 bytes running through every byte value, so a truncated or reordered download fails
     * the byte comparison below.
     */
    private val apk = File.createTempFile("honorduo", ".apk").apply { writeBytes(ByteArray(300_000) { it.toByte() }) }
    private lateinit var server: ReleaseServer

    /**
     * Sets the API property before AppUpdater is built, so the updater reads this server's URL.
     */
    private fun updaterAgainst(tag: String): AppUpdater {
        server = ReleaseServer(BuildConfig.REPO_SLUG, tag, apk)
        System.setProperty("honorduo.update.api", server.url())
        return AppUpdater(context)
    }

    /**
     * Polls every 10 ms and pumps the main looper. After 10 seconds it fails with the state it is
     * stuck in.
     */
    private fun AppUpdater.settled(): UpdateState {
        val deadline = System.currentTimeMillis() + 10_000
        while (state is UpdateState.Checking || state is UpdateState.Downloading) {
            check(System.currentTimeMillis() < deadline) { "still $state" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return state
    }

    /**
     * Closes the server and clears the property, so later tests cannot reach a closed server.
     * server is lateinit, so this step needs each test to have called updaterAgainst.
     */
    @After
    fun stop() {
        server.close()
        System.clearProperty("honorduo.update.api")
    }

    @Test
    fun aNewerReleaseIsFoundDownloadedAndHandedToTheInstaller() {
        val updater = updaterAgainst("v1.2.20")
        updater.check()
        val available = updater.settled() as UpdateState.Available
        // The tag "v1.2.20" has to come back as version code 10220. The version name is 1.2.20,
        // without the leading v.
        assertEquals(10220, available.info.versionCode)
        // The release-notes dialog names this version as the new one.
        assertEquals("1.2.20", available.current)

        updater.download(available.info)
        val ready = updater.settled() as UpdateState.Ready
        // The file that is ready to install must match the served APK byte for byte.
        assertArrayEquals(apk.readBytes(), ready.file.readBytes())

        // Install reports NeedsPermission until the package manager allows requests to install
        // packages. After that it starts the installer activity.
        assertEquals(InstallResult.NeedsPermission, updater.install(ready.file))
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        assertEquals(InstallResult.Started, updater.install(ready.file))
        val installer = shadowOf(context).nextStartedActivity
        // The installer receives a content URI under the app's fileprovider authority, in the
        // updates path, ending in the APK's file name.
        assertEquals("content://${context.packageName}.fileprovider/updates/${apk.name}", installer.data.toString())
    }

    @Test
    fun theSameVersionIsUpToDate() {
        val updater = updaterAgainst("v" + BuildConfig.VERSION_NAME)
        updater.check()
        // When the served tag equals the running version, the check settles on UpToDate with that
        // version name.
        assertEquals(UpdateState.UpToDate(BuildConfig.VERSION_NAME), updater.settled())
    }
}
