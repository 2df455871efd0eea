/*
 * Callback that receives a chosen refill point; the metro details list sends the tapped station
 * point through it.
 */
package melnelin;

import com.torrelio.data.model.PointRefill;

public interface PointRefillCallback {
    void onPointRefill(PointRefill point);
}
