package com.torrelio.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.StartedApp;

import org.junit.Test;

/** The drawer's Help: the FAQ, the support chat through the support host of the stand-in, and About. */
public class SupportJobsTest extends StartedApp {

    @Test
    public void aQuestionAskedFromHelpShowsInItsConversationWithAComment() throws Exception {
        signUp("9161234567");
        String list = act("tap Navigate up", "tap Help", "tap Support");
        assertTrue(list, list.contains("You have not asked support anything yet."));
        String chat = act("tap Ask a question", "type question_edit My payment has not arrived", "tap question_send");
        // the support answers later: not yet
        assertTrue(chat, chat.contains("#text \"My payment has not arrived\"") && !chat.contains("Question #"));
        list = act("back");
        assertTrue(list, list.contains("#questionNameTextView \"My payment has not arrived\""));
        chat = act("tap My payment has not arrived", "type question_edit It was 100 roubles", "tap question_send");
        assertTrue(chat, chat.matches("(?s).*\"My payment has not arrived\".*\"It was 100 roubles\".*"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.matches("(?s).*support: message.add 79161234567 -> 0.*support: message.comment 79161234567 -> 0.*"));
    }

    /** A picture picked in the gallery (its media store address) reaches support, shows in the conversation and opens full screen. */
    @Test
    public void aPictureSentToSupportShowsInItsConversation() throws Exception {
        signUp("9161234567");
        String confirm = act("tap Navigate up", "tap Help", "tap Support", "tap Ask a question", "tap image_select",
                "pick src/main/res/drawable-xhdpi/ach_other.png");
        // the user sees the picked picture (loaded from the media store's file) before sending it
        ImageView picked = (ImageView) device.activity().findViewById(R.id.image);
        for (int i = 0; i < 10 && picked.getDrawable() == null; i++) {
            confirm = act("show");
        }
        assertTrue(confirm, confirm.startsWith("screen: com.torrelio.ui.support.PictureConfirmationActivity") && picked.getDrawable() != null);
        act("tap menu_apply");
        // the picture of the conversation's last row that shows one (the date row has an empty one), loaded
        // from the support host, opens full screen (a failed one would load again)
        ListView chat = (ListView) device.activity().findViewById(R.id.supportConversationMessageListView);
        for (int i = chat.getChildCount() - 1; i >= 0; i--) {
            View image = chat.getChildAt(i).findViewById(R.id.image);
            if (image != null && image.getHeight() > 0) {
                image.performClick();
                break;
            }
        }
        String picture = act("show");
        assertTrue(picture, picture.startsWith("screen: com.torrelio.ui.support.FullscreenImageViewer"));
    }

    /** The support answers at the next check that home makes: home, opened again, prompts, and the prompt leads to the answer. */
    @Test
    public void homePromptsTheSupportsAnswerThatCameLater() throws Exception {
        signUp("9161234567");
        act("tap Navigate up", "tap Help", "tap Support", "tap Ask a question", "type question_edit My payment has not arrived",
                "tap question_send", "back", "back", "back", "back", "tap OK", "launch");
        String home = act("tap pin_keyboard_text_2", "tap pin_keyboard_text_5", "tap pin_keyboard_text_8", "tap pin_keyboard_text_0");
        assertTrue(home, home.contains("#dialog_message \"You have new messages from support\""));
        String chat = act("tap Go", "tap My payment has not arrived");
        assertTrue(chat, chat.matches("(?s).*\"My payment has not arrived\".*#text \"Question #\\d+ received\\. An operator answers within a day\\.\".*"));
    }

    @Test
    public void aboutFromHelpListsTheLicencesOfTheLibraries() throws Exception {
        signUp("9161234567");
        String about = act("tap Navigate up", "tap Help", "tap About");
        assertTrue(about, about.startsWith("screen: com.torrelio.ui.help.AboutActivity"));
        assertTrue(about, about.matches("(?s).*#about_licenses\n\\s+TextViewWithCustomFont \"Android Support Library Copyright.*"));
    }

    @Test
    public void theHelpRowOfHelpShowsTheServersFaq() throws Exception {
        signUp("9161234567");
        String faq = act("tap Navigate up", "tap Help", "tap titleText");
        assertTrue(faq, faq.startsWith("screen: com.torrelio.ui.faq.FaqActivity"));
        assertTrue(faq, faq.contains("#title \"How do I top up the wallet?\""));
        assertTrue(printed.toString("UTF-8").contains("faq=0"));
    }
}
