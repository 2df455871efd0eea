/*
 * Click handler for bonus merchant rows. It looks up the tapped merchant in the fragment's list
 * and opens the first destination the merchant has: the instruction screen, the map screen, or the
 * merchant site in an external viewer.
 */
package melnelin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.torrelio.data.model.MdmBonusMerchantInfo;
import com.torrelio.ui.mdm.bonus.BonusInstructionActivity;
import com.torrelio.ui.mdm.bonus.BonusMapActivity;
import com.torrelio.ui.mdm.bonus.BonusesFragment;

public class BonusMerchantClickListener implements View.OnClickListener {
    final BonusesFragment fragment;

    public BonusMerchantClickListener(BonusesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The row view must carry a BonusMerchantViewHolder as its tag, and that holder's position
        // indexes the fragment's merchant list.
        BonusMerchantViewHolder holder = (BonusMerchantViewHolder) v.getTag();
        MdmBonusMerchantInfo info = fragment.getMerchantsInfo().get(holder.position);
        // Checks run in order, so a merchant with both an instruction and a site opens the
        // instruction screen; with none of the three, the click does nothing.
        if (!TextUtils.isEmpty(info.getInstruction())) {
            BonusInstructionActivity.startActivity(fragment.getParentActivity(), info);
        } else if (info.isMap()) {
            BonusMapActivity.startActivity(fragment.getParentActivity(), info);
        } else if (!TextUtils.isEmpty(info.getSite())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(info.getSite()));
            fragment.startActivity(intent);
        }
    }
}
