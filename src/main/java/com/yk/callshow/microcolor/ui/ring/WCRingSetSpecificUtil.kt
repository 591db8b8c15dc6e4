/*
 * Gives contacts a custom ringtone by writing straight into the contacts provider once a ring file
 * has been downloaded. Both public methods join their two lists and hand them to one private
 * routine, so they behave the same. Only the code argument decides whether a contact that is not
 * found gets created. The routine matches contacts by display name alone and writes the ring's
 * local file URI into CUSTOM_RINGTONE.
 */
package com.yk.callshow.microcolor.ui.ring

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import com.common.lib.core.download.download
import com.common.lib.core.download.toLocalPath
import com.yk.callshow.microcolor.util.ToastUtils
import java.io.File

/**
 * Gives a ring to contacts through the contacts provider. A contact is a (number, name) pair.
 */
class WCRingSetSpecificUtil {
    /**
     * Each contact gets the ring; a contact not there yet is added with it.
     */
    fun addReplaceContact(
        context: Context, listPairs1: List<Pair<String, String>>, listPairs2: List<Pair<String, String>>,
        url: String, code: Int
    ) = setContactsRing(context, listPairs1 + listPairs2, url, code)

    /**
     * Each contact that is there gets the ring.
     */
    fun setDefaultContact(
        context: Context, listPairs1: List<Pair<String, String>>, listPairs2: List<Pair<String, String>>,
        url: String, code: Int
    ) = setContactsRing(context, listPairs1 + listPairs2, url, code)

    private fun setContactsRing(context: Context, contacts: List<Pair<String, String>>, url: String, code: Int) {
        url.download {
            val resolver = context.contentResolver
            val ring = ContentValues()
            ring.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(File(url.toLocalPath())).toString())
            // Pairs with an empty name are skipped, while an empty number only drops the phone row
            // below. For example, [("1","Ann"),("2","")] handles Ann alone.
            for ((number, name) in contacts.filter { it.second.isNotEmpty() }) {
                // Every contact whose display name equals name exactly gets the ring, and updated
                // is the number of rows changed.
                val updated = resolver.update(
                    ContactsContract.Contacts.CONTENT_URI, ring, "${ContactsContract.Contacts.DISPLAY_NAME} = ?", arrayOf(name)
                )
                if (updated == 0 && code == ADD_RING_CODE) {
                    // With ADD_RING_CODE and no match, a raw contact is inserted. parseId reads
                    // the id at the end of the returned URI, and !! throws if insert gives null.
                    val rawId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ring)!!)
                    val data = ContentValues()
                    data.put(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                    data.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    data.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    resolver.insert(ContactsContract.Data.CONTENT_URI, data)
                    if (number.isNotEmpty()) {
                        // data still holds RAW_CONTACT_ID. StructuredName.DISPLAY_NAME and
                        // Phone.NUMBER are both the data1 column, so the number replaces the name
                        // in the reused values.
                        data.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        data.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                        resolver.insert(ContactsContract.Data.CONTENT_URI, data)
                    }
                }
            }
            ToastUtils.showShort("设置成功")
        }
    }

    companion object {
        const val PERMISSION_RING_SET_CHECK = 1001
        const val ADD_RING_CODE = 1002
        const val SET_PERSONAL_RING_CODE = 1003
    }
}
