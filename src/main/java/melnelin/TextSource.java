package melnelin;

/**
 * Source of text that may be absent; hasText reports whether getText has any.
 */
public interface TextSource {
    boolean hasText();
    String getText();
}
