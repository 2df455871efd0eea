/*
 * Empty package-private class with no members or behavior.
 */
package melnelin;

class LandingPlaceholder {
}
