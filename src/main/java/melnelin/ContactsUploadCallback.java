package melnelin;

import com.torrelio.data.request.RequestType;

/**
 * Completes ContactsUploader's upload requests. The operation itself stores the result, so no
 * further handling is needed here.
 */
class ContactsUploadCallback extends RequestHandler {

    ContactsUploadCallback(ContactsUploader owner) {
        super(owner.dispatcher, null, RequestType.UploadUserContacts);
    }
}
