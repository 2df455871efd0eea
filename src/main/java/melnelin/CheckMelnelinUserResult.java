package melnelin;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.OperationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of ContactsCheckMelnelinUser: the base result and the phone numbers the server found
 * among the user's contacts. After the base part, the Parcel holds the phones.
 */
public class CheckMelnelinUserResult extends OperationResult {

    public static final Parcelable.Creator<CheckMelnelinUserResult> CREATOR = new Parcelable.Creator<CheckMelnelinUserResult>() {
        @Override
        public CheckMelnelinUserResult createFromParcel(Parcel source) {
            return new CheckMelnelinUserResult(source);
        }

        @Override
        public CheckMelnelinUserResult[] newArray(int size) {
            return new CheckMelnelinUserResult[size];
        }
    };

    private ArrayList<String> phones = new ArrayList<>();

    /**
     * Copies the base result only; the phone list starts empty.
     */
    public CheckMelnelinUserResult(OperationResult result) {
        super(result);
    }

    private CheckMelnelinUserResult(Parcel in) {
        super(in);
        phones = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(phones);
    }

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        this.phones = new ArrayList<>(phones);
    }
}
