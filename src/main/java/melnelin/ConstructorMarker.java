package melnelin;

/**
 * Marker type used to reach the private constructor of {@link BalanceUpdateTask}.
 */
public class ConstructorMarker {
}
