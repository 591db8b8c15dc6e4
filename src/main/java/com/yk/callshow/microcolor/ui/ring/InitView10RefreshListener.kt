package com.yk.callshow.microcolor.ui.ring

// Does nothing when run.
private val InitView10RefreshListener = {
}
