/*
 * Interface with one method that returns a script string for the given locale.
 */
package melnelin;

import java.util.Locale;

public interface ScriptMaximizer {
    public String maximizeAndGetScript(Locale locale);
}
