/*
 * Fills a native landing layout with a title, an optional image, a message and a styled action
 * button from a LandingInfo. The constructor looks up the child views once. setLandingInfo then
 * sets the localized texts and their colors, loads the remote image through Glide and builds the
 * button background. It also wires the button to ActionClickListener, which runs whatever action
 * was stored on the base panel through setAction. An ImageLoadListener hides imageProgress when
 * the bitmap arrives.
 */
package melnelin;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.LandingInfo;
import com.torrelio.ui.common.MelneLinActivity;

public class LandingBannerPanel extends LandingPanel {
	private static final String TAG = LandingBannerPanel.class.getSimpleName();

	private TextView titleView;
	private ImageView imageView;
	private TextView messageView;
	private Button actionButton;
	/**
	 * Package-private so that ImageLoadListener can hide it once the image has loaded.
	 */
	View imageProgress;

	public LandingBannerPanel(MelneLinActivity activity, View view) {
		super(activity, view);
		titleView = (TextView) view.findViewById(R.id.landing_title);
		imageView = (ImageView) view.findViewById(R.id.landing_image);
		messageView = (TextView) view.findViewById(R.id.landing_message);
		actionButton = (Button) view.findViewById(R.id.landing_action);
		imageProgress = view.findViewById(R.id.landing_image_progress);
	}

	@Override
	public void setLandingInfo(LandingInfo landingInfo) {
		super.setLandingInfo(landingInfo);

		// Title, message and button text each go through LocalizationManager.getPlainText before
		// display.
		InputFieldBinder.setText(titleView, LocalizationManager.getInstance().getPlainText(landingInfo.getTitle()));
		InputFieldBinder.setTextColor(titleView, landingInfo.getTitleColor());

		// With no image URL, both the image and its spinner are hidden. Otherwise the spinner is
		// shown until ImageLoadListener hides it.
		if (TextUtils.isEmpty(landingInfo.getImageUrl())) {
			UiUtils.setVisible(imageProgress, false);
			UiUtils.setVisible(imageView, false);
		} else {
			UiUtils.setVisible(imageProgress, true);
			// Loaded as a bitmap with no Glide transformation or animation, so only the
			// ImageView's own scale type applies.
			Glide.with(imageView.getContext())
					.load(landingInfo.getImageUrl())
					.asBitmap()
					.dontTransform()
					.dontAnimate()
					.listener(new ImageLoadListener(this))
					.into(imageView);
		}

		InputFieldBinder.setText(messageView, LocalizationManager.getInstance().getPlainText(landingInfo.getText()));
		InputFieldBinder.setTextColor(messageView, landingInfo.getTextColor());

		InputFieldBinder.setText(actionButton, LocalizationManager.getInstance().getPlainText(landingInfo.getButtonTitle()));
		InputFieldBinder.setTextColor(actionButton, landingInfo.getButtonTitleColor());

		// The corner radius is the flat-button dimension in whole pixels. createStateDrawable
		// combines it with the landing's button color into the button background.
		float cornerRadius = MelneLinApplication.getApplicationResources().getDimensionPixelSize(R.dimen.flat_button_corner_radius);
		Drawable buttonDrawable = ImageUtils.createStateDrawable(landingInfo.getButtonColor(), cornerRadius);
		InputFieldBinder.setBackgroundCompat(actionButton, buttonDrawable);

		// view is the panel root kept by LandingPanel.
		view.setBackgroundColor(landingInfo.getBackgroundColor());

		// A new listener is set on each call. It reads action at click time, so setAction may be
		// called before or after this method.
		UiUtils.setOnClickListener(actionButton, new ActionClickListener(this));
	}
}
