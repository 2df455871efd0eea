/*
 * Turns a push notification's action type and JSON parameters into an Intent: either an explicit
 * activity with extras or an ACTION_VIEW Intent on a deep link built by DeepLinkBuilder.
 * createPushIntent marks the result with FROM_PUSH, buildIntent returns it unmarked,
 * createIntentFromJson first reads the type from the JSON "type" field, and createPendingIntent
 * wraps the marked Intent for a notification. Null parameters, and the card list change action,
 * produce no Intent, which callers must handle.
 */
package melnelin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torrelio.MelneLinApplication;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.gcm.PushActivityType;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.landing.LandingActivity;
import com.torrelio.ui.news.SingleNewsActivity;
import com.torrelio.util.UpdateKind;

import org.json.JSONException;
import org.json.JSONObject;

public class PushIntentFactory {

    public static Intent createPushIntent(Context context, GcmActionType actionType, JSONObject params) {
        Intent intent = buildIntentForAction(context, actionType, params);
        if (intent != null) {
            intent.putExtra("FROM_PUSH", true);
        }
        return intent;
    }

    public static Intent buildIntent(Context context, GcmActionType actionType, JSONObject params) {
        return buildIntentForAction(context, actionType, params);
    }

    /**
     * If the JSON cannot be parsed, jParams stays null and no Intent is built; if only "type" is
     * missing, action stays null and is passed to GcmActionType.lookup as is.
     */
    public static Intent createIntentFromJson(Context context, String json) {
        JSONObject jParams = null;
        String action = null;
        try {
            jParams = new JSONObject(json);
            action = jParams.getString("type");
        } catch (JSONException e) {
        }
        return buildIntentForAction(context, GcmActionType.lookup(action), jParams);
    }

    private static Intent buildIntentForAction(Context context, GcmActionType actionType, JSONObject params) {
        Intent intent = null;
        if (params != null) {
            switch (actionType) {
                case MELNELIN_ENTRY_CREATED:
                    // optLong yields 0 when the key is absent, so a missing id still builds an
                    // Intent carrying id 0.
                    long newsEntryId = params.optLong("news_id");
                    intent = new Intent(context, SingleNewsActivity.class);
                    intent.putExtra("BUNDLE_EXTRA_NEWS_ID", newsEntryId);
                    // If a SingleNewsActivity is already in the task, the activities above it are
                    // cleared.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case PAYMENT_STATE_CHANGED:
                    long paymentId = params.optLong("payment_id");
                    Uri paymentHistoryUri = DeepLinkBuilder.paymentHistoryUri(paymentId);
                    intent = new Intent(Intent.ACTION_VIEW, paymentHistoryUri);
                    break;
                case MULTI_STEP_SRV_STATE_CHANGED:
                    long serviceId = params.optLong("service_id");
                    Uri paymentUri = DeepLinkBuilder.paymentUri(serviceId);
                    intent = new Intent(Intent.ACTION_VIEW, paymentUri);
                    intent.putExtra("BUNDLE_WITHOUT_INITIAL_DIALOG", true);
                    break;
                case GREETING:
                    intent = new Intent(context, HomePageActivityNew.class);
                    intent.putExtra("EXTRA_IS_SHOW_GREETINGS", true);
                    break;
                case PUSH_ACTIVITY:
                    // A missing landing_id maps to -1, so e.g. {"landing_id": 5} opens
                    // LandingActivity with id 5, while {} or a negative id falls through to a deep
                    // link built from the whole JSON.
                    long landingId = params.has("landing_id") ? params.optLong("landing_id") : -1L;
                    if (landingId >= 0) {
                        intent = new Intent(context, LandingActivity.class);
                        intent.putExtra("LANDING_ID", landingId);
                        intent.putExtra("FORWARD_TO_HOME_ON_CLOSE", true);
                    } else {
                        Uri deepLink = DeepLinkBuilder.fromJson(params);
                        intent = new Intent(Intent.ACTION_VIEW, deepLink);
                    }
                    break;
                case THRESHOLD_PAYMENT_STATE_CHANGED:
                    Uri autoPayments = DeepLinkBuilder.buildUri(PushActivityType.AUTOPAYMENT, JsonUtils.toMap(params));
                    intent = new Intent(Intent.ACTION_VIEW, autoPayments);
                    break;
                case CARD_LIST_CHANGE:
                    // Only triggers a card refresh; intent stays null, so no notification target
                    // is created.
                    MelneLinApplication.update(UpdateKind.Cards);
                    break;
                default:
                    // Any other action type opens the home page.
                    intent = new Intent(context, HomePageActivityNew.class);
                    break;
            }
        }
        return intent;
    }

    public static PendingIntent createPendingIntent(Context context, GcmActionType actionType, JSONObject params, int requestCode) {
        Intent intent = createPushIntent(context, actionType, params);
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent with the same request
        // code so the new extras take effect; a null Intent gives a null result.
        return intent == null ? null : PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
