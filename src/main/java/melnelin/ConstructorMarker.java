package melnelin;

/**
 * Marker type used to reach a private or synthetic constructor, for example that of
 * {@link BalanceUpdateTask} and the constructors of Kotlin companion objects. Holds no state;
 * CashInWithIdResponseHandler takes it as a constructor parameter too.
 */
public class ConstructorMarker {
}
