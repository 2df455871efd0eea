package melnelin;

/**
 * Marker type used to tell synthetic constructor overloads apart.
 */
public class BlankConstructorMarker {

}
