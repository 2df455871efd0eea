/*
 * Callback contract with a single method that receives a vertical and a horizontal float offset.
 */
package melnelin;

public interface FloatPairCallback {
    void onOffsetChanged(float verticalOffset, float horizontalOffset);
}
