package melnelin

/**
 * What the recognition engine made of one camera frame: the text fields read so far, the
 * quadrangles to outline on the preview, and whether recognition is complete. A result made
 * without an engine session is empty and not complete.
 */
class RecognitionResult(
    val fields: Array<RecognitionStringField> = emptyArray(),
    val elements: Array<RecognizedElement> = emptyArray(),
    val isSuccess: Boolean = false
)

/**
 * One text field read by the engine; extra is the engine's acceptance flag for the value.
 */
class RecognitionStringField(val name: String, val value: String, val extra: Boolean)
