/*
 * Favorites page of the templates pager, built on BaseFavoriteFragment, with a
 * FavoritesPaymentFilter choosing which templates it lists. newInstance writes two boolean
 * arguments and onCreate reads them. Once the view exists, the first decides whether tapping a row
 * expands it or is passed to the host activity as an OnItemClickListener, and the second whether
 * the add button is hidden. The add button always gets an AddTemplateClickListener in
 * onCreateView, even when it is hidden afterwards.
 */
package com.torrelio.ui.favoritepayments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.torrelio.R;

import melnelin.AddTemplateClickListener;
import melnelin.FavoritesPaymentFilter;
import melnelin.PaymentFilter;
import melnelin.UiUtils;

public class FavoritePaymentsFragment extends BaseFavoriteFragment  {
    public static final String FRAGMENT_TAG = FavoritePaymentsFragment.class.getSimpleName();

    /**
     * EXPAND lets the base fragment expand a tapped row; EXECUTE_ITEM_CLICK_LISTENER hands taps to
     * the activity instead, if the activity implements AdapterView.OnItemClickListener.
     */
    public enum ItemClickStrategy {
        EXPAND,
        EXECUTE_ITEM_CLICK_LISTENER
    }
    public enum ShowCreateButtonStrategy {
        SHOW,
        HIDE
    }

    /**
     * Stores the choices as booleans: EXPAND is saved as true under the expand key, and HIDE is
     * saved as true under the hide key.
     */
    public static FavoritePaymentsFragment newInstance(
            ItemClickStrategy itemClickStrategy, ShowCreateButtonStrategy showCreateButtonStrategy
    ) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_EXPAND_ITEM_ON_CLICK",
                itemClickStrategy == ItemClickStrategy.EXPAND);
        bundle.putBoolean("BUNDLE_EXPAND_HIDE_CREATE_BUTTON",
                showCreateButtonStrategy == ShowCreateButtonStrategy.HIDE);
        FavoritePaymentsFragment fragment = new FavoritePaymentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean mExpandItemOnClick;
    private boolean mHideCreateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. Missing keys fall back to expanding rows and
        // showing the button, the same as EXPAND with SHOW.
        mExpandItemOnClick = getArguments().getBoolean(
                "BUNDLE_EXPAND_ITEM_ON_CLICK",
                true
        );
        mHideCreateButton = getArguments().getBoolean(
                "BUNDLE_EXPAND_HIDE_CREATE_BUTTON",
                false
        );
    }

    @Override
    protected boolean isExpandItemOnClick() {
        return mExpandItemOnClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The button is looked up in the view built by the superclass, so that layout has to
        // provide favorite_add_button.
        Button addButton = (Button) v.findViewById(R.id.favorite_add_button);
        addButton.setOnClickListener(new AddTemplateClickListener(this));
        return v;
    }

    @Override
    public PaymentFilter getUserPaymentsFilter() {
        // Each call returns a new filter bound to this fragment.
        return new FavoritesPaymentFilter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreate, so both flags are already read. With expansion on, or with an
        // activity that is not a click listener, list clicks keep whatever the base fragment set
        // up.
        if (!mExpandItemOnClick && getActivity() instanceof AdapterView.OnItemClickListener) {
            getListView().setOnItemClickListener((AdapterView.OnItemClickListener) getActivity());
        }
        if (mHideCreateButton) {
            UiUtils.setVisible(view, R.id.favorite_add_button, false);
        }
    }
}
