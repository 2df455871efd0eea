/*
 * Callback that RegexInputFilter fires when typed input contained characters the pattern did not
 * match.
 */
package melnelin;

public interface RegexErrorListener {
    public void onRuntimeRegexError();
}
