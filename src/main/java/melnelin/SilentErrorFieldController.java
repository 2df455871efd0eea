/*
 * Input field controller that ignores every setError call, so it never shows an error. Everything
 * else comes from InputFieldController.
 */
package melnelin;

public class SilentErrorFieldController extends InputFieldController {
    public SilentErrorFieldController(InputField field) {
        super(field);
    }

    @Override
    public void setError(boolean failed, CharSequence message) {
        // errors are ignored
    }
}
