package melnelin;

/**
 * Called by CreditOfferSliders when the user moves one of its sliders.
 */
public interface UserChangeListener {
    void onUserChangeData();

}
