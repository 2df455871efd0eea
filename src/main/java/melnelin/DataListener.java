/*
 * Generic marker interface with a data type parameter and no methods.
 */
package melnelin;

public interface DataListener<D> {

}
