/*
 * Declares an empty public class with no fields or methods.
 */
package melnelin;

public class Defaults {
}
