package melnelin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Keeps the Kotlin compiler's metadata of a class that was turned into Java: the packed
 * declaration data and the strings that it refers to by index.
 */
@Target(ElementType.TYPE)
public @interface KotlinMetadata {

    String data();

    String[] strings();
}
