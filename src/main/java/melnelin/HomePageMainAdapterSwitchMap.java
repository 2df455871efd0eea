/*
 * Declares an empty public class with no members in this package.
 */
package melnelin;

public class HomePageMainAdapterSwitchMap {}
