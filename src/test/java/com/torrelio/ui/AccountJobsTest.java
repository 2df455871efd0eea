package com.torrelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.torrelio.GlobalSettings;
import com.torrelio.MelneLinApplication;
import com.torrelio.StartedApp;
import com.torrelio.guide.GuideType;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import melnelin.DigestUtils;
import melnelin.ImageUtils;

/** The account's jobs from the start: what runs after login, the PIN, the settings, the profile. */
public class AccountJobsTest extends StartedApp {

    @Test
    public void afterLoginThePushIdTheTerminalInfoAndTheLocationReachTheServerOnceADay() throws Exception {
        signUp("9161234567");
        act("tap Navigate up");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*terminal \\d+: push id [-0-9a-f]+\n.*terminal \\d+: push id [-0-9a-f]+, .*"));
        // once the launch is told, the next screen sends nothing until the next day
        act("tap Help");
        String after = printed.toString("UTF-8");
        assertEquals(after, log.split("sys_info=0").length, after.split("sys_info=0").length);
        assertTrue(MelneLinApplication.getPreferencesManager().isLoginGcmSuccess());
        // the phone had no position then: the app waits for one and sends it when it comes
        act("location 55.7558,37.6173");
        String located = printed.toString("UTF-8");
        assertTrue(located, located.matches("(?s).*terminal \\d+: push id [-0-9a-f]+, at 55.7558,37.6173.*"));
    }

    @Test
    public void theProfileSendsTheIdentificationFormThatItsHelpPageExplains() throws Exception {
        signUp("9161234567");
        act("tap Navigate up", "tap phone_number");
        String help = act("tap limit_help");
        assertTrue(help, help.contains("#description \"Identification raises the wallet limits"));
        String form = act("back", "tap show_user_info");
        assertTrue(form, form.contains("#field_description \"Series and number\""));
        String profile = act("type \"First name\" IVAN", "type \"Middle name\" IVANOVICH", "type \"Last name\" PETROV",
                "type \"Date of birth\" 01.02.1980", "type \"Series and number\" 4510123456",
                "type \"Issued by\" OVD Tverskoy Moscow", "tap agree_check", "tap send");
        assertTrue(profile, profile.startsWith("screen: com.torrelio.ui.profile.UserProfileActivity"));
        assertTrue(profile, profile.contains("#limit_description \"Simplified identification\""));
    }

    @Test
    public void logOutFromTheProfileStartsTheAppAgain() throws Exception {
        signUp("9161234567");
        act("tap Navigate up", "tap phone_number", "tap logout", "tap OK");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("the app ended its process; its next process starts with:\nscreen: com.torrelio.SplashScreenActivity"));
    }

    @Test
    public void settingsChangeThePinOnlyWithTheCurrentOneAndTurnPushOff() throws Exception {
        signUp("9161234567");
        String wrong = act("tap Navigate up", "tap phone_number", "tap user_profile_settings_menu", "tap Change PIN",
                "type \"Current PIN\" 1111", "type \"New PIN\" 1357", "type \"Repeat the new PIN\" 1357", "tap changePinButton");
        assertTrue(wrong, wrong.contains("#dialog_message \"Wrong current PIN\""));
        assertEquals(DigestUtils.md5("2580"), MelneLinApplication.getPreferencesManager().getPin());
        act("tap OK", "type \"Current PIN\" 2580", "tap changePinButton");
        assertEquals(DigestUtils.md5("1357"), MelneLinApplication.getPreferencesManager().getPin());
        String settings = act("tap OK", "tap notification_switch");
        assertTrue(settings, settings.matches("(?s).*\"Notifications\"\n.*\n\\s+Switch #notification_switch \"\\[ \\] \".*"));
        assertFalse(MelneLinApplication.getUserInfoManager().getUserInfo().isPushEnabled());
    }

    @Test
    public void anotherLanguageFromTheSettingsReachesTheServerAndTheNextStart() throws Exception {
        signUp("9161234567");
        act("tap Navigate up", "tap phone_number", "tap user_profile_settings_menu", "tap Language", "tap Русский");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*usr=0\nthe app ended its process; its next process starts with:\n"
                + "screen: com.torrelio.ui.login.LoginActivity\n.*#login_content_title \"Введите PIN-код\".*"));
    }

    @Test
    public void theLoginScreenOpensTheOfferAgreementFromTheSite() throws Exception {
        for (int i = 0; i < 5; i++) {
            act("tap welcome_button_next");
        }
        String page = act("tap offer_link");
        assertTrue(page, page.startsWith("screen: com.torrelio.ui.common.WebLinkActivity") && page.contains("\"Offer agreement\""));
        assertTrue(page, page.contains("WebView #webview \"web page http://payapp.example/mobile-oferta?vendor=robolectric&lang=en\""));
        assertTrue(printed.toString("UTF-8").contains("offer page for robolectric in en"));
    }

    @Test
    public void aBlockedNumberIsToldToCallSupport() throws Exception {
        signIn("9990000302");
        String login = until("#dialog_message");
        assertTrue(login, login.contains("#dialog_message \"Your account is blocked. Please contact support.\""));
    }

    @Test
    public void aNumberToMigrateSignsInAgainInTheNextStart() throws Exception {
        signIn("9990000303");
        until("#dialog_message");
        act("tap OK");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*top-level 303 .*the app ended its process; its next process starts with:\n"
                + "screen: com.torrelio.ui.login.LoginActivity\n.*\"Enter your phone number\".*"));
    }

    @Test
    public void fiveWrongPinsAtTheNextStartLockThePin() throws Exception {
        signUp("9161234567");
        String pin = act("back", "tap OK", "launch");
        assertTrue(pin, pin.contains("#login_content_title \"Enter PIN\""));
        for (int tap = 1; tap < 20; tap++) {
            pin = act("tap pin_keyboard_text_1");
        }
        assertTrue(pin, pin.contains("#login_content_title \"Wrong PIN. 1 attempt left\""));
        String locked = act("tap pin_keyboard_text_1");
        assertTrue(locked, locked.contains("#login_content_title \"Too many attempts. Try again in 19:5"));
        assertFalse(locked, locked.contains("#pin_keyboard_text_1"));
    }

    @Test
    public void aNewUserAtThePinStartsOverFromTheWelcomeSlides() throws Exception {
        signUp("9161234567");
        act("back", "tap OK", "launch", "tap I am a new user", "tap OK");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*\"Your data on this phone will be deleted and you will register again. Continue\\?\".*"
                + "the app ended its process; its next process starts with:\nscreen: com.torrelio.SplashScreenActivity\n.*#welcome_title.*#welcome_button_next \"Next\".*"));
        assertFalse(MelneLinApplication.getPreferencesManager().hasPin());
    }

    @Test
    public void anAppOlderThanTheServerServesIsSentToTheStore() throws Exception {
        server.setMinAppVersion("1.0");
        signIn("9161234567");
        String login = until("#dialog_message");
        assertTrue(login, login.contains("#dialog_title \"Update required\""));
        act("tap Download");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*top-level 304 update required\n.*outside the app: .*act=android.intent.action.VIEW dat=market:.*"));
    }

    @Test
    public void theProfileSavesTheEmailThatTheUserConfirms() throws Exception {
        signUp("9161234567");
        act("tap Navigate up", "tap phone_number", "type \"E-mail\" ivan@example.com");
        act("enter \"E-mail\"");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*> enter \"E-mail\"\njson gate \\[tid \\d+ 79161234567\\] usr=0\n.*toast: Profile saved\n.*"));
        String again = act("back", "tap Navigate up", "tap phone_number");
        assertTrue(again, again.contains("#field_data \"ivan@example.com\""));
        assertEquals("ivan@example.com", MelneLinApplication.getUserInfoManager().getUserInfo().getEmail());
    }

    @Test
    public void aPicturePickedInTheGalleryBecomesTheAvatar() throws Exception {
        File picture = new File("target/start/avatar.png");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        signUp("9161234567");
        act("tap Navigate up", "tap phone_number", "tap avatar_photo_icon", "tap Choose from gallery");
        String crop = act("pick " + picture);
        assertTrue(crop, crop.startsWith("screen: com.torrelio.ui.imagechooser.ImageChooserCroppingActivity") && crop.contains("\"Profile photo\""));
        String saved = act("tap menu_apply");
        assertTrue(saved, saved.startsWith("screen: com.torrelio.ui.profile.UserProfileActivity"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*> tap menu_apply\njson gate \\[tid \\d+ 79161234567\\] usr=0\n.*toast: Profile saved\n.*"));
        assertTrue(ImageUtils.decodeBase64Bitmap(MelneLinApplication.getUserInfoManager().getUserInfo().getAvatar()) != null);
    }

    @Test
    public void aNewsPushOpensItsNewsItemFromTheServer() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        act("push message={\"type\":\"melnelinEntryCreated\",\"news\\u005fid\":2,\"text\":\"Invite_friends\"}");
        until("#inapp_notification_caption \"Invite friends\"");
        String news = act("tap inapp_notification_caption");
        assertTrue(news, news.startsWith("screen: com.torrelio.ui.news.SingleNewsActivity")
                && news.contains("#title \"Invite friends\"") && news.contains("#descr \"Share your promo code: when a friend enters it"));
        assertTrue(printed.toString("UTF-8").contains("> tap inapp_notification_caption\njson gate [tid "));
    }

    @Test
    public void theSettingsTurnTheSmsBalanceAndTheSmsOperationsOff() throws Exception {
        signUp("9161234567");
        act("tap Navigate up", "tap phone_number", "tap user_profile_settings_menu",
                "tap notification_switch in \"Card balance from SMS\"", "tap notification_switch in \"Card operations from SMS\"");
        String settings = act("back", "tap user_profile_settings_menu");
        assertTrue(settings, settings.matches("(?s).*\"Card balance from SMS\"\n.*\n\\s+Switch #notification_switch \"\\[ \\] \"\n"
                + ".*\"Card operations from SMS\"\n.*\n\\s+Switch #notification_switch \"\\[ \\] \".*"));
        assertFalse(MelneLinApplication.getUserInfoManager().getUserInfo().isCardBalanceEnabled());
        assertFalse(MelneLinApplication.getUserInfoManager().getUserInfo().getBooleanParam("cardOperationsEnabled", true));
    }

    @Test
    public void theSettingsMakeTheWalletThenTheLinkedCardTheDefaultPaymentSource() throws Exception {
        signUp("9161234567");
        linkCard();
        act("tap Navigate up", "tap phone_number", "tap user_profile_settings_menu");
        String wallet = act("tap Default payment source", "tap Wallet");
        assertTrue(wallet, wallet.matches("(?s).*#card_image_default\n\\s+AppCompatTextView #bank_name \"Wallet\".*"));
        assertEquals(0L, MelneLinApplication.getUserInfoManager().getDefaultCardId());
        String card = act("back", "tap Default payment source", "tap card_number");
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").matches("(?s).*> tap card_number\njson gate \\[tid \\d+ 79161234567\\] cd=0\n.*"));
        assertTrue(card, card.matches("(?s).*#card_image_default\n\\s+AppCompatTextView #card_number \"[^\"]*1111\".*"));
    }

    @Test
    public void theDeveloperPageChoosesTheServerOfTheNextStart() throws Exception {
        signUp("9161234567");
        String page = act("tap Navigate up", "tap Developer", "tap \"Server\"", "tap Production (https://p.payapp.example)");
        assertTrue(page, page.contains("#field_data \"Production (https://p.payapp.example)\"") && !page.contains("\"Server address\""));
        act("tap developer_save", "tap OK");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*\"Sign out to apply the settings\\?\".*the app ended its process; its next process starts with:\n"
                + "screen: com.torrelio.SplashScreenActivity\n.*"));
        assertEquals(GlobalSettings.Server.Production, GlobalSettings.defaultServer);
    }

    @Test
    public void afterTwoPaymentsHomeAsksForARatingInTheStore() throws Exception {
        signUp("9161234567");
        String home = "";
        for (int payment = 0; payment < 2; payment++) {
            home = act("tap Payments", "tap Mobile", "type \"Phone number\" 9161234567", "type Amount 150", "tap Pay",
                    "tap confirm_button_pay", "tap Cancel");
        }
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew\nwindow on top:")
                && home.contains("#text \"Do you like the app?\"") && !home.contains("#rate_star_0"));
        String rate = act("tap Yes");
        assertTrue(rate, rate.contains("#text \"Please rate us in the store\"") && rate.contains("#rate_star_4"));
        act("tap Rate");
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").matches("(?s).*> tap Rate\noutside the app: .*market:.*"));
    }

    @Test
    public void anUpdatedAppShowsWhatsNewOnceAtTheNextUnlock() throws Exception {
        signUp("9161234567");
        // as an install of the version before left it: its what's-new was kept under an older key
        MelneLinApplication.getPreferencesManager().setGuideShown(GuideType.WhatsNew, false);
        String home = act("back", "tap OK", "launch", "tap pin_keyboard_text_2", "tap pin_keyboard_text_5",
                "tap pin_keyboard_text_8", "tap pin_keyboard_text_0");
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew\nwindow on top:\n")
                && home.contains("#whats_new_title \"Card insurance\"") && home.contains("#whats_new_action_btn_text \"Learn more\""));
        String closed = act("tap whats_new_close_btn");
        assertFalse(closed, closed.contains("#whats_new_pager"));
        assertTrue(MelneLinApplication.getPreferencesManager().isGuideShown(GuideType.WhatsNew));
    }

    @Test
    public void eachItemOfTheDrawerOpensItsScreenAndBackReturnsHome() throws Exception {
        signUp("9161234567");
        String[][] items = {{"Favourites", "favoritepayments.FavoritePaymentsActivityNew"}, {"Promo codes", "bonus.promocodes.PromoCodeActivity"},
                {"Achievements", "bonus.achievements.AchievementsActivity"}, {"Contacts", "contacts.ContactsActivity"},
                {"Insurance", "insurance.InsurancePromoActivity"}, {"Reports", "reports.v_2_1.ReportsActivity"},
                {"Help", "help.HelpActivity"}, {"Developer", "dev.DeveloperPageActivity"}};
        for (String[] item : items) {
            String screen = act("tap Navigate up", "tap " + item[0]);
            assertTrue(screen, screen.startsWith("screen: com.torrelio.ui." + item[1] + "\n"));
            String home = act("back");
            assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew\n"));
        }
        assertFalse(printed.toString("UTF-8").contains("action failed"));
    }

    @Test
    public void theFaqSearchShowsTheQuestionsThatMatch() throws Exception {
        signUp("9161234567");
        String faq = act("tap Navigate up", "tap Help", "tap titleText", "tap menu_search", "type search_src_text sms");
        assertTrue(faq, faq.contains("#title \"Why was the SMS code refused?\""));
        assertFalse(faq, faq.contains("How do I top up the wallet?"));
    }

    @Test
    public void homesBannerOpensItsScreenAndItsCloseRemovesIt() throws Exception {
        signUp("9161234567");
        String promo = act("tap title");
        assertTrue(promo, promo.startsWith("screen: com.torrelio.ui.bonus.promocodes.PromoCodeActivity\n"));
        String home = act("back", "tap close_button");
        assertTrue(home, home.startsWith("screen: com.torrelio.ui.home.v_2_1.HomePageActivityNew\n") && !home.contains("#title \"Promo code\""));
    }

    @Test
    public void theAppsOwnLinksOpenTheirScreens() throws Exception {
        signUp("9161234567");
        String invoices = act("open torrelio://main?activity_name=INVOICES&uri_id=1");
        assertTrue(invoices, invoices.startsWith("screen: com.torrelio.ui.invoices.InvoicesActivity\n"));
        String payment = act("open torrelio://service?serviceId=100&uri_id=2");
        assertTrue(payment, payment.startsWith("screen: com.torrelio.ui.service.MobilePaymentActivity\n"));
    }

    @Test
    public void aPushNamingTheSupportScreenOpensItFromItsNotice() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        act("push message={\"type\":\"pushActivity\",\"activity\\u005fname\":\"SUPPORT\",\"text\":\"Support_answered\"}");
        until("#inapp_notification_caption \"Support answered\"");
        String support = act("tap inapp_notification_caption");
        assertTrue(support, support.startsWith("screen: com.torrelio.ui.support.SupportConversationsListActivity\n")
                && support.contains("You have not asked support anything yet."));
    }

    @Test
    public void homesCardAdOpensTheCardsPartnerDiscounts() throws Exception {
        signUp("9161234567");
        String discounts = act("tap mdm_card_ad_right_container");
        assertTrue(discounts, discounts.startsWith("screen: com.torrelio.ui.mdm.bonus.BonusesAndDiscountsActivity\n")
                && discounts.contains("#title \"Travel\"") && discounts.contains("#description \"10% off hotels all over the world\""));
    }

    @Test
    public void aLandingPushShowsTheLandingWhoseButtonOpensItsScreen() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        act("push message={\"type\":\"pushActivity\",\"landing\\u005fid\":1,\"text\":\"Insure_your_card\"}");
        until("#inapp_notification_caption \"Insure your card\"");
        String landing = act("tap inapp_notification_caption");
        assertTrue(landing, landing.startsWith("screen: com.torrelio.ui.landing.LandingActivity\n")
                && landing.contains("#landing_title \"Card insurance\"") && landing.contains("#landing_action \"Insure a card\""));
        String insurance = act("tap landing_action");
        assertTrue(insurance, insurance.startsWith("screen: com.torrelio.ui.insurance.InsurancePromoActivity\n"));
        assertTrue(printed.toString("UTF-8").contains("> tap landing_action\njson gate [tid "));
    }
}
