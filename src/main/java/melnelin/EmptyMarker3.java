/*
 * Empty package-private class with no members or behaviour of its own.
 */
package melnelin;

class EmptyMarker3 {
}
