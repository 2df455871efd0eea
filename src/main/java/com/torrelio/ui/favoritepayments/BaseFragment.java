/*
 * Keeps a list of update subscribers and ties them to the fragment lifecycle: they are registered
 * with the application between onStart and onStop, and marked ready only between onResume and
 * onPause.
 */
package com.torrelio.ui.favoritepayments;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinFragment;

import java.util.LinkedList;

import melnelin.UpdateSubscriber;

public class BaseFragment extends MelneLinFragment
{
	private final LinkedList<UpdateSubscriber> mUpdateLlisteners =
			new LinkedList<UpdateSubscriber>();

	private boolean mStarted;

	@Override
	public void onStart()
	{
		super.onStart();
		mStarted = true;

		for (UpdateSubscriber subscriber: mUpdateLlisteners)
			MelneLinApplication.registerUpdateListener(subscriber);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		for (UpdateSubscriber subscriber: mUpdateLlisteners)
			subscriber.setReady(true);
	}

	protected void registerListener(UpdateSubscriber subscriber)
	{
		// Duplicates are ignored through contains; a late subscriber gets the current resumed flag
		// and is registered at once if the fragment has already started.
		if (!mUpdateLlisteners.contains(subscriber))
		{
			subscriber.setReady(this.isResumed());
			mUpdateLlisteners.add(subscriber);
			if (mStarted)
				MelneLinApplication.registerUpdateListener(subscriber);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		mStarted = false;

		for (UpdateSubscriber subscriber: mUpdateLlisteners)
			MelneLinApplication.unregisterUpdateListener(subscriber);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		for (UpdateSubscriber subscriber: mUpdateLlisteners)
			subscriber.setReady(false);
	}
}
