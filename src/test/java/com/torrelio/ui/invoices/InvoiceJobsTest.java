package com.torrelio.ui.invoices;

import static org.junit.Assert.assertTrue;

import com.torrelio.StartedApp;

import org.junit.Test;

/**
 * Invoices from the start, as the program reaches them: from the contacts (a new invoice to app
 * users), whose creation opens the invoices with their incoming and outgoing tabs. Anna, an app
 * user in the phone book, has sent the user two invoices.
 */
public class InvoiceJobsTest extends StartedApp {

    @Test
    public void anInvoiceIsCreatedAndEditedAndIncomingOnesAreRejectedAndPaid() throws Exception {
        signUp("9161234567");
        until("#melnelin_balance_text");
        act("tap Navigate up", "tap Contacts", "tap New invoice", "tap Anna Petrova");
        String form = act("tap Done", "type fieldName Dinner", "type fieldAmount 300", "type fieldDesc Friday");
        assertTrue(form, form.contains("InvoiceCreateActivity") && form.contains("#amountTextView \"300"));
        // a contact's amount that is no whole number leaves the amount as it was
        String kept = act("tap editButton", "type amountEditText 12345678901", "tap okButton");
        assertTrue(kept, kept.contains("#amountTextView \"300") && !printed.toString("UTF-8").contains("action failed"));
        String outgoing = act("tap invoceCreateButton");
        assertTrue(outgoing, outgoing.contains("InvoicesActivity") && outgoing.contains("#descriptionTextView \"Friday\""));

        String edit = act("tap Friday", "tap invoiceActionEditLayout");
        assertTrue(edit, edit.contains("InvoiceEditActivity") && edit.contains("#fieldName \"Dinner\"") && edit.contains("Waiting for payment"));
        outgoing = act("type fieldDesc Saturday", "tap saveButton");
        assertTrue(outgoing, outgoing.contains("#descriptionTextView \"Saturday\"") && !outgoing.contains("\"Friday\""));

        String incoming = act("tap incomingInvoicesButton");
        assertTrue(incoming, incoming.contains("Tickets for Saturday") && incoming.contains("Taxi from the airport"));
        String asked = act("tap Taxi from the airport", "tap Reject");
        assertTrue(asked, asked.contains("Cancel this invoice?"));
        String rejected = act("tap Yes");
        assertTrue(rejected, rejected.contains("The invoice has been cancelled"));

        String view = act("tap OK", "tap Tickets for Saturday", "tap invoiceActionPayLayout");
        assertTrue(view, view.contains("InvoiceViewActivity") && view.contains("#invoiceOwnerPhone \"+7 916 000-00-01\""));
        String paid = act("tap Pay");
        assertTrue(paid, paid.contains("InvoicesActivity") && !paid.contains("Tickets for Saturday"));
        String log = printed.toString("UTF-8");
        assertTrue(log, log.contains("toast: The invoice has been paid")
                && log.matches("(?s).*invoice \\d+ paid: 150.00 from 79161234567 to the wallet of 79160000001: 650.00.*"));
    }
}
