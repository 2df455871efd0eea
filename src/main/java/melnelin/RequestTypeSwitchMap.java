/*
 * Builds, at class load, three arrays indexed by enum ordinal that turn a constant into a case
 * number, with 0 for any constant not listed. The RequestType table numbers BlockUserOperation,
 * SendInvitationOperation, FavoriteEdit, UserReports and Payment from 1 to 5. These are the same
 * five types ContactProfileResponseHandler registers and handles. The DataLoadingState table
 * numbers the states 1 to 5, from CONTACT_INFO_NOT_REQUESTED to REPORTS_LOADED.
 */
package melnelin;

import com.torrelio.data.request.RequestType;
import com.torrelio.ui.contacts.DataLoadingState;

// Ordinal lookup tables for switches over RequestType and DataLoadingState.
public class RequestTypeSwitchMap {
    static final int[] $SwitchMap$com$torrelio$data$request$RequestType = new int[RequestType.values().length];
    public static final int[] $SwitchMap$com$torrelio$ui$contacts$ContactProfileActivity$DataLoadingState;
    /**
     * The table of the support conversations list (SupportConversationsListAdapter): only
     * SupportMessages is set, to 1, and all other slots stay 0.
     */
    static final int[] $SwitchMap$com$torrelio$data$request$RequestType$SupportMessages = new int[RequestType.values().length];

    static {
        // A constant missing at run time throws NoSuchFieldError here; catching it leaves that
        // slot 0 and lets the remaining stores run.
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.BlockUserOperation.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.SendInvitationOperation.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.FavoriteEdit.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.UserReports.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.Payment.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$torrelio$data$request$RequestType$SupportMessages[RequestType.SupportMessages.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        // Created here, after the RequestType stores, because the field has no initialiser at its
        // declaration.
        $SwitchMap$com$torrelio$ui$contacts$ContactProfileActivity$DataLoadingState = new int[DataLoadingState.values().length];
        try {
            // Example: DataLoadingState.REPORTS_REQUESTED maps to 4 in this table.
            $SwitchMap$com$torrelio$ui$contacts$ContactProfileActivity$DataLoadingState[DataLoadingState.CONTACT_INFO_NOT_REQUESTED.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$torrelio$ui$contacts$ContactProfileActivity$DataLoadingState[DataLoadingState.CONTACT_INFO_REQUESTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$torrelio$ui$contacts$ContactProfileActivity$DataLoadingState[DataLoadingState.CONTACT_INFO_LOADED.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$torrelio$ui$contacts$ContactProfileActivity$DataLoadingState[DataLoadingState.REPORTS_REQUESTED.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$torrelio$ui$contacts$ContactProfileActivity$DataLoadingState[DataLoadingState.REPORTS_LOADED.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
