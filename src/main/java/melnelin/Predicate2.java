package melnelin;

/**
 * Single-method test, so it can be given as a lambda.
 */
public interface Predicate2<T> {
	/**
	 * Tests the object against the predicate
	 *
	 * @param obj the object to test
	 * @return true if the object passes the predicate
	 */
	public boolean test(T obj);
}
