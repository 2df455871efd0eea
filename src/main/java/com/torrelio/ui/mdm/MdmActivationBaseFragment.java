/*
 * Base for the activation step fragments. In onViewCreated it sets the card image and logo. It
 * then fills the description from the localized text for the subclass's getDescriptionKey,
 * replacing each "#CARDNUMBER" with the masked card number of the host activity, and wires the
 * next button to MdmNextClickListener. getParentActivity casts the host, so these fragments work
 * only inside MdmActivationActivity.
 */
package com.torrelio.ui.mdm;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinFragment;

import melnelin.LocalizationManager;
import melnelin.MdmNextClickListener;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

public abstract class MdmActivationBaseFragment extends MelneLinFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView cardImage = (ImageView) view.findViewById(R.id.card_image);
        cardImage.setImageResource(R.drawable.bg_melnelin_card);
        ImageView logoImage = (ImageView) view.findViewById(R.id.card_logo_image);
        logoImage.setImageResource(R.drawable.ic_melnelin_card_logo);
        logoImage.setVisibility(View.VISIBLE);

        TextView descriptionText = (TextView) view.findViewById(R.id.description);
        String description = LocalizationManager.getInstance().getLocalizedText(getDescriptionKey());
        // replaceAll treats the pattern as a regular expression; "#CARDNUMBER" contains no special
        // characters, so it matches literally.
        description = description.replaceAll("#CARDNUMBER",
            TextFormatUtils.maskCardNumber(getParentActivity().getCardNumber()));
        descriptionText.setText(description);

        UiUtils.setOnClickListener(view, R.id.next_button, new MdmNextClickListener(this));
    }

    public abstract void onNextClick(View view);

    protected abstract String getDescriptionKey();

    public MdmActivationActivity getParentActivity() {
        return (MdmActivationActivity) getActivity();
    }
}
