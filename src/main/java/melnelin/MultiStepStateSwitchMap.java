/*
 * Declares an empty package-private class with no members.
 */
package melnelin;

class MultiStepStateSwitchMap {
}
