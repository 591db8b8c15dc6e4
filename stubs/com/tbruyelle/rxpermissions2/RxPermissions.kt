// Stand-in for RxPermissions (not served on Maven Central): it answers from the current grant
// state and asks the system nothing.
package com.tbruyelle.rxpermissions2

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions private constructor(private val context: () -> Context) {
    constructor(activity: FragmentActivity) : this({ activity })
    constructor(fragment: Fragment) : this({ fragment.requireContext() })

    /**
     * One answer for all: true when every permission is granted.
     */
    fun request(vararg permissions: String): Observable<Boolean> =
        requestEach(*permissions).all { it.granted }.toObservable()

    /**
     * One answer per permission.
     */
    fun requestEach(vararg permissions: String): Observable<Permission> =
        Observable.fromArray(*permissions).map {
            Permission(it, ContextCompat.checkSelfPermission(context(), it) == PackageManager.PERMISSION_GRANTED)
        }
}
