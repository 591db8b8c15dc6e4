// Stand-in for RxPermissions' answer for one permission (see RxPermissions.kt).
package com.tbruyelle.rxpermissions2

class Permission(val name: String, val granted: Boolean)
