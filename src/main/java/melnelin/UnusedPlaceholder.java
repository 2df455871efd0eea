/*
 * Package-private class with no members.
 */
package melnelin;

class UnusedPlaceholder {
}
