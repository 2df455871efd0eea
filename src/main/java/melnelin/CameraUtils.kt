package melnelin

import android.hardware.Camera

/**
 * Helpers for the legacy camera API used by the scan screens.
 */
object CameraUtils {

    /**
     * The preview size whose shape is closest to the screen's, the larger one on a tie. Preview
     * sizes are given in landscape, so the screen is compared long side to short side.
     */
    fun findBestPreviewSize(sizes: List<Camera.Size>, screenWidth: Int, screenHeight: Int): Camera.Size {
        val screenRatio = Math.max(screenWidth, screenHeight).toDouble() / Math.min(screenWidth, screenHeight)
        return sizes.minWith(Comparator { a, b ->
            val byRatio = Math.abs(a.width.toDouble() / a.height - screenRatio)
                .compareTo(Math.abs(b.width.toDouble() / b.height - screenRatio))
            if (byRatio != 0) byRatio else (b.width * b.height).compareTo(a.width * a.height)
        })!!
    }

    /**
     * Starts one autofocus run. A camera that is busy or already released refuses it; that run
     * is skipped.
     */
    fun focus(camera: Camera) {
        try {
            camera.autoFocus(null)
        } catch (e: RuntimeException) {
            // the next timer tick or tap tries again
        }
    }
}
