/*
 * Card view for one discount. bind sets the background colour, loads the optional background image
 * and icon with Glide, and sets the bonus and description text. unbind clears those loads and
 * forgets the item. Binding a discount with the bound id again does nothing, so a recycled view
 * keeps its loaded images.
 */
package melnelin;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrelio.R;
import com.torrelio.data.dto.MasterCardDiscount;

public class MasterCardDiscountView extends RelativeLayout
{
    /**
     * Package-private so DiscountImageTarget can set the rounded drawable on it.
     */
    ImageView backgroundImage;
    private MasterCardDiscount boundItem;
    private ImageView iconImage;
    private TextView bonusText;
    private TextView descriptionText;

    public MasterCardDiscountView(Context context)
    {
        super(context);
        inflate(context, R.layout.view_mc_discount, this);

        backgroundImage = (ImageView) findViewById(R.id.background_image);

        iconImage = (ImageView) findViewById(R.id.icon);
        bonusText = (TextView) findViewById(R.id.bonus);
        descriptionText = (TextView) findViewById(R.id.description);
    }

    public void bind(MasterCardDiscount discount)
    {
        // The check compares only ids, so an item with the same id but changed fields is not
        // redrawn until unbind clears boundItem.
        if (boundItem != null && boundItem.getId() == discount.getId())
        {
            return;
        }
        boundItem = discount;

        // The default colour sits behind the image drawable, so it shows until the image loads,
        // and it stays when there is no back URL.
        backgroundImage.setBackgroundColor(discount.getBackDefaultColor());
        if (discount.hasBackUrl())
        {
            Glide.with(getContext()).load(discount.getMediumBackUrl()).asBitmap().centerCrop().into(new DiscountImageTarget(this, backgroundImage));
        }

        if (discount.hasIconUrl())
        {
            Glide.with(getContext()).load(discount.getSmallIconUrl()).dontTransform().into(iconImage);
        }

        bonusText.setText(discount.getDiscount());
        descriptionText.setText(discount.getDescription());
    }

    public void unbind()
    {
        if(boundItem != null)
        {
            if (boundItem.hasBackUrl())
            {
                Glide.clear(backgroundImage);
            }
            if (boundItem.hasIconUrl())
            {
                Glide.clear(iconImage);
            }
            boundItem = null;
        }
    }

    public MasterCardDiscount getBoundItem()
    {
        return boundItem;
    }
}
