/*
 * Horizontally scrolling strip of discount cards that reuses its child views across updates. The
 * constructor inflates the layout, finds the inner container and prepares three margin sets.
 * setDiscounts grows the container as needed, hides surplus children and rebinds the rest,
 * choosing margins by position. Tapping a card opens the info activity for the discount bound to
 * it.
 */
package melnelin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrelio.R;
import com.torrelio.data.dto.MasterCardDiscount;
import com.torrelio.ui.mdm.bonus.MasterCardDiscountInfoActivity;

import java.util.List;

public class MasterCardDiscountContainer extends EdgeSwipeScrollView implements View.OnClickListener {

    private ViewGroup.MarginLayoutParams firstParams;
    private ViewGroup.MarginLayoutParams lastParams;
    private ViewGroup.MarginLayoutParams middleParams;
    private ViewGroup container;

    public MasterCardDiscountContainer(Context context) {
        super(context);
        inflate(context, R.layout.view_mc_discount_container, this);
        setHorizontalScrollBarEnabled(false);
        container = (ViewGroup) findViewById(R.id.content_container);

        // Every card has the same width and height; middle cards get only the right and bottom
        // card spacing.
        middleParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_width),
                getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_height));
        middleParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_padding_right);
        middleParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_padding_bottom);

        // The first card also takes the app's side padding as its left margin.
        firstParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_width),
                getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_height));
        firstParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.app_field_left_right_padding);
        firstParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_padding_right);
        firstParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_padding_bottom);

        // The last card takes the app's side padding as its right margin instead of the card
        // spacing.
        lastParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_width),
                getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_height));
        lastParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.app_field_left_right_padding);
        lastParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_padding_bottom);
    }

    public void setDiscounts(List<MasterCardDiscount> discounts) {
        int newSize = discounts.size();
        int oldSize = container.getChildCount();
        // Children are never removed: surplus ones are hidden and unbound, so getChildCount still
        // counts them. Example: 5 children and 3 discounts hide indexes 3 and 4.
        for (int i = newSize; i < oldSize; i++) {
            MasterCardDiscountView dv = ((MasterCardDiscountView) container.getChildAt(i));
            dv.setVisibility(GONE);
            dv.unbind();
        }
        // Only the shortfall is created, and each new view uses this container as its click
        // handler; 2 children and 4 discounts add 2 views.
        for (int i = oldSize; i < newSize; i++) {
            MasterCardDiscountView view = new MasterCardDiscountView(getContext());
            view.setOnClickListener(this);
            container.addView(view);
        }
        for (int i = 0; i < newSize; i++) {
            MasterCardDiscountView dv = ((MasterCardDiscountView) container.getChildAt(i));
            // Visibility is reset because a reused child may have been hidden by an earlier call.
            dv.setVisibility(VISIBLE);
            dv.bind(discounts.get(i));
            // Index 0 is checked first, so a single discount gets the first-card margins; with 3
            // discounts, indexes 0, 1 and 2 get first, middle and last.
            if (i == 0) {
                dv.setLayoutParams(firstParams);
            } else if (i == newSize - 1) {
                dv.setLayoutParams(lastParams);
            } else {
                dv.setLayoutParams(middleParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        MasterCardDiscountView masterCardDiscountView = ((MasterCardDiscountView) v);
        // The context must be an Activity or the cast throws; the clicked view's bound discount is
        // passed to the info screen.
        MasterCardDiscountInfoActivity.startActivity(((Activity) getContext()), masterCardDiscountView.getBoundItem());
    }
}
