package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Opens the discount's or merchant's site, kept as the clicked view's tag, in an external viewer.
 * A view without a site does nothing.
 */
public class DiscountActionClickListener implements View.OnClickListener {
    final Activity activity;

    public DiscountActionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String site = (String) view.getTag();
        if (!TextUtils.isEmpty(site)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site)));
        }
    }
}
