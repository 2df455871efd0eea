/*
 * Turns JSON payloads into card DTOs for three response sections: the saved card list and per-card
 * bank logos, both under the "cd" object, and card-to-card transfer history under "ttch". Each
 * static method requires its top-level object and treats a missing or empty array as an empty
 * result. Otherwise it builds one DTO per array element, in array order. Required keys are read
 * with get calls, so a missing one throws JSONException and aborts the whole list. Optional keys
 * use org.json opt defaults: empty string, 0 or false.
 */
package melnelin;

import com.torrelio.data.dto.Card;
import com.torrelio.data.dto.CardToCardHistory;
import com.torrelio.data.model.CardInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardParser {

    /**
     * Returns an empty list when "cd" holds no "cards" array, but a missing "cd" object itself
     * throws.
     */
    public static List<Card> parseCards(JSONObject data) throws JSONException {
        final JSONObject json = data;
        ArrayList<Card> cardsList = new ArrayList<Card>();
        JSONObject cards = json.getJSONObject("cd");
        JSONArray jsonArray = cards.optJSONArray("cards");
        if (jsonArray == null || jsonArray.length() == 0) return cardsList;

        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject jsonCard = jsonArray.getJSONObject(i);
            Card card = new Card();
            // The card is added before its fields are filled, but if a required key below throws,
            // the list is never returned, so callers never see a half-filled card.
            cardsList.add(card);
            // id, pan, mps and rc are required; every other key here is read with an opt call.
            card.id = jsonCard.getLong("id");
            card.cardNumber = jsonCard.getString("pan");
            card.panHash = jsonCard.optString("phash");
            card.type = jsonCard.getString("mps");
            card.cvvRequired = jsonCard.getBoolean("rc");
            card.commissionId = jsonCard.optLong("comiss");
            card.defaultSource = jsonCard.optBoolean("default");
            card.tag = jsonCard.optString("tag");
            // Each color goes through ColorUtils2.parseColorOr with a CardInfo default passed in;
            // an absent key reaches it as an empty string.
            card.colorStart = ColorUtils2.parseColorOr(jsonCard.optString("newColor"), CardInfo.DEFAULT_BG_COLOR);
            card.colorEnd = ColorUtils2.parseColorOr(jsonCard.optString("gradientColor"), CardInfo.DEFAULT_BG_COLOR);
            card.textColor = ColorUtils2.parseColorOr(jsonCard.optString("new_text_color"), CardInfo.DEFAULT_TEXT_COLOR);
            card.bankName = jsonCard.optString("bankName");
            card.hasKpToken = jsonCard.optBoolean("has_kp_token");

            card.hasLogo = jsonCard.optBoolean("hasNewLogo");
            // firstPaymentDate is epoch millis from ISO_FORMAT, and 0 stands for both an absent
            // key and an unparsable value, so callers cannot tell the two apart.
            if (jsonCard.has("dt_first_payment")) {
                try {
                    card.firstPaymentDate = DateTimeUtils.ISO_FORMAT.parse(jsonCard.getString("dt_first_payment")).getTime();
                } catch (ParseException e) {
                    card.firstPaymentDate = 0;
                }
            } else {
                card.firstPaymentDate = 0L;
            }
            card.customName = jsonCard.optString("custom_name");
        }
        return cardsList;
    }

    /**
     * Reads "new_bank_logo" instead of "cards" and fills only id (taken from "card_id") and
     * bankLogo; every other Card field keeps its constructor value.
     */
    public static List<Card> parseBankLogos(JSONObject data) throws JSONException {
        final JSONObject json = data;
        ArrayList<Card> cardsList = new ArrayList<Card>();
        JSONObject cards = json.getJSONObject("cd");
        JSONArray jsonArray = cards.optJSONArray("new_bank_logo");
        if (jsonArray == null || jsonArray.length() == 0) return cardsList;

        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject jsonCard = jsonArray.getJSONObject(i);
            Card card = new Card();
            cardsList.add(card);
            card.id = jsonCard.getLong("card_id");
            card.bankLogo = jsonCard.optString("logo");
        }
        return cardsList;
    }

    /**
     * Same shape as parseCards, but under "ttch"; beyond the array elements themselves nothing is
     * required, since every field is read with an opt call or a parse-with-fallback helper.
     */
    public static List<CardToCardHistory> parseCardToCardHistory(JSONObject data) throws JSONException {
        final JSONObject json = data;
        ArrayList<CardToCardHistory> cardsList = new ArrayList<CardToCardHistory>();
        JSONObject cards = json.getJSONObject("ttch");
        JSONArray jsonArray = cards.optJSONArray("cards");
        if (jsonArray == null || jsonArray.length() == 0) return cardsList;

        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject jsonCard = jsonArray.getJSONObject(i);
            CardToCardHistory card = new CardToCardHistory();
            card.colorStart = ColorUtils2.parseColorOr(jsonCard.optString("newColor"), CardInfo.DEFAULT_BG_COLOR);
            card.colorEnd = ColorUtils2.parseColorOr(jsonCard.optString("gradientColor"), CardInfo.DEFAULT_BG_COLOR);
            card.textColor = ColorUtils2.parseColorOr(jsonCard.optString("new_text_color"), CardInfo.DEFAULT_TEXT_COLOR);
            card.bankName = jsonCard.optString("bankName");
            card.hasLogo = jsonCard.optBoolean("hasNewLogo");
            // serviceId arrives as text and goes through ParcelUtils.parseLongOr with -1 passed as
            // the fallback.
            card.serviceId = ParcelUtils.parseLongOr(jsonCard.optString("serviceId"), -1);
            card.pan = jsonCard.optString("pan");
            card.customName = jsonCard.optString("cardName");
            card.panHash = jsonCard.optString("phash");
            // order keeps the element's position in the array; for example, the third entry gets
            // 2.
            card.order = i;

            // Unlike parseCards, the entry is added only after all its fields are set.
            cardsList.add(card);
        }
        return cardsList;
    }

}
