/*
 * Opens the insurance web page with an ACTION_VIEW intent. The clicked view's tag, which must be a
 * non-null String, becomes the key query parameter after the default server's insurance URL, e.g.
 * tag k1 gives that URL plus ?key=k1.
 */
package melnelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torrelio.GlobalSettings;
import com.torrelio.ui.insurance.InsuranceInfoPageActivity;

public class InsuranceUrlClickListener implements View.OnClickListener {
    final InsuranceInfoPageActivity activity;

    public InsuranceUrlClickListener(InsuranceInfoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        String insuranceKey = (String) view.getTag();
        String url = GlobalSettings.defaultServer.getInsuranceUrl().concat("?key=").concat(insuranceKey);
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(openUrlIntent);
    }
}
