/*
 * Base for landing views. It holds the activity, the root view, the current LandingInfo and an
 * action Runnable, and it wires the shared close button. Subclasses extend setLandingInfo to
 * render and call super first, so info is stored before drawing.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;

import com.torrelio.R;
import com.torrelio.data.model.LandingInfo;
import com.torrelio.ui.common.MelneLinActivity;

public abstract class LandingPanel {
	protected LandingInfo info;
	/**
	 * Read by the banner's action button on each click; while it is null, clicks do nothing.
	 */
	protected Runnable action;

	protected MelneLinActivity activity;
	protected View view;
	private ImageView closeButton;

	protected LandingPanel(MelneLinActivity activity, View view) {
		this.activity = activity;
		this.view = view;
		closeButton = (ImageView) view.findViewById(R.id.landing_close_button);
	}

	public void setCloseListener(View.OnClickListener listener) {
		UiUtils.setOnClickListener(closeButton, listener);
	}

	public void setAction(Runnable action) {
		this.action = action;
	}

	public void setLandingInfo(LandingInfo landingInfo) {
		this.info = landingInfo;
	}
}
