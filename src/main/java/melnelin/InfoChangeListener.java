/*
 * Callback interface that receives offer details after they change.
 */
package melnelin;

public interface InfoChangeListener {
    void notifyOnInfoChanged(OfferDetails offerDetails);
}
