/*
 * Declares a single test that reports whether a string is valid.
 */
package melnelin;

public interface StringPredicate {
    public boolean isValid(String source);
}
