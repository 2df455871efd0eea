/*
 * Empty marker interface with no methods and no behaviour of its own.
 */
package melnelin;

public interface FieldMarker {

}
