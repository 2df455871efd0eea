/*
 * Empty interface that declares no methods, so implementing it adds no behavior.
 */
package melnelin;

public interface Marker {
}
