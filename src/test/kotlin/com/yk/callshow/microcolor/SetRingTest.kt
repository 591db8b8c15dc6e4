/*
 * Checks the set-ring dialog opened from a home ring row: setting the system ringtone with and
 * without the write-settings app op, a failed download, and setting a contact's ring.
 * openSetDialog and choose work as a pair. The first taps tv_set on new-ring row 0 and returns the
 * activity with that row's data. The second taps an option in whatever dialog was shown last. Each
 * outcome is read back from the shadowed content resolver, Settings.System, the latest toast or
 * dialog, and MmkvUtil.
 */
package com.yk.callshow.microcolor

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.os.Process
import android.net.Uri
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.lib.core.download.toLocalPath
import com.yk.callshow.microcolor.dialog.WCRingSettingDialog
import com.yk.callshow.microcolor.dialog.WCSetTingShowDialog
import com.yk.callshow.microcolor.model.WColumnListBean
import com.yk.callshow.microcolor.ui.WCMainActivity
import com.yk.callshow.microcolor.ui.ring.WCRingSetSpecificUtil
import com.yk.callshow.microcolor.util.MmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class SetRingTest : AppTest() {
    /**
     * Grants runtime permissions on the shadow application, so permission checks made by the app
     * afterwards see them as granted.
     */
    private fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    /**
     * Opens the set dialog from the first new row's set button.
     */
    private fun openSetDialog(): Pair<WCMainActivity, WColumnListBean.Data> {
        val activity = launchHome()
        val fragment = activity.ringFragment()
        activity.findViewById<RecyclerView>(R.id.rcv_new_ring).row(0).findViewById<View>(R.id.tv_set).performClick()
        // Fails at once if the tap showed any other dialog, since choose acts on the latest
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() is WCRingSettingDialog)
        return activity to fragment.ringNewList[0]
    }

    /**
     * Acts on the most recently shown dialog, so it must be called while the intended dialog is
     * the latest one; a missing id makes findViewById return null and the call throw.
     */
    private fun choose(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun setAsRingtoneWithPermission() {
        val (activity, ring) = openSetDialog()
        choose(R.id.tv_set_ring)
        // Setting the ring first downloads the audio off the main thread, so the test waits for
        // the success dialog.
        waitUntil("success dialog") { ShadowDialog.getLatestDialog() is WCSetTingShowDialog }
        // The test expects toLocalPath to give the downloaded file, and requires the bytes behind
        // the new RINGTONE URI to be non-empty and equal to that file.
        val path = ring.audiourl.toLocalPath()
        val uri = Uri.parse(Settings.System.getString(activity.contentResolver, Settings.System.RINGTONE))
        val stored = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertTrue(stored.isNotEmpty() && stored.contentEquals(File(path).readBytes()))
        // The media row behind that URI must carry the ring's title.
        activity.contentResolver.query(uri, null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(ring.title, it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)))
        }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("设置成功", dialog.findViewById<TextView>(R.id.tv_dialog_message).text)
        choose(R.id.tv_dialog_sure)
        // The stored path is checked after the success dialog has been confirmed.
        assertEquals(path, MmkvUtil.getString("CallShowRing"))
    }

    @Test
    fun withoutPermissionTheSystemPageThenTheFailureDialog() {
        val (activity, _) = openSetDialog()
        // MODE_ERRORED on OP_WRITE_SETTINGS for this uid and package makes the write-settings
        // check fail, so the test expects the tap to open the system's manage-write-settings page
        // for a result.
        shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ERRORED)
        choose(R.id.tv_set_ring)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.action)
        // Answering RESULT_CANCELED while the op is still errored must lead to the failure dialog.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("设置失败，请授予权限后重试", dialog.findViewById<TextView>(R.id.tv_dialog_message).text)
    }

    @Test
    fun aFailedDownloadSetsNothing() {
        val activity = launchMain()
        // Row data built by hand whose audio URL points at a file the local server does not serve,
        // so the download fails.
        val missing = WColumnListBean.Data("x", "无", "无", "", "", "http://127.0.0.1:$PORT/media/missing.mp3")
        // toSettingCLorRing opens the set dialog directly, without waiting for the home lists.
        activity.ringFragment().toSettingCLorRing(missing)
        choose(R.id.tv_set_ring)
        waitUntil("failure toast") { ShadowToast.getTextOfLatestToast() == "下载失败" }
        // After the failure toast the set dialog is still the latest one and RINGTONE is still
        // null, so a failed download writes nothing.
        assertTrue(ShadowDialog.getLatestDialog() is WCRingSettingDialog)
        assertEquals(null, Settings.System.getString(activity.contentResolver, Settings.System.RINGTONE))
    }

    @Test
    fun contactRingsAskForContactsFirst() {
        val (activity, ring) = openSetDialog()
        // Without contacts permission, the contact option requests it with
        // PERMISSION_RING_SET_CHECK, and WRITE_CONTACTS must be in the request.
        choose(R.id.tv_add_contact)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(WCRingSetSpecificUtil.PERMISSION_RING_SET_CHECK, asked.requestCode)
        assertTrue(Manifest.permission.WRITE_CONTACTS in asked.requestedPermissions)

        grant(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)
        // The dialog is opened again once permission is granted, this time to reach
        // tv_set_personal.
        activity.ringFragment().toSettingCLorRing(ring)
        choose(R.id.tv_set_personal)
        val resolver = shadowOf(activity.contentResolver)
        // The test expects two update statements and checks the second: an update on
        // Contacts.CONTENT_URI whose first selection argument is the ring title and which sets
        // CUSTOM_RINGTONE.
        waitUntil("contact updated") { resolver.updateStatements.size == 2 }
        val update = resolver.updateStatements[1]
        assertEquals(ContactsContract.Contacts.CONTENT_URI, update.uri)
        assertEquals(ring.title, update.selectionArgs[0])
        assertNotNull(update.contentValues.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE))
    }
}
