package melnelin

import com.torrelio.util.smartengine.RecognitionSession

/**
 * The passport recognition engine, reached by reflection like RecognitionSession, so the app
 * builds and runs without the engine library. Without the library the constructor throws, and
 * ScanActivity reports the engine as not initialised.
 *
 * @param bundlePath the engine's configuration bundle in the app's files folder
 */
class RecognitionEngine(bundlePath: String) {

    private val libEngine: Any = Class.forName("biz.smartengines.smartid.swig.RecognitionEngine")
        .getConstructor(String::class.java)
        .newInstance(bundlePath)

    fun createSessionSettings(): Any =
        libEngine.javaClass.getMethod("CreateSessionSettings").invoke(libEngine)

    fun spawnSession(sessionSettings: Any): RecognitionSession =
        RecognitionSession(libEngine.javaClass.getMethod("SpawnSession", sessionSettings.javaClass).invoke(libEngine, sessionSettings))
}
