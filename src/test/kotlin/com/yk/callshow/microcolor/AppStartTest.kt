/*
 * Drives the home screen end to end on top of AppTest. The first test launches the home activity,
 * prints the loaded banner and ring lists, saves a screenshot and checks the first list row. It
 * then waits for the update dialog, switches to the mine tab and checks that the ring fragment is
 * hidden. The second test checks the toast the update check gives for version code 2.
 */
package com.yk.callshow.microcolor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.callshow.repository.MainRepository
import app.callshow.repository.RemoteDataSource
import com.yk.callshow.microcolor.model.WCUpdateRequest
import com.yk.callshow.microcolor.vm.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start; `mvn test -Dtest=AppStartTest` is also how the README starts the app.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTest() {
    @Test
    fun launcherShowsTheHomeListsAndTheMineTab() {
        val activity = launchHome()
        val fragment = activity.ringFragment()
        val newList = activity.findViewById<RecyclerView>(R.id.rcv_new_ring)
        println("Home screen of ${activity.getString(R.string.app_name)}")
        println("  banner: " + fragment.bannerlist!!.joinToString { it.name.toString() })
        println("  热门推荐: " + fragment.ringHotList.joinToString { it.title.toString() })
        println("  最新铃声: " + fragment.ringNewList.joinToString { it.title + "/" + it.singer })
        val banner = activity.findViewById<ViewPager>(R.id.vpager)
        runOnUntil("banner image") { (banner.getChildAt(0) as ImageView).drawable != null } // Picasso hands results on in batches
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) // past Picasso's fade-in
        // The screenshot is taken after the banner image and its fade-in, so it shows the loaded
        // page.
        screenshot(activity.window.decorView)
        assertEquals(fragment.ringNewList[0].title, newList.row(0).findViewById<TextView>(R.id.tv_name).text)

        waitUntil("update dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val update = ShadowAlertDialog.getLatestAlertDialog()
        println("  update: " + (update.findViewById<TextView>(android.R.id.message).text))
        assertTrue(activity.findViewById<TextView>(R.id.tv_tab_ring).isSelected)

        activity.findViewById<TextView>(R.id.tv_tab_mine).performClick()
        // Runs the fragment switch now; otherwise isHidden would still be false when it is
        // asserted.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(fragment.isHidden)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_gywm).visibility)
        assertTrue(activity.findViewById<View>(R.id.rl_gywm).isShown)
        // The ring list is still attached but no longer shown, because its fragment is hidden.
        assertFalse(activity.findViewById<View>(R.id.rcv_new_ring).isShown)
    }

    @Test
    fun updateCheckTellsWhenUpToDate() {
        // The view model is built by hand here, with its repository and remote source, outside any
        // screen.
        MainViewModel(MainRepository(RemoteDataSource())).getMainUpdate(WCUpdateRequest(2))
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    /**
     * Writes what the view shows to target/home.png.
     */
    private fun screenshot(view: View) {
        // Bitmap.createBitmap throws on a zero size, so the view must already be laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and PNG ignores the quality value of 100.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: target/home.png")
    }
}
