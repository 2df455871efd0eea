/*
 * Extends the common payment screen with an agreement block and pre-filled fields for a bank
 * check. The first progress overlay inflates the agreement group, wires its links, radio listener
 * and download link, and disables the pay button. It then copies matching values from the
 * checkInfo extra into the payment's fields. An organization pick returned under
 * OrganizationField.REQUEST_CODE fills the job, org_id and is_comp fields. Before the payment
 * bundle is built, every field whose controller is not visible is disabled.
 */
package com.torrelio.ui.unicom.bankcheck.checkform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.UnicomCheckInfo;
import com.torrelio.ui.common.WebLinkActivity;
import com.torrelio.ui.service.CommonPaymentActivity;

import java.util.Iterator;

import melnelin.DownloadAgreementClickListener;
import melnelin.InputField;
import melnelin.OrganizationField;
import melnelin.RadioChangeListener;
import melnelin.UnicomLinkSpan;
import melnelin.UiUtils;

public class UnicomFormActivity extends CommonPaymentActivity {
    /**
     * Assigned when the agreement group is inflated; it stays null until the first progress
     * overlay.
     */
    private Button payButton;

    /**
     * Static entry point that lets objects holding this activity open the offer page.
     */
    public static void launchOfferPage(final UnicomFormActivity activity) {
        activity.sendFavoriteRequest();
    }

    public static Button getPayButton(final UnicomFormActivity activity) {
        return activity.payButton;
    }

    @Override
    protected void showProgressOverlay(final String s) {
        super.showProgressOverlay(s);
        ViewStub vs = (ViewStub)this.findViewById(R.id.additional_info);
        // A ViewStub inflates only once: a later progress (the payment's) finds it gone and keeps
        // the agreement group as it is.
        if (vs == null) {
            return;
        }
        vs.setLayoutResource(R.layout.unicom_check_agree_group);
        vs.inflate();
        this.payButton = (Button)this.findViewById(R.id.payment_pay_confirm_button);
        // One span instance serves both agreement texts.
        UnicomLinkSpan usa = new UnicomLinkSpan(this);
        UiUtils.setClickableSpan((TextView)this.findViewById(R.id.agreement_me), R.string.bank_check_data_process_agreement_me_link_part, usa);
        UiUtils.setClickableSpan((TextView)this.findViewById(R.id.agreement_other), R.string.bank_check_data_process_agreement_other_link_part, usa);
        // The pay button starts disabled here and nothing else in this class enables it.
        // getPayButton exposes it to objects that hold this activity.
        UiUtils.setEnabled(this.payButton, false);
        ((RadioGroup)this.findViewById(R.id.agreement_group)).setOnCheckedChangeListener(new RadioChangeListener(this));
        UiUtils.setOnClickListener(this, R.id.link_download_agreement, new DownloadAgreementClickListener(this));
        // Pre-filling runs only on this first inflation, because later calls return at the null
        // check.
        this.showIdentificationDialog();
    }

    // Pre-fills the payment fields from the check info passed in the extras.
    private void showIdentificationDialog() {
        // Needs both a payment and the additionalParams bundle; the checkInfo key inside that
        // bundle is checked next.
        if(this.payment != null && this.getIntent().hasExtra("additionalParams")) {
            Bundle additionalParams = this.getIntent().getBundleExtra("additionalParams");
            if(additionalParams.containsKey("checkInfo")) {
                UnicomCheckInfo checkInfo = (UnicomCheckInfo)additionalParams.getParcelable("checkInfo");
                Iterator<InputField> it = this.payment.getFields().iterator();
                while(it.hasNext()) {
                    InputField field = it.next();
                    String key = field.getAlternateKey();
                    // Fields are matched by alternate key. A value is applied only when its type
                    // fits the field kind, tested in the order text, date, boolean, list. Values
                    // that fit no branch are skipped silently.
                    if(checkInfo.hasField(key)) {
                        Object value = checkInfo.getField(key);
                        if(value instanceof String && field.isText()) {
                            field.setStringValue((String)value);
                        } else if(value instanceof Number && field.isDate()) {
                            // Any Number is converted with longValue() before it is set as the
                            // date value.
                            field.setDateValue(((Number)value).longValue());
                        } else if(value instanceof Boolean && field.getType() == InputFieldType.Boolean) {
                            field.setBooleanValue(((Boolean)value).booleanValue());
                        } else if(field.isList() && (value instanceof String)) {
                            field.selectByValue((String)value);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful organization pick that carries data is handled here; any other result
        // goes no further than super.
        if(requestCode == OrganizationField.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("name");
            if(payment != null) {
                // Any of these fields may be missing from the payment, and a missing field is
                // skipped.
                InputField job = this.payment.getField("job");
                InputField org = this.payment.getField("org_id");
                InputField isComp = this.payment.getField("is_comp");
                if(job != null) {
                    job.setStringValue(name);
                }
                if(org != null) {
                    if (data.hasExtra("id")) {
                        // The id arrives as a long and is stored as its decimal string. A result
                        // without an id, such as the free-text pick from the search screen,
                        // instead selects by empty text.
                        org.setStringValue(String.valueOf(data.getLongExtra("id", 0L)));
                    } else {
                        org.selectByText("");
                    }
                }
                if(isComp != null) {
                    if (data.hasExtra("is_comp")) {
                        // Stored as "true" or "false"; without the extra the field is set to an
                        // empty string.
                        isComp.setStringValue(String.valueOf(data.getBooleanExtra("is_comp", false)));
                    } else {
                        isComp.setStringValue("");
                    }
                }
            }
        }
    }

    @Override
    protected void buildPaymentBundle(final Payment payment) {
        Iterator<InputField> it = payment.getFields().iterator();
        while(it.hasNext()) {
            InputField inputField = it.next();
            // Hidden fields are disabled before super builds the bundle. The flag is never reset
            // here, even if a field becomes visible again later.
            if(!inputField.getController().isVisible()) {
                inputField.setDisabled(true);
            }
        }
        super.buildPaymentBundle(payment);
    }

    // Opens the offer page in the in-app web view.
    private void sendFavoriteRequest() {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_URL", "http://payments.example/bankcheck/");
        arguments.putString("EXTRA_TITLE", this.getString(R.string.unicom_offer_title));
        UiUtils.startActivity(this, WebLinkActivity.class, arguments);
    }
}
