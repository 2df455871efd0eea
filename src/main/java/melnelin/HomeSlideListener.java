package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomeSlideListener implements FloatPairCallback {

    final HomePageActivityNew activity;

    public HomeSlideListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(float payloadTop, float bottomOffset) {
        // Forwards slide offsets unchanged to the activity's sticky list view, which takes the
        // gesture over with a touch at that point.
        HomePageActivityNew.getStickyListView(activity).simulateTouch(payloadTop, bottomOffset);
    }
}
