/*
 * Produces a value of type T whenever get is called.
 */
package melnelin;

public interface Supplier<T> {
    T get();
}
