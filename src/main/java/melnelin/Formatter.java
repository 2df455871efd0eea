/*
 * format maps raw text to its displayed form and unformat maps displayed text back.
 */
package melnelin;

public interface Formatter {
    String format(String raw);
    String unformat(String formatted);
}
