/*
 * Final class with no members.
 */
package melnelin;

public final class DrawableConstants {
}
