/*
 * InAppAdViewHolder expects the host context to implement these ad close and click callbacks.
 */
package melnelin;

public interface InAppAdListener {
    void onInAppAdClose(long adId);

    void onInAppAdClick(String action);
}
