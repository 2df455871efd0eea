package melnelin;

import android.content.Context;

/**
 * Pager page view of an MDM-branded card (pager type 3). CardPagerAdapter binds it like any other
 * CardInfoView; CardViewStyler draws the MDM logo for such cards.
 */
public class GhostCardView extends CardInfoView {

    public GhostCardView(Context context) {
        super(context);
    }
}
