/*
 * Scans a passport page through the camera preview with a recognition engine that is loaded from a
 * bundle file in the app's files directory. When the preview surface appears, camera setup runs on
 * the io scheduler, then engine preparation runs. That preparation deletes other bundle files with
 * the same prefix, checks for the current bundle and copies it from assets if it is absent. The
 * start button is then shown. Pressing it starts a session that pairs each preview frame with one
 * shared recognition session and processes frames on the computation scheduler. Partial results
 * are drawn as elements. A successful result saves the frame as a JPEG to the caller's output Uri
 * and returns the fields. The camera, engine, focus timer and disposables are shared state across
 * these steps.
 */
package com.torrelio.util.smartengine

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torrelio.MelneLinApplication
import com.torrelio.util.CameraBackActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subscribers.DisposableSubscriber
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.LazyThreadSafetyMode
import melnelin.CameraUtils
import melnelin.ColorConstants
import melnelin.ErrorReporter
import melnelin.LocalizationManager
import melnelin.R
import melnelin.RecognitionEngine
import melnelin.RecognitionField
import melnelin.RecognitionResult
import melnelin.ToastUtils
import melnelin.keyDelegate

class ScanActivity : CameraBackActivity() {

    companion object {
        /**
         * Prefix matched by clearLastVersionInCache, so any file starting with it that is not
         * BUNDLE_FILENAME is deleted.
         */
        private const val BUNDLE_BASE = "bundle_passport_mobile_fullpage"
        private const val BUNDLE_FILENAME = "bundle_passport_mobile_fullpage_1_9_1.zip"
        const val RESULT_FIELDS = "fields"

        /**
         * Used as the intent extra key that onCreate reads into minScanResult.
         */
        val MIN_SCAN_RESULT_VALUE: String by keyDelegate()
    }

    private var engine: RecognitionEngine? = null

    private lateinit var startButton: TextView
    private lateinit var scanDescription: TextView
    private lateinit var scanFrame: ImageView

    /**
     * Target Uri for the JPEG written by processPhotoToUri. The caller must supply it under
     * MediaStore.EXTRA_OUTPUT; a missing Uri fails at the !! on the processing thread, which
     * reaches onError and finishWithError.
     */
    private val photoFileUri by lazy {
        intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
    }

    /**
     * Directory where the bundle is cached and from which the engine is built.
     */
    private val TARGET_DIR by lazy {
        applicationContext.filesDir.absolutePath
    }

    /** описание полученных полей */
    private val progressView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.progress_view) as ElementsView }

    /** таймер фокусировки */
    private var focusTimer: Timer? = null
        set(value) {
            // Cancels the previous timer before replacing it, so assigning null (as
            // surfaceDestroyed does) stops periodic focusing.
            field?.cancel()
            field = value
        }
    /**
     * Minimum number of recognized fields accepted by sendResult. It defaults to 0, so the check
     * never rejects unless the caller sets it.
     */
    private var minScanResult = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_scan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startButton = findViewById(R.id.start_button) as TextView
        startButton.visibility = View.INVISIBLE
        startButton.setOnClickListener { startSession() }

        scanDescription = findViewById(R.id.scan_description) as TextView
        scanDescription.visibility = View.INVISIBLE

        scanFrame = findViewById(R.id.scan_frame) as ImageView

        minScanResult = intent.getIntExtra(
            ScanActivity.MIN_SCAN_RESULT_VALUE,
            0
        )
    }

    override fun onSurfaceFind(surface: SurfaceView) {
        // при появлении поверхности ставим обработку фокусировки по нажатию
        surface.setOnClickListener {
            // Tap-to-focus runs only when no periodic timer exists, for example when a continuous
            // focus mode was chosen.
            if (focusTimer == null) {
                focusing()
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // concat subscribes to engine preparation only after the camera observable completes, so a
        // camera failure skips engine loading. Any error shows its message if one exists, is
        // reported outside dev builds and closes the screen. The controls become visible only on
        // completion.
        disposables.add(Observable.concat(
            createCameraObservable(holder),
            createEngineObservable()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { error ->
                error.message?.let { ToastUtils.show(it) }
                if (!MelneLinApplication.isDevBuild()) ErrorReporter.report(error)
                finish()
            }) {
                startButton.visibility = View.VISIBLE
                scanDescription.visibility = View.VISIBLE
            })
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        // Hides the controls so no session can be started while there is no surface.
        startButton.visibility = View.INVISIBLE
        scanDescription.visibility = View.INVISIBLE
        focusTimer = null
    }

    private fun setCameraParams(camera: Camera) {
        val params = camera.parameters
        // вытаскиваем режимы работы фокуса и останавливаемя на наиболее приемлемом
        val focusModes = params.supportedFocusModes
        // Returns the mode only if the device lists it. The elvis chain therefore picks the first
        // supported mode in order, and fixMode is null only when none of the four modes is
        // supported.
        fun focusSupported(focus: String) = if (focusModes?.contains(focus) == true) focus else null
        val fixMode = focusSupported("continuous-picture")
            ?: focusSupported("continuous-video")
            ?: focusSupported("infinity")
            ?: focusSupported("fixed")

        // вытаскиваем размеры поверхности для отрисовки изображения камеры
        val previewSizes = params.supportedPreviewSizes
        val wm = getWindowManager()
        val display = wm.getDefaultDisplay()
        val screenSize = Point()
        display.getSize(screenSize)
        val previewSize = CameraUtils.findBestPreviewSize(
            previewSizes,
            screenSize.x,
            screenSize.y
        )

        // Height and width are passed swapped because the preview is rotated by a quarter turn
        // below.
        progressView.setDesignSize(previewSize.height, previewSize.width)

        // устанавливаем все настройки
        params.focusMode = fixMode ?: "auto"
        params.setPreviewSize(previewSize.width, previewSize.height)
        camera.parameters = params

        // поворачиваем на 90 градусов
        camera.setDisplayOrientation(if (isCameraInverted()) 270 else 90)
        // если не поодерживается автоматическая фокусировка - ставим её на таймер (раз в 3 сек)
        if (fixMode == null) {
            val timer = Timer()
            // First focus after 1000 ms, then every 3000 ms. run executes on the Timer's own
            // thread, not the main thread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    focusing()
                }
            }, 1000, 3000)
            focusTimer = timer
        }
    }

    private fun focusing() {
        camera?.let { CameraUtils.focus(it) }
    }

    private fun createCameraObservable(holder: SurfaceHolder): Observable<*> {
        return Observable
            .fromCallable { openCamera() }
            .doOnNext { camera ->
                setCameraParams(camera)
                openPreview(camera, holder)
            }
    }

    private fun createEngineObservable(): Observable<*> {
        // The sources run in sequence and take(1) stops the chain at the first true value that
        // arrives while engine is null. Bundle present: clear gives false (dropped), check gives
        // true, and copy never runs. Bundle absent: false, false, then copy runs and gives true.
        return Observable
            .concat(
                Observable.fromCallable(::clearLastVersionInCache),
                Observable.fromCallable(::checkBundleInCache),
                Observable.fromCallable(::copyBundleInCache)
            )
            .filter { engine == null }
            .filter { it }
            .take(1)
            .doOnNext { }
            .map {
                try {
                    // Any constructor failure is wrapped so the error handler in surfaceCreated
                    // receives EngineCannotBeInitializedException.
                    RecognitionEngine("$TARGET_DIR${File.separator}$BUNDLE_FILENAME")
                } catch (e: Exception) {
                    throw EngineCannotBeInitializedException(e)
                }
            }
            .doOnNext {
                // Stored so startSession can use the engine, and so a later surfaceCreated skips
                // the engine build because of the engine == null filter.
                engine = it
            }
    }

    private fun startSession() {
        // не должно быть, но ошибки обрабатываем в любом случае
        val camera = this.camera ?: return
        // Returns silently if the camera or engine is not ready yet.
        val engine = this.engine ?: return

        scanFrame.setImageResource(R.drawable.passport_frame)

        startButton.setBackgroundColor(ColorConstants.FRAME_BACKGROUND)
        startButton.visibility = View.INVISIBLE
        scanDescription.visibility = View.INVISIBLE

        progressView.labelsVisible = true
        progressView.invalidate()

        // Disposes everything held so far, including the preparation subscription and any previous
        // session, before the new session is added.
        disposables.clear()

        // запрашиваем следущий кадр с камеры
        disposables.add(Flowable
            .zip(createPhotoFlowable(camera), createSessionObservable(engine), BiFunction { p: ByteArray, s: RecognitionSession -> p to s })
            .share()
            .observeOn(Schedulers.computation(), false, 1)
            .map { (photo, session) ->
                    // получаем фотографию и обрабатываем, чтобы было что нарисовать
                    val params = camera.parameters
                    val previewSize = params.previewSize
                    // Frame dimensions come from the current preview size, and orientation follows
                    // the camera inversion used for the display rotation.
                    val result = session.processYUVSnapshot(
                        photo,
                        previewSize.width,
                        previewSize.height,
                        if (isCameraInverted()) RecognitionSession.Orientation.InvertedPortrait
                        else RecognitionSession.Orientation.Portrait
                    )
                    // Грузим фотку в файл если она распозналась
                    if (result.isSuccess) processPhotoToUri(photo, previewSize, params)
                    // формируем модель полученных данных
                    result
            }
            .filter { true }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSubscriber<RecognitionResult>() {
                override fun onNext(result: RecognitionResult) {
                    // Success ends the screen with the fields. Otherwise the partial elements are
                    // drawn and one more frame is requested.
                    if (result.isSuccess) sendResult(result)
                    else {
                        showProcessResult(result)
                        // запрашиваем следующий кадр
                        request(1)
                    }
                }

                override fun onError(e: Throwable?) {
                    // Errors, including ones thrown inside map on the computation thread, land
                    // here and reset the UI through finishWithError.
                    finishWithError(e?.message)
                }

                override fun onComplete() {
                    stopSession()
                }
            }))
    }

    private fun processPhotoToUri(
        photo: ByteArray,
        previewSize: Camera.Size,
        params: Camera.Parameters
    ) {
        val width = previewSize.width
        val height = previewSize.height
        val contentResolver = contentResolver
        val fileOutputStream = contentResolver.openOutputStream(photoFileUri!!)
        val previewFormat = params.previewFormat
        val yuvImage = YuvImage(photo, previewFormat, width, height, null)
        // Compresses the whole frame (a rect from 0,0 to the preview size) at quality 100 using
        // the camera's preview format.
        yuvImage.compressToJpeg(Rect(0, 0, width, height), 100, fileOutputStream)
        fileOutputStream!!.close()
    }

    private fun stopSession() {
        startButton.visibility = View.VISIBLE
        scanDescription.visibility = View.VISIBLE
        // Detaching the callback stops frames from reaching the Flowable emitter.
        camera?.setPreviewCallback(null)
        progressView.labelsVisible = false
        progressView.clearAll()
        progressView.invalidate()
    }

    // берем из камеры по запросу кадры в YUV21
    private fun createPhotoFlowable(camera: Camera): Flowable<ByteArray> {
        // Each preview callback pushes its frame. LATEST keeps only the newest unconsumed frame,
        // and with observeOn's buffer of 1, frames arriving during processing are replaced rather
        // than queued.
        return Flowable.create<ByteArray>({ emitter ->
            camera.setPreviewCallback { data, _ -> emitter.onNext(data) }
        }, BackpressureStrategy.LATEST)
    }

    // один раз создаем сессию и её и отдаем всем
    private fun createSessionObservable(engine: RecognitionEngine): Flowable<RecognitionSession> {
        // A single session is created from the engine settings. It is cached and replayed so zip
        // pairs the same session with every frame.
        return Flowable
            .fromCallable { engine.createSessionSettings() }
            .map { engine.spawnSession(it) }
            .cache()
            .repeat()
    }

    // удаляем бандл старой версии
    private fun clearLastVersionInCache(): Boolean {
        // Deletes every file with the bundle prefix except the current bundle name.
        for (file in File(TARGET_DIR).listFiles()) {
            val name = file.name
            if (name.startsWith(BUNDLE_BASE) && name != BUNDLE_FILENAME) {
                file.delete()
            }
        }
        // Always false, so this step never passes the filter in createEngineObservable and only
        // its side effect matters.
        return false
    }

    // проверяем наличие рабочего бандла в кеше
    private fun checkBundleInCache(): Boolean {
        return File(TARGET_DIR, BUNDLE_FILENAME).exists()
    }

    // копируем файлы из asset бандла
    private fun copyBundleInCache(): Boolean {
        val targetFile = File(TARGET_DIR, BUNDLE_FILENAME)
        try {
            // Copies from the assets path data/<bundle name>. On failure the partial file is
            // deleted so a later checkBundleInCache does not find a truncated bundle, and the
            // error is rethrown to the preparation subscriber.
            assets.open("data" + File.separator + BUNDLE_FILENAME).use { inputStream ->
                FileOutputStream(targetFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } catch (e: Exception) {
            targetFile.delete()
            throw e
        }
        return true
    }

    private fun showProcessResult(result: RecognitionResult) {
        // Replaces the previously drawn elements rather than adding to them.
        progressView.clearElements()
        for (element in result.elements) {
            progressView.addElement(element)
        }
        progressView.invalidate()
    }

    private fun sendResult(result: RecognitionResult) {
        val fields = ArrayList<RecognitionField>()
        // Too few fields switch the UI to the error state and no result is returned. For example,
        // with minScanResult 5 and 4 fields, switchToError runs.
        if(result.fields.size < minScanResult) {
            switchToError()
            return
        }
        for (field in result.fields) {
            var value = field.value
            // Gender is mapped from "М" to "1" and from "Ж" to "0", ignoring case. Any other
            // gender value drops the field entirely.
            if (field.name == "gender") {
                if (value.equals("М", ignoreCase = true)) {
                    value = "1"
                } else if (value.equals("Ж", ignoreCase = true))
                    value = "0"
                else continue
            }
            fields += RecognitionField(field.name, value, field.extra)
        }
        val resultIntent = Intent()
        // Copies the launching intent's extras so the caller gets its own extras back alongside
        // the field list.
        val extras = intent.extras ?: Bundle()
        extras.putParcelableArrayList(RESULT_FIELDS, fields)
        resultIntent.putExtras(extras)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun switchToError() {
        // Shows the error frame and a retry button. startSession restores the normal frame on the
        // next press.
        scanFrame.setImageResource(R.drawable.passport_frame_error)
        startButton.visibility = View.VISIBLE
        startButton.setBackgroundColor(ColorConstants.ERROR_BACKGROUND)
        startButton.text = getString(R.string.scan_again)
        scanDescription.text = LocalizationManager.getInstance().getTextForResource(R.string.HalvaApp_Form_ScanPassportScreen_Text3)
    }

    override fun finishWithError(msg: String?) {
        // Resets the preview callback and overlay before the base class handles the message and
        // finishes.
        stopSession()
        super.finishWithError(msg)
    }
}
