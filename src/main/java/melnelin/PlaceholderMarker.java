/*
 * Empty class with no state or behavior; only its type can be used.
 */
package melnelin;

class PlaceholderMarker {
}
