/*
 * Shows one in-app ad in a reusable row and routes taps back to the hosting context. bindAd
 * applies colours, texts, the close button and the icon. It stores the ad's action string and id
 * as keyed tags on the tapped views and registers this holder as their click listener. onClick
 * reads those tags back and forwards them to the context, cast to InAppAdListener.
 */
package melnelin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrelio.R;
import com.torrelio.data.dto.InAppAd;

public class InAppAdViewHolder implements View.OnClickListener {

    private View contentContainer;
    private TextView titleView;
    private TextView descriptionView;
    private View closeButton;
    private ImageView iconView;

    public InAppAdViewHolder(View rootView) {
        contentContainer = rootView.findViewById(R.id.content_container);
        titleView = (TextView) rootView.findViewById(R.id.title);
        descriptionView = (TextView) rootView.findViewById(R.id.description);
        closeButton = rootView.findViewById(R.id.close_button);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
    }

    public void bindAd(InAppAd ad) {
        contentContainer.setBackgroundColor(ad.getBackgroundColor());
        // Without an action string the click listener is removed, so taps on the ad body do
        // nothing.
        if (!TextUtils.isEmpty(ad.getActivity())) {
            contentContainer.setTag(R.id.on_click_tag, ad.getActivity());
            contentContainer.setOnClickListener(this);
        } else {
            contentContainer.setOnClickListener(null);
        }
        titleView.setTextColor(ad.getTitleColor());
        UiUtils.setTextOrHide(titleView, ad.getTitle());
        descriptionView.setTextColor(ad.getDescriptionColor());
        UiUtils.setTextOrHide(descriptionView, ad.getDescription());
        if (ad.isClosable()) {
            closeButton.setVisibility(View.VISIBLE);
            // The id is stored boxed under the keyed tag and unboxed to long in onClick.
            closeButton.setTag(R.id.on_click_tag, ad.getId());
            closeButton.setOnClickListener(this);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            Glide.with(iconView.getContext()).load(ad.getIconUrl()).asBitmap().dontTransform().dontAnimate().placeholder(R.drawable.inapp_ad_def).into(iconView);
        } else {
            // Clearing first cancels any pending Glide load for this view, so that load cannot
            // overwrite the default image.
            Glide.clear(iconView);
            iconView.setImageResource(R.drawable.inapp_ad_def);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // The view's context must implement InAppAdListener; otherwise this cast throws
        // ClassCastException.
        InAppAdListener listener = (InAppAdListener) context;
        switch (v.getId()) {
            case R.id.content_container:
                String tag = (String) v.getTag(R.id.on_click_tag);
                listener.onInAppAdClick(tag);
                break;
            case R.id.close_button:
                long adId = (long) v.getTag(R.id.on_click_tag);
                listener.onInAppAdClose(adId);
                break;
        }
    }
}
