/*
 * Declares an empty class with no fields or methods.
 */
package melnelin;

public class ConfigHolder {
}
