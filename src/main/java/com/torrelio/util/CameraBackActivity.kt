package com.torrelio.util

import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torrelio.ui.common.MelneLinActivity
import io.reactivex.disposables.CompositeDisposable
import melnelin.ToastUtils

/**
 * A screen whose layout (getContentViewId) lies over the picture of the back camera. The
 * subclass opens the camera and starts the preview once the surface exists (surfaceCreated);
 * the camera is released and pending work disposed when the surface goes.
 */
abstract class CameraBackActivity : MelneLinActivity(), SurfaceHolder.Callback {

    /** Work bound to the camera surface; cleared when the surface is destroyed. */
    protected val disposables = CompositeDisposable()

    /** The open camera, or null before openCamera and after the surface is destroyed. */
    protected var camera: Camera? = null

    abstract fun getContentViewId(): Int

    /** Called once the camera surface is in the layout. */
    protected open fun onSurfaceFind(surface: SurfaceView) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        val surface = SurfaceView(this)
        root.addView(surface, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        View.inflate(this, getContentViewId(), root)
        setContentView(root)
        surface.holder.addCallback(this)
        onSurfaceFind(surface)
    }

    /**
     * Opens the back camera; runs on a worker thread. Holds the lock while the camera opens, so a
     * surfaceDestroyed that comes meanwhile waits and releases the camera.
     */
    @Synchronized
    protected fun openCamera(): Camera {
        val opened = Camera.open(backCameraId())
        camera = opened
        return opened
    }

    protected fun openPreview(camera: Camera, holder: SurfaceHolder) {
        camera.setPreviewDisplay(holder)
        camera.startPreview()
    }

    /** True when the back camera's sensor is mounted upside down (orientation 270). */
    protected fun isCameraInverted(): Boolean {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(backCameraId(), info)
        return info.orientation == 270
    }

    private fun backCameraId(): Int {
        for (id in 0 until Camera.getNumberOfCameras()) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return id
        }
        return 0
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        disposables.clear()
        synchronized(this) {
            camera?.let {
                it.setPreviewCallback(null)
                it.stopPreview()
                it.release()
            }
            camera = null
        }
    }

    /** Shows the message, when there is one, and closes the screen. */
    open fun finishWithError(msg: String?) {
        msg?.let { ToastUtils.show(it) }
        finish()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
