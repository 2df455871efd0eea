package com.torrelio.ui.reports.v_2_1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.lowagie.text.pdf.PdfReader;
import com.torrelio.StartedApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A paid payment shared from the drawer's Reports: the month as a PDF, the payment's own actions. */
public class ReportSharingJobsTest extends StartedApp {

    private void signUpAndPayAMobilePhone() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        act("tap Payments", "tap Mobile", "type \"Phone number\" 9161234567", "type Amount 150", "tap Pay",
                "tap confirm_button_pay");
        until("Add to favourites");
        act("tap Cancel");
    }

    @Test
    public void theMonthsReportIsWrittenAsAPdfAndShared() throws Exception {
        signUpAndPayAMobilePhone();
        String menu = act("tap Navigate up", "tap Reports", "tap More options");
        assertTrue(menu, menu.contains("\"Share the report\""));
        act("tap Share the report");
        assertTrue(printed.toString("UTF-8").contains("outside the app: Intent { act=android.intent.action.CHOOSER"));
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pdf/statement.pdf");
        assertTrue(pdf.getPath(), pdf.length() > 0 && new PdfReader(pdf.getPath()).getNumberOfPages() > 0);
    }

    @Test
    public void aPaymentsPageCopiesSavesMailsFavouritesRepeatsAndSendsItToSupport() throws Exception {
        signUpAndPayAMobilePhone();
        act("tap Navigate up", "tap Reports", "tap Mobile");
        until("#operations_count");
        String page = act("tap MTS");
        if (!page.startsWith("screen: com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity")) {
            page = act("tap Today");
        }
        assertTrue(page, page.startsWith("screen: com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity"));

        act("tap action_export", "tap copy_to_buffer");
        assertTrue(printed.toString("UTF-8").contains("Copied to the clipboard"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.contains("79161234567") && text.contains("150,00"));

        act("tap action_export", "tap save_as_image");
        assertTrue(printed.toString("UTF-8").contains("Saved to the gallery"));
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(pictures != null && pictures.length == 1 && pictures[0].getName().matches("report-\\d+\\.png") && pictures[0].length() > 0);

        // the e-mail takes the picture once the media scanner has it
        act("tap action_export", "tap send_via_email");
        assertTrue(printed.toString("UTF-8").contains("outside the app: Intent { act=android.intent.action.CHOOSER"));

        int saves = printed.toString("UTF-8").split("setup=0", -1).length;
        String favourite = act("tap action_favorite");
        String log = printed.toString("UTF-8");
        assertTrue(log, log.split("setup=0", -1).length > saves && log.contains("Saved to favourites"));
        assertTrue(favourite, !favourite.contains("#action_favorite"));

        String repeat = act("tap action_repeat");
        assertTrue(repeat, repeat.startsWith("screen: com.torrelio.ui.service.MobilePaymentActivity")
                && repeat.contains("#field_data \"(916) 123-45-67\"") && repeat.contains("#field_data \"MTS\""));
        act("back");

        String ask = act("tap action_export", "tap support_send");
        assertTrue(ask, ask.contains("Send the details of this payment to support?"));
        String chat = act("tap Send");
        assertTrue(chat, chat.startsWith("screen: com.torrelio.ui.support.SupportConversationActivity"));
        log = printed.toString("UTF-8");
        assertTrue(log, log.contains("support: message.add 79161234567 -> 0"));
    }
}
