/*
 * Declares an empty public class; HistoryCardAdapter takes it only as a constructor parameter
 * type.
 */
package melnelin;

public class EmptyMarker2 {
}
