/*
 * Empty type with no members, taken as an ignored constructor argument by
 * DetailedDescriptionLoaderCallback.
 */
package melnelin;

public class DummyMarker {
}
