/*
 * Completion callback for a ContactsActivity whose onComplete takes no action;
 * ContactsInvitationResponseHandler passes it to its base handler.
 */
package melnelin;

import com.torrelio.ui.contacts.ContactsActivity;

class ContactsActivityCallback implements OnCompleteListener {
     final ContactsActivity activity;

     ContactsActivityCallback(ContactsActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onComplete() {
         // do nothing
     }
}
