/*
 * Generic marker interface over type D that declares no methods.
 */
package melnelin;

public interface TypedCallback<D> {

}
