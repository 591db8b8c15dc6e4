package com.yk.callshow.microcolor

import android.os.Looper
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.net.Socket

/**
 * Base of the tests: the server stand-in runs, and Robolectric is told what the device's host
 * would do (Picasso's provider created, the media player knowing every source).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startHost() {
        ensureServer()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    companion object {
        const val PORT = 18321

        private fun serverUp() = try {
            Socket("127.0.0.1", PORT).close()
            true
        } catch (e: Exception) {
            false
        }

        @Synchronized
        fun ensureServer() {
            if (serverUp()) return
            val server = ProcessBuilder("python3", File("stubs/server.py").absolutePath).inheritIO().start()
            Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
            val end = System.currentTimeMillis() + 10_000
            while (!serverUp()) {
                if (System.currentTimeMillis() > end) fail("server stand-in did not start")
                Thread.sleep(50)
            }
        }

        /**
         * Runs the main looper until cond holds: network answers arrive on other threads.
         */
        fun waitUntil(what: String = "condition", cond: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (cond()) return
                if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
                Thread.sleep(20)
            }
        }
    }
}
