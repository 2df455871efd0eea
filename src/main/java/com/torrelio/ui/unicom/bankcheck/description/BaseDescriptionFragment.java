/*
 * Base class for the offer tabs. While its view exists, each instance is registered as an info
 * listener with its hosting DetailedDescriptionActivity. It reads the shared offer details from
 * that activity.
 */
package com.torrelio.ui.unicom.bankcheck.description;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.ui.common.MelneLinFragment;

import melnelin.InfoChangeListener;
import melnelin.OfferDetails;

public abstract class BaseDescriptionFragment extends MelneLinFragment implements InfoChangeListener
{

    /**
     * Registration happens before subclasses inflate their views and is undone in onDestroyView,
     * so a listener is held only while its view is alive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getMainActivity().addInfoListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        getMainActivity().removeInfoListener(this);
        super.onDestroyView();
    }

    public DetailedDescriptionActivity getMainActivity()
    {
        // Assumes the fragment is always hosted by DetailedDescriptionActivity.
        return (DetailedDescriptionActivity) getActivity();
    }

    protected OfferDetails getOfferDetailsInfo()
    {
        // Returns null until the activity holds loaded details.
        return getMainActivity().getOfferDetails();
    }

}
