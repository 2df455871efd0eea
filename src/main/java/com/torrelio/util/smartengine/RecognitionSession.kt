/*
 * Adapts a recognition session object, supplied as Any, into this package's RecognitionResult,
 * calling the library only through reflection. The constructor resolves the needed library classes
 * and methods once. Every such field stays null when libSession is null, so library classes are
 * loaded only when a session is given. processYUVSnapshot passes one YUV frame to the session and
 * walks the returned result in three passes: named string fields, match quadrangles and
 * segmentation zone quadrangles. Null items returned along the way are skipped rather than failing
 * the whole frame.
 */
package com.torrelio.util.smartengine

import melnelin.RecognitionResult
import melnelin.RecognitionStringField
import melnelin.RecognizedElement

/**
 * Wraps a Smart ID Reader session object and accesses the library classes via reflection,
 * so that the library is only required when a session is actually supplied.
 */
class RecognitionSession(val libSession: Any?) {

    /**
     * These lookups run during construction. With a non-null session, Class.forName and
     * getDeclaredMethod throw if a class or method is absent, so a mismatched library fails when
     * the object is built rather than on each frame.
     */
    private val libOrientationClazz = libSession?.run { Class.forName("biz.smartengines.smartid.swig.ImageOrientation")}
    private val processYUVSnapshotMethod = libSession?.let { it::class.java.getDeclaredMethod("ProcessYUVSnapshot",
            ByteArray::class.java, Int::class.java, Int::class.java, libOrientationClazz) }
    private val orientationPortrait = libOrientationClazz?.getField("Portrait")?.get(null)
    private val orientationInvertedPortrait = libOrientationClazz?.getField("InvertedPortrait")?.get(null)
    private val libResultClazz = libSession?.run { Class.forName("biz.smartengines.smartid.swig.RecognitionResult")}
    private val isTerminalMethod = libResultClazz?.getDeclaredMethod("IsTerminal")
    private val getStringFieldNamesMethod = libResultClazz?.getDeclaredMethod("GetStringFieldNames")
    private val getStringFieldMethod = libResultClazz?.getDeclaredMethod("GetStringField", String::class.java)
    private val getMatchResultsMethod = libResultClazz?.getDeclaredMethod("GetMatchResults")
    private val getSegmentationResultsMethod = libResultClazz?.getDeclaredMethod("GetSegmentationResults")
    private val libStringVectorClazz = libSession?.run { Class.forName("biz.smartengines.smartid.swig.StringVector")}
    private val stringVectorSizeMethod = libStringVectorClazz?.getDeclaredMethod("size")
    private val stringVectorGetMethod = libStringVectorClazz?.getDeclaredMethod("get", Int::class.java)
    private val libStringFieldClazz = libSession?.run { Class.forName("biz.smartengines.smartid.swig.StringField")}
    private val stringFieldGetNameMethod = libStringFieldClazz?.getDeclaredMethod("GetName")
    private val stringFieldGetUtf8ValueMethod = libStringFieldClazz?.getDeclaredMethod("GetUtf8Value")
    private val stringFieldIsAcceptedMethod = libStringFieldClazz?.getDeclaredMethod("IsAccepted")
    private val libMatchResultVectorClazz = libSession?.run { Class.forName("biz.smartengines.smartid.swig.MatchResultVector")}
    private val matchResultVectorSizeMethod = libMatchResultVectorClazz?.getDeclaredMethod("size")
    private val matchResultVectorGetMethod = libMatchResultVectorClazz?.getDeclaredMethod("get", Int::class.java)
    private val libMatchResultClazz = libSession?.run { Class.forName("biz.smartengines.smartid.swig.MatchResult")}
    private val matchResultGetQuadrangleMethod = libMatchResultClazz?.getDeclaredMethod("getQuadrangle")
    private val libSegmentationResultVectorClazz = libSession?.run { Class.forName("biz.smartengines.smartid.swig.SegmentationResultVector")}
    private val segmentationResultVectorSizeMethod = libSegmentationResultVectorClazz?.getDeclaredMethod("size")
    private val segmentationResultVectorGetMethod = libSegmentationResultVectorClazz?.getDeclaredMethod("get", Int::class.java)
    private val libSegmentationResultClazz = libSession?.run { Class.forName("biz.smartengines.smartid.swig.SegmentationResult")}
    private val segmentationResultGetZoneQuadranglesMethod = libSegmentationResultClazz?.getDeclaredMethod("GetZoneQuadrangles")
    private val segmentationResultGetZoneNamesMethod = libSegmentationResultClazz?.getDeclaredMethod("GetZoneNames")
    private val libQuadrangleCollectionClazz = libSession?.run { Class.forName("biz.smartengines.smartid.swig.QuadrangleCollection")}
    private val quadrangleCollectionGetMethod = libQuadrangleCollectionClazz?.getDeclaredMethod("get", String::class.java)

    enum class Orientation { InvertedPortrait, Portrait }

    fun processYUVSnapshot(byteArray: ByteArray, width: Int, height: Int, orientation: Orientation): RecognitionResult {
        // With no session every reflected member is null, so the frame yields an empty
        // RecognitionResult without touching the library.
        val nonNullMethod = processYUVSnapshotMethod ?: return RecognitionResult()
        // Only InvertedPortrait selects the library's InvertedPortrait constant; any other value
        // maps to Portrait.
        val libOrientation = if(orientation == Orientation.InvertedPortrait) orientationInvertedPortrait else orientationPortrait
        val libResult = nonNullMethod.invoke(libSession, byteArray, width, height, libOrientation)
        // A null terminal flag counts as terminal (true).
        val isTerminal = isTerminalMethod?.invoke(libResult) as Boolean? ?: true
        val libStringFieldNames = getStringFieldNamesMethod?.invoke(libResult)
        // The library returns vector sizes as Long, and they are narrowed with toInt. A null size
        // becomes 0, so the loop runs zero times.
        val stringFieldsSize = stringVectorSizeMethod?.invoke(libStringFieldNames) as Long? ?: 0
        val stringFields = ArrayList<RecognitionStringField>(stringFieldsSize.toInt())
        for (i in 0 until stringFieldsSize.toInt()) {
            // A field is kept only when its name, value and accepted flag are all non-null;
            // otherwise it is dropped, so stringFields can end up shorter than stringFieldsSize.
            val stringFieldName = stringVectorGetMethod?.invoke(libStringFieldNames, i) as String? ?: continue
            val libStringField = getStringFieldMethod?.invoke(libResult, stringFieldName) ?: continue
            val name = stringFieldGetNameMethod?.invoke(libStringField) as String? ?: continue
            val value = stringFieldGetUtf8ValueMethod?.invoke(libStringField) as String? ?: continue
            val isAccepted = stringFieldIsAcceptedMethod?.invoke(libStringField) as Boolean? ?: continue
            stringFields.add(RecognitionStringField(name, value, isAccepted))
        }
        // One list holds quadrangles from both match results and segmentation zones, with the
        // match results first.
        val matches = ArrayList<RecognizedElement>()
        val libMatchResults = getMatchResultsMethod?.invoke(libResult)
        val matchResultsSize = matchResultVectorSizeMethod?.invoke(libMatchResults) as Long? ?: 0
        for (i in 0 until matchResultsSize.toInt()) {
            val libMatchResult = matchResultVectorGetMethod?.invoke(libMatchResults, i) ?: continue
            val libQuadrangle = matchResultGetQuadrangleMethod?.invoke(libMatchResult) ?: continue
            matches.add(RecognizedElement.fromLibQuadrangle(libQuadrangle))
        }
        val libSegmentationResults = getSegmentationResultsMethod?.invoke(libResult)
        val segmentationResultsSize = segmentationResultVectorSizeMethod?.invoke(libSegmentationResults) as Long? ?: 0
        // Each segmentation result adds one element per zone name, looked up in its quadrangle
        // collection by that name. For example, two match results plus one segmentation result
        // with three zones give five elements: the two matches, then the three zones in name
        // order.
        for (i in 0 until segmentationResultsSize.toInt()) {
            val libSegmentationResult = segmentationResultVectorGetMethod?.invoke(libSegmentationResults, i) ?: continue
            val libQuadrangleCollection = segmentationResultGetZoneQuadranglesMethod?.invoke(libSegmentationResult) ?: continue
            val libZoneNames = segmentationResultGetZoneNamesMethod?.invoke(libSegmentationResult) ?: continue
            // Zone names are read with the same string vector size and get methods used for the
            // field names above.
            val zoneCount = stringVectorSizeMethod?.invoke(libZoneNames) as Long? ?: 0
            for (j in 0 until zoneCount.toInt()) {
                val libZoneName = stringVectorGetMethod?.invoke(libZoneNames, j) ?: continue
                val libQuadrangle = quadrangleCollectionGetMethod?.invoke(libQuadrangleCollection, libZoneName) ?: continue
                matches.add(RecognizedElement.fromLibQuadrangle(libQuadrangle))
            }
        }
        // Both lists are copied into arrays and returned together with the terminal flag.
        return RecognitionResult(stringFields.toTypedArray(), matches.toTypedArray(), isTerminal)
    }
}
