/*
 * Base pager adapter that builds card pages by numeric view type and pools removed pages for
 * reuse. obtainView takes a pooled view of the requested type or creates one, wiring its click
 * listener and tagging it with its type. destroyItem detaches a page and returns it to the pool
 * under that tag. Because getItemPosition always answers POSITION_NONE, each data-set change makes
 * the pager drop and rebuild every page, which the pool then serves. Subclasses override
 * createView, setupClickListener, createNewCard and createDefaultCardView to change what each type
 * looks like.
 */
package com.torrelio.ui.creditcard;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.common.collect.ArrayListMultimap;
import com.torrelio.R;
import com.torrelio.data.input.NewCard;

import java.util.List;

import melnelin.BaseCardView;
import melnelin.CardInfoView;
import melnelin.GhostCardView;
import melnelin.InputFieldBinder;
import melnelin.InsurancePromoCardView;

public abstract class BaseCardPagerAdapter extends PagerAdapter {

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private Activity activity;

    private NewCard newCard;

    private View.OnClickListener clickListener;

    protected Activity getActivity() {
        return activity;
    }

    private ArrayListMultimap<Integer, View> recycledViews = ArrayListMultimap.create();

    public BaseCardPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    protected View obtainView(int viewType) {

        View view;
        // The multimap hands back an empty list, not null, for a type never pooled.
        List<View> recycled = recycledViews.get(viewType);
        if (!recycled.isEmpty()) {
            // The most recently pooled view of that type is reused, and only that one instance is
            // removed from the pool.
            view = recycled.get(recycled.size() - 1);
            recycledViews.remove(viewType, view);
        } else {
            view = createView(viewType);
            // Click listener and type tag are set only when a view is first created, and pooled
            // views keep them. A listener set later with setClickListener does not reach views
            // already built.
            setupClickListener(viewType, view);
            // destroyItem reads this tag to return the view to the pool of its type.
            view.setTag(R.id.card_adapter_view_type, viewType);
        }

        return view;
    }

    // View types: 0 - new card, 3 - ghost card, 4 - promo card, 5 - insurance promo card, others - card.
    protected View createView(int viewType) {
        View view;
        if (viewType == 0) {
            view = new FrameLayout(getActivity());
            // Each new type 0 view gets a fresh NewCard bound to its input fields, replacing the
            // one getNewCard returns.
            newCard = createNewCard();
            InputFieldBinder.addFields(activity, (FrameLayout)view, newCard);
        } else if (viewType == 4) {
            view = View.inflate(activity, R.layout.melnelin_promo_card_view, null);
        } else if (viewType == 5) {
            view = new InsurancePromoCardView(activity);
        } else {
            if (viewType == 3) {
                view = new GhostCardView(getActivity());
            } else {
                view = createDefaultCardView(getActivity());
            }
            // Every card-like type gets the same layout params and the card_pager_view id that
            // setupClickListener later looks up.
            view.setLayoutParams(BaseCardView.createLayoutParams(activity));
            view.setId(R.id.card_pager_view);
        }
        return view;
    }

    protected NewCard createNewCard() {
        return new NewCard();
    }

    protected BaseCardView createDefaultCardView(Context context) {
        return new CardInfoView(context);
    }

    protected void setupClickListener(int viewType, View view) {
        if (viewType == 0) {
            view.findViewById(R.id.new_card_root).setOnClickListener(getClickListener());
        } else if (viewType == 4) {
            view.findViewById(R.id.melnelin_ad_card_image).setOnClickListener(getClickListener());
        } else if (viewType == 5) {
            view.findViewById(R.id.insurance_content_container).setOnClickListener(getClickListener());
        } else {
            View cardView = view.findViewById(R.id.card_pager_view);
            // A view without the card_pager_view id is left without a listener rather than
            // failing.
            if (cardView != null) {
                cardView.setOnClickListener(getClickListener());
            }
        }
    }

    public void clearCache() {
        // Emptying the pool makes later obtainView calls create and wire fresh views.
        recycledViews.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        container.removeView(view);

        // Every page passed here must carry the type tag set in obtainView.
        int viewType = (Integer)view.getTag(R.id.card_adapter_view_type);
        recycledViews.put(viewType, view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale, so notifyDataSetChanged recreates all pages.
        return POSITION_NONE;
    }

    public NewCard getNewCard() {
        return newCard;
    }
}
