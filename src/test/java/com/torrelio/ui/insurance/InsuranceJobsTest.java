package com.torrelio.ui.insurance;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InsuranceJobsTest extends StartedApp {

    /** The server's variant is paid from the wallet for a typed card, and the user's policies list it. */
    @Test
    public void aPolicyBoughtForACardIsListed() throws Exception {
        signUp("9161234567");
        String variant = buy("4111111111111111");
        assertTrue(variant, variant.contains("#description \"Insure your card against theft of money, skimming and fraud\""));
        assertTrue(variant, variant.contains("#card_description \"Cover up to 100 000 rubles for a year\""));
        String list = act("tap Navigate up", "tap Insurance");
        assertTrue(list, list.startsWith("screen: com.torrelio.ui.insurance.InsuranceListActivity"));
        assertTrue(list, list.matches("(?s).*#title \"Card of Test Bank\"\\s+\\S+ #card_number \"\\*\\*\\*\\*\u00A01111\"\\s+\\S+ #description \"Days left: 365\".*"));
    }

    /** A policy's page: the call goes to the insurer's phone of the settings, the icon opens the policy's document. */
    @Test
    public void aPolicysPageCallsTheInsurerAndOpensItsDocument() throws Exception {
        signUp("9161234567");
        buy("4111111111111111");
        String page = act("tap Navigate up", "tap Insurance", "tap Card of Test Bank");
        assertTrue(page, page.startsWith("screen: com.torrelio.ui.insurance.InsuranceInfoPageActivity"));
        assertTrue(page, page.contains("#description \"Term: One year\"") && page.contains("#title \"Test Bank ****\u00A01111\""));
        String dialog = act("tap Call the insurer");
        assertTrue(dialog, dialog.contains("#dialog_message \"Call +7 800 000-00-00?\""));
        act("tap Call", "tap icon");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("outside the app: Intent { act=android.intent.action.DIAL dat=tel:xxxxxxxxxxx } at tel:78000000000"));
        Matcher document = Pattern.compile("act=android.intent.action.VIEW .* at (http\\S+/PayprocHttpGate/insurance\\?key=\\w+)").matcher(log);
        assertTrue(log, document.find());
        // the browser shows the policy's document
        Matcher number = Pattern.compile("#title \"(CI-\\d+)\"").matcher(page);
        assertTrue(number.find());
        try (InputStream in = new URL(document.group(1)).openStream()) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("Policy " + number.group(1)) && html.contains("card Test Bank *1111"));
        }
    }

    /** A policy bought a year ago has expired: the user extends it for the same card, and a new one is in force. */
    @Test
    public void anExpiredPolicyIsExtended() throws Exception {
        signUp("9160000002");
        String list = act("tap Navigate up", "tap Insurance");
        assertTrue(list, list.contains("#card_number \"****\u00A05679\"") && list.contains("#description \"Expired\""));
        String page = act("tap Card of Sberbank");
        assertTrue(page, page.contains("#extend \"Extend the policy\"") && !page.contains("Call the insurer"));
        String payment = act("tap Extend the policy", "tap action");
        assertTrue(payment, payment.contains("#service_title_panel \"Policy Card insurance one year, 290"));
        act("type \"Card number\" 4276380012345679", "tap agree_check", "tap payment_pay_confirm_button", "tap confirm_button_pay");
        list = act("tap Navigate up", "tap Insurance");
        assertTrue(printed.toString("UTF-8"), list.matches("(?s).*#card_number \"\\*\\*\\*\\*\u00A05679\"\\s+\\S+ #description \"Days left: 365\".*"));
        assertTrue(list, list.contains("#description \"Expired\""));
    }

    /** A linked card is chosen first and its payment left at the confirmation; the policy is then bought for a typed card, and covers that card. */
    @Test
    public void aPolicyCoversTheCardTypedAfterALinkedOne() throws Exception {
        signUp("9161234567");
        linkCard();
        act("tap Navigate up", "tap Insurance", "tap Buy a policy", "tap Buy a policy", "tap agree_check", "tap payment_pay_confirm_button");
        act("back", "tap field_data", "tap Other card", "type \"Card number\" 4276380012345679", "tap payment_pay_confirm_button",
                "tap confirm_button_pay");
        String list = act("tap Navigate up", "tap Insurance");
        assertTrue(list, list.contains("#card_number \"****\u00A05679\"") && !list.contains("1111"));
    }

    /** From home through the drawer's Insurance and its promo: the card's policy paid from the wallet; the variant's page. */
    private String buy(String card) throws Exception {
        String promo = act("tap Navigate up", "tap Insurance");
        assertTrue(promo, promo.startsWith("screen: com.torrelio.ui.insurance.InsurancePromoActivity"));
        String variant = act("tap Buy a policy");
        act("tap Buy a policy", "type \"Card number\" " + card, "tap agree_check", "tap payment_pay_confirm_button");
        act("tap confirm_button_pay");
        assertTrue(printed.toString("UTF-8").contains("toast: The policy comes by SMS within a day"));
        return variant;
    }
}
