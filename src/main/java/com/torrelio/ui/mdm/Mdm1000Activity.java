/*
 * Shows two localized rule texts, with a call button and a link to a rules web page. The activity
 * starts with a progress view, and prepareLocalizedViews later swaps it for the rules. The arrays
 * from getDictionaryKeys and getDefaultTexts are index-aligned with what setLocalizedItems writes:
 * index 0 goes to the first rule view and index 1 to the second.
 */
package com.torrelio.ui.mdm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.ui.common.LocalizedInfoActivity;
import com.torrelio.ui.common.WebLinkActivity;
import com.torrelio.util.MdmUtils;

import melnelin.CardLimitDialog;
import melnelin.UiUtils;

public class Mdm1000Activity extends LocalizedInfoActivity implements View.OnClickListener {

    private TextView rule1View;
    private TextView rule2View;
    private View progressView;
    private View rulesContainer;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, Mdm1000Activity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdm_1000);
        rule1View = (TextView) findViewById(R.id.mdm_1000_rule_1);
        rule2View = (TextView) findViewById(R.id.mdm_1000_rule_2);
        progressView = findViewById(R.id.progress);
        rulesContainer = findViewById(R.id.mdm_1000_rules_container);
        // INVISIBLE keeps the layout space while the texts load. prepareLocalizedViews later swaps
        // the progress view for the rules.
        rulesContainer.setVisibility(View.INVISIBLE);

        UiUtils.setOnClickListener(this, R.id.call_container, this);
        UiUtils.setOnClickListener(this, R.id.info, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_container:
                // Dials the fixed number held in MdmUtils.phoneNumber.
                CardLimitDialog.dial(this, MdmUtils.phoneNumber);
                break;
            case R.id.info:
                // Opens the rules page in WebLinkActivity with a localized title and sliding
                // disabled.
                Bundle args = new Bundle();
                args.putString("EXTRA_URL", "https://bank.example/card/rules/mobile/");
                args.putString("EXTRA_TITLE", getString(R.string.mdm_1000_rules_title));
                args.putBoolean("EXTRA_DISABLE_SLIDING", true);
                UiUtils.startActivity(this, WebLinkActivity.class, args);
                break;
        }
    }

    @Override
    protected void setLocalizedItems(CharSequence... localizedItems) {
        // Expects at least two items, in the same order as the dictionary keys.
        rule1View.setText(localizedItems[0]);
        rule2View.setText(localizedItems[1]);
    }

    @Override
    protected String[] getDictionaryKeys() {
        return new String[]{
                getString(R.string.mdm_1000_rule_1_key),
                getString(R.string.mdm_1000_rule_2_key)
        };
    }

    @Override
    protected CharSequence[] getDefaultTexts() {
        return new String[]{
                getString(R.string.mdm_1000_rule_1_default),
                getString(R.string.mdm_1000_rule_2_default)
        };
    }

    @Override
    protected void prepareLocalizedViews() {
        // GONE also frees the progress view's layout space, unlike the INVISIBLE state used for
        // the rules container.
        progressView.setVisibility(View.GONE);
        rulesContainer.setVisibility(View.VISIBLE);
    }
}
