/*
 * Supplies one RequestListener per update run; UpdateTask skips null results.
 */
package melnelin;

public interface UpdateListener2 {
    RequestListener getUpdate();
}
