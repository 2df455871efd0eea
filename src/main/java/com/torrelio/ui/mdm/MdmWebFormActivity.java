/*
 * Opens a card application web form in the inherited web view, prefilled with the stored phone
 * number and user id and any non-empty profile fields, and closes once the form reports a result.
 * onCreate sets the title, builds a config map of two result paths and a query string of
 * name-value pairs, and hands both to WebViewLoader.loadCard with this activity. onSuccess shows a
 * long toast and then finishes, while onFailure only finishes.
 */
package com.torrelio.ui.mdm;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserInfo;
import com.torrelio.ui.common.WebCardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import melnelin.ToastUtils;
import melnelin.WebViewLoader;

public class MdmWebFormActivity extends WebCardActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleResId(R.string.mdm_form_action_bar_title);

        // Holds exactly two entries, the success path and the fail path under the keys SuccessURL
        // and FailURL, so the capacity is set to 2.
        Map<String, String> config = new HashMap<>(2);
        config.put("SuccessURL", "/card/oformlenie/mobile/success");
        config.put("FailURL", "/card/oformlenie/mobile/fail");

        // phone_number, source and user_id are added every time, but the profile fields only when
        // UserInfo is present and the value is non-empty. TextUtils.isEmpty treats null and ""
        // alike, so blank fields are left out of the query rather than sent empty.
        List<NameValuePair> parameters = new ArrayList<>();
        String phone = MelneLinApplication.getPreferencesManager().getPhoneNumber();
        parameters.add(new BasicNameValuePair("phone_number", phone));//registered phone number
        parameters.add(new BasicNameValuePair("source", "android")); //source of traffic
        parameters.add(new BasicNameValuePair("user_id", String.valueOf(MelneLinApplication.getPreferencesManager().getUserId())));//user id
        UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        if (userInfo != null) {
            String firstName = userInfo.getFirstName();
            if (!TextUtils.isEmpty(firstName)) {
                parameters.add(new BasicNameValuePair("first_name", firstName));//first name of user
            }
            String lastName = userInfo.getLastName();
            if (!TextUtils.isEmpty(lastName)) {
                parameters.add(new BasicNameValuePair("last_name", lastName));//last name of user
            }
            String middleName = userInfo.getMiddleName();
            if (!TextUtils.isEmpty(middleName)) {
                parameters.add(new BasicNameValuePair("middle_name", middleName));//patronymic name of user
            }
            String email = userInfo.getEmail();
            if (!TextUtils.isEmpty(email)) {
                parameters.add(new BasicNameValuePair("email", email));//email
            }
        }

        // URLEncodedUtils.format joins the pairs with & and percent-encodes each name and value as
        // UTF-8, giving for example phone_number=123&source=android&user_id=5 after the question
        // mark.
        String url = "https://www.bank.example/card/oformlenie/mobile/?" + URLEncodedUtils.format(parameters, "utf-8");

        // This activity appears both as a context argument and as a later argument, and the web
        // view comes from the WebCardActivity base.
        WebViewLoader.loadCard(url, this, webView, config, this, true, null, true, true);
    }

    /**
     * The message argument is ignored, and the user always sees the fixed success string before
     * the screen closes.
     */
    @Override
    public void onSuccess(String message) {
        ToastUtils.showStringToast(R.string.mdm_form_success, Toast.LENGTH_LONG);
        finish();
    }

    @Override
    public void onFailure() {
        finish();
    }
}
