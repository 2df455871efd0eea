package melnelin;

/**
 * Holds no state; CashInWithIdResponseHandler takes it as a constructor parameter.
 */
public class ConstructorMarker {
}
