/*
 * Shared setup and polling helpers for the Robolectric tests. Before each test, startHost makes
 * sure a local server is listening on PORT, registers Picasso's content provider and gives
 * ShadowMediaPlayer one media info for every source. Tests launch activities with launchMain or
 * launchHome and reach list rows with row. Network answers come back on other threads, so checks
 * that depend on them poll with waitUntil or runOnUntil. Both idle the main looper between checks
 * until the condition holds or a timeout fails the test.
 */
package com.yk.callshow.microcolor

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yk.callshow.microcolor.ui.WCMainActivity
import com.yk.callshow.microcolor.ui.ring.WCNewRingFragment
import org.robolectric.RuntimeEnvironment
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import android.net.NetworkInfo.DetailedState
import android.net.NetworkInfo.State
import java.io.File
import java.net.Socket
import java.util.concurrent.TimeUnit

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
        // MediaInfo(3000, 0) gives every source a 3000 ms duration and no preparation delay, so
        // prepare finishes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    companion object {
        /**
         * One fixed port, used both to probe the server and by tests that build URLs on it.
         */
        const val PORT = 18321

        /**
         * Any exception while opening a TCP connection counts as the server being down.
         */
        private fun serverUp() = try {
            Socket("127.0.0.1", PORT).close()
            true
        } catch (e: Exception) {
            false
        }

        /**
         * Synchronized so that callers on several threads in one JVM cannot start two server
         * processes at once.
         */
        @Synchronized
        fun ensureServer() {
            // A server already listening, for example one started by an earlier test, is reused.
            if (serverUp()) return
            // The script path is resolved against the working directory, so tests must run where
            // stubs/server.py exists; inheritIO sends the server's output to the test console.
            val server = ProcessBuilder("python3", File("stubs/server.py").absolutePath).inheritIO().start()
            // On JVM exit the hook destroys the server's child processes, then the server itself.
            Runtime.getRuntime().addShutdownHook(Thread {
                server.descendants().forEach { it.destroy() }
                server.destroy()
            })
            // Polls every 50 ms for up to 10 s until the port accepts connections, and fails the
            // test if it never does.
            val end = System.currentTimeMillis() + 10_000
            while (!serverUp()) {
                if (System.currentTimeMillis() > end) fail("server stand-in did not start")
                Thread.sleep(50)
            }
        }

        /**
         * setup() takes the activity through create, start, resume and becoming visible.
         */
        fun launchMain(): WCMainActivity = Robolectric.buildActivity(WCMainActivity::class.java).setup().get()

        /**
         * The launcher, once the home lists have come from the server stand-in.
         */
        fun launchHome(): WCMainActivity {
            val activity = launchMain()
            val fragment = activity.ringFragment()
            // The home lists count as loaded once 20 new rings and 6 hot rings have arrived.
            waitUntil("home lists") { fragment.ringNewList.size == 20 && fragment.ringHotList.size == 6 }
            return activity
        }

        /**
         * The cast throws if no fragment is tagged "ring" or it has another type.
         */
        fun WCMainActivity.ringFragment() = supportFragmentManager.findFragmentByTag("ring") as WCNewRingFragment

        fun setOnline(online: Boolean) {
            val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Online means a connected Wi-Fi NetworkInfo; offline sets the active network to null.
            val wifi = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED)
            shadowOf(manager).setActiveNetworkInfo(if (online) wifi else null)
        }

        /**
         * The row view at position, laid out.
         */
        fun RecyclerView.row(position: Int): View {
            // Measures and lays out at a fixed 480x800 so the adapter binds view holders; a
            // position not laid out gives a null holder and the !! throws.
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
            return findViewHolderForAdapterPosition(position)!!.itemView
        }

        /**
         * Runs the main looper on, clock included, until cond holds: a pull's animation, then the
         * network answer.
         */
        fun runOnUntil(what: String, seconds: Long = 10, cond: () -> Boolean) = waitUntil(what, seconds) {
            // Advances the main looper and its clock by 100 ms on each poll, so delayed work such
            // as an animation can run; idle() alone runs only tasks already due.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            cond()
        }

        /**
         * Runs the main looper until cond holds: network answers arrive on other threads.
         */
        fun waitUntil(what: String = "condition", seconds: Long = 10, cond: () -> Boolean) {
            // The timeout is measured in wall-clock time, since the awaited work runs on real
            // background threads.
            val end = System.currentTimeMillis() + seconds * 1000
            while (true) {
                // Idling before each check runs whatever background threads have posted to the
                // main looper.
                shadowOf(Looper.getMainLooper()).idle()
                if (cond()) return
                if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
                Thread.sleep(20)
            }
        }
    }
}
