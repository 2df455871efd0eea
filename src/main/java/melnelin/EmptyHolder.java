/*
 * A final class with no fields or methods, so it carries no state.
 */
package melnelin;

public final class EmptyHolder {
}
