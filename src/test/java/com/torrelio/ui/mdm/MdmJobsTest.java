package com.torrelio.ui.mdm;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MdmJobsTest extends StartedApp {

    /** A user of the card's program signs up: home offers the card, which the user declines for now. */
    private void home() throws Exception {
        signUp("9165550000");
        act("tap Not now");
        progressAway();
    }

    /** Home's progress without words is waited out: it goes once its answer is in. */
    private String progressAway() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && progress()) {
            Thread.sleep(100);
            device.settle();
        }
        return device.screen();
    }

    private boolean progress() {
        String screen = device.screen();
        return screen.contains("window on top:") && screen.contains("#dialog_message\n") && !screen.contains("#dialog_title");
    }

    /**
     * Home's new card takes the branded card's number and date; once the bank's BIN is in, the card
     * asks no CVV and its add button is enabled, as the user sees. The add sends the SMS code that
     * is given back (the server's lines of other requests may come between).
     */
    private String addBrandedCard() throws Exception {
        act("type \"Card number\" 5486000000000002", "type field_data_card_expiration 1229");
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && device.screen().contains("#field_data_card_cvv")) {
            Thread.sleep(100);
            device.settle();
        }
        act("tap add_card_button");
        Matcher sms = Pattern.compile("SMS to 79165550000: (\\d{4})\\n(?:(?!SMS to ).*\\n)*?json gate \\[tid \\d+ 79165550000\\] cd=214")
                .matcher(printed.toString("UTF-8"));
        assertTrue(printed.toString("UTF-8"), sms.find());
        return sms.group(1);
    }

    /** A user of the branded card's program links the card: the SMS code, then its PIN, which the bank reads with its key. */
    @Test
    public void theBrandedCardIsActivatedWithTheSmsCodeAndAPin() throws Exception {
        home();
        String screen = act("type field_data " + addBrandedCard(), "tap next_button");
        assertTrue(screen, screen.contains("Create a PIN for the card ****\u00a00002"));

        act("type \"Create a card PIN\" 1357", "type \"Repeat the PIN\" 1357", "tap next_button");
        progressAway();
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("branded card 0002 of 79165550000 activated"));
        assertTrue(log, log.contains("toast: The card is activated"));
        // home shows the card once it is back on screen after the cards' update (see cardScreen)
        screen = "";
        for (int i = 0; i < 5 && !screen.contains("GhostCardView #card_pager_view"); i++) {
            act("tap Promo code", "back");
            progressAway();
            screen = act("swipe cards_container right", "swipe cards_container right", "swipe cards_container right");
        }
        assertTrue(screen, screen.contains("GhostCardView #card_pager_view"));
        assertTrue(screen, screen.contains("#card_name \"5486  ••••  ••••  0002\""));
    }

    /** The home's order of the branded card opens the bank's form with the user's phone; its submit sends the order. */
    @Test
    public void theBrandedCardIsOrderedFromHome() throws Exception {
        home();
        // the order is the page beside the new-card page, once home knows the user may order
        act("swipe cards_container right", "swipe cards_container right");
        until("#order_card_button \"Order\"");
        act("tap Order");
        Matcher submit = Pattern.compile("card order page for 79165550000: submit goes to (\\S+)&name=").matcher(printed.toString("UTF-8"));
        assertTrue(printed.toString("UTF-8"), submit.find());
        String home = act("open " + submit.group(1) + "&name=Ivan+Petrov&city=%D0%9C%D0%BE%D1%81%D0%BA%D0%B2%D0%B0");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("card order from 79165550000: Ivan Petrov, Москва"));
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew"));
        assertTrue(log, log.contains("toast: The application has been sent"));
    }

    /** The activated card's screen shows its details from the bank and offers the 1000 rubles, whose rules are the server's strings. */
    @Test
    public void theActiveCardOffersItsThousandWithTheServersRules() throws Exception {
        String card = cardScreen();
        assertTrue(card, card.contains("#title \"30000,00 \u200bР\"\n") && card.contains("#description \"Credit limit\""));
        assertTrue(card, card.contains("#mdm_get_1000 \"1000 \u200bР\""));

        String rules = act("tap mdm_get_1000");
        assertTrue(rules, rules.contains("#mdm_1000_rule_2 \"Pay for purchases of 1000 rubles with the card within a month, and the bank returns 1000 rubles to it\""));
    }

    /** The card's MasterCard discounts come from the bank, each with its own page. */
    @Test
    public void theCardsDiscountsAreListedAndOneIsShown() throws Exception {
        cardScreen();
        String list = act("tap Bonuses and discounts");
        assertTrue(list, list.contains("#title \"Travel\"") && list.contains("#description \"15% off the first three rides\""));
        String discount = act("tap 10% off hotels all over the world");
        assertTrue(discount, discount.contains("#mdm_discount_title \"Hotel booking\"") && discount.contains("#mdm_discount_date \"Valid until "));
    }

    /** The card's bonus partners: a partner's instruction from the server's strings, then its points near the map's center. */
    @Test
    public void aBonusPartnersInstructionAndMap() throws Exception {
        cardScreen();
        String bonuses = act("tap Bonuses and discounts", "swipe pager left");
        assertTrue(bonuses, bonuses.contains("#mdm_bonus_amount \"150,00 bonuses\"") && bonuses.contains("#text \"Cinema Star\"")
                && bonuses.contains("#description \"10% back on books ordered online\""));
        String instruction = act("tap Coffee House");
        assertTrue(instruction, instruction.contains("#description \"Pay for coffee with the card at any Coffee House."));
        String map = act("tap mdm_bonus_menu_map");
        assertTrue(map, map.startsWith("screen: com.torrelio.ui.mdm.bonus.BonusMapActivity"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("bonus partner 1: 1 points within 632 m of 55.75, 37.616667"));
    }

    /** A new user of the program activates the branded card and opens its screen from home. */
    private String cardScreen() throws Exception {
        home();
        act("type field_data " + addBrandedCard(), "tap next_button", "type \"Create a card PIN\" 1357", "type \"Repeat the PIN\" 1357",
                "tap next_button");
        progressAway();
        // home shows the card, with the details that come after its listing, once it is back on
        // screen (left of the new-card page): the user comes back to it until the card shows them
        String card = "";
        for (int i = 0; i < 5 && !card.contains("#description \"Credit limit\""); i++) {
            if (card.startsWith("screen: com.torrelio.ui.creditcard.CardInfoActivity")) {
                act("back");
            } else {
                act("tap Promo code", "back");
            }
            progressAway();
            card = act("swipe cards_container right", "swipe cards_container right", "swipe cards_container right", "tap card_image");
        }
        return card;
    }

    /** A push about a bonus partner (MDM_MERCHANT with the partner's id) opens that partner's instruction from the bank's bonuses. */
    @Test
    public void aBonusPartnersPushOpensItsInstruction() throws Exception {
        home();
        act("push message={\"type\":\"pushActivity\",\"activity\\u005fname\":\"MDM\\u005fMERCHANT\",\"id\":1,\"text\":\"Coffee_bonus\"}");
        until("#inapp_notification_caption \"Coffee bonus\"");
        String instruction = act("tap inapp_notification_caption");
        assertTrue(instruction, instruction.startsWith("screen: com.torrelio.ui.mdm.bonus.BonusInstructionActivity")
                && instruction.contains("#description \"Pay for coffee with the card at any Coffee House."));
        assertTrue(printed.toString("UTF-8").contains("mdm_bonus_merchant=0"));
    }

    /** The card's bank details (requisites) from its screen: the bank's, with the card's account. */
    @Test
    public void theCardsBankDetailsAreShown() throws Exception {
        cardScreen();
        String details = act("tap Card details");
        assertTrue(details, details.startsWith("screen: com.torrelio.ui.refill.CardDetailActivity")
                && details.contains("#card_details \"The card's bank, BIC 044525000") && details.contains("Account 408178100000"));
    }

    /** The card's map from its page on home: the bank's cash points near the map's center. */
    @Test
    public void theCardsCashPointsMap() throws Exception {
        cardScreen();
        String map = act("back", "tap action_map");
        assertTrue(map, map.startsWith("screen: com.torrelio.ui.refill.map.MdmCashPointActivity") && map.contains("\"Cash in\""));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("branded card's cash points to cash out: 1 within 632 m of 55.75, 37.616667"));
    }
    /** The card's debt is repaid from its page on home: a cash-in of the card from the wallet reaches the bank and the card's balance. */
    @Test
    public void theCardIsRepaidFromTheWallet() throws Exception {
        cardScreen();
        String form = act("back", "tap action_cashin");
        assertTrue(form, form.startsWith("screen: com.torrelio.ui.service.CashInWithIdPaymentActivity"));
        act("type \"548600******0002\" 5486000000000002", "type Amount 100", "tap Pay", "tap confirm_button_pay");
        until("Add to favourites");
        String home = act("tap Cancel");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("card 0002 of 79165550000 topped up by 100.00: 25100.00"));
        assertTrue(home, home.matches("(?s).*#card_balance_text \"55.100,00 .*"));
    }
}
