package melnelin;

/**
 * Marker interface without members.
 */
public interface Marker2 {
}
