/*
 * Glide target that turns a loaded bitmap into a rounded drawable, with the corner radius taken
 * from resources, and shows it as a discount view's background.
 */
package melnelin;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import com.torrelio.R;

class DiscountImageTarget extends BitmapImageViewTarget
{
    final MasterCardDiscountView owner;

    DiscountImageTarget(MasterCardDiscountView owner, ImageView view)
    {
        super(view);
        this.owner = owner;
    }

    @Override
    protected void setResource(Bitmap bitmap)
    {
        final RoundedBitmapDrawable backDrawable = RoundedBitmapDrawableFactory.create(owner.getResources(), bitmap);
        backDrawable.setCornerRadius(owner.getResources().getDimensionPixelSize(R.dimen.master_card_discount_view_corner));
        // The drawable goes to owner.backgroundImage; MasterCardDiscountView passes that same
        // image as the view.
        owner.backgroundImage.setImageDrawable(backDrawable);
    }
}
