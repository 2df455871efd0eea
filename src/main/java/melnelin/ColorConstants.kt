package melnelin

import android.graphics.Color

/**
 * Backgrounds of the scan screen's start button: a dark veil over the camera picture while a
 * session runs, red when the scan must be repeated.
 */
object ColorConstants {
    @JvmField
    val FRAME_BACKGROUND = Color.argb(160, 0, 0, 0)
    @JvmField
    val ERROR_BACKGROUND = Color.rgb(211, 47, 47)
}
