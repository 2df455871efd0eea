/*
 * Builds the check result page as a vertical list of label/value rows and fills it in two stages.
 * The user name and check date come from the UnicomCheckInfo in the arguments. Passport and loan
 * details come from an extended UnicomCheckResult, fetched through a DataGetHelper unless sample
 * data was requested. Rows are created once per view in a fixed order and kept in three maps, so
 * each group can be shown or hidden as a whole. Each resume either redraws the extended data
 * already held, or hides both groups, shows the progress view and asks the helper to reload.
 */
package com.torrelio.ui.unicom.bankcheck.check;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.model.BooleanOrUnknown;
import com.torrelio.data.model.UnicomCheckInfo;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.MelneLinFragment;

import java.util.HashMap;
import java.util.Map;

import melnelin.CheckResultLoader;
import melnelin.CheckResultProgressCallback;
import melnelin.ColorUtils2;
import melnelin.InputFieldBinder;
import melnelin.LoanInfo;
import melnelin.PassportInfo;
import melnelin.UnicomCheckResult;

public class CheckResultFragment extends MelneLinFragment {
    /**
     * Basic check data read in onCreate; it must be set before onCreateView, which fills the name
     * and date rows from it.
     */
    public UnicomCheckInfo mCheckInfo;
    /**
     * Extended result. While it is null, every resume hides both groups and triggers a request; in
     * mock mode onCreate sets it, so no request is sent.
     */
    public UnicomCheckResult mCheckExtendedInfo;
    private DataGetHelper<UnicomCheckResult> mHelper;
    public View mPageProgress;
    /**
     * Row views per group, keyed by field. They are filled in onCreateView and emptied in
     * onDestroyView, and looking up a field in a map it was not added to returns null.
     */
    private Map<CheckResultField, View> mSimpleFields;
    private Map<CheckResultField, View> mPassportFields;
    private Map<CheckResultField, View> mLoanFields;


    /**
     * Mock mode puts EXTRA_MOCK_DATA in the arguments, so onCreate uses sample data for both the
     * basic and the extended result.
     */
    public static CheckResultFragment getInstance(boolean mockup) {
        CheckResultFragment fragment = new CheckResultFragment();
        if (mockup) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_MOCK_DATA", true);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSimpleFields = new HashMap<>();
        mPassportFields = new HashMap<>();
        mLoanFields = new HashMap<>();

        // The arguments are read without a null check, so the fragment must be given a bundle
        // holding either EXTRA_MOCK_DATA or BUNDLE_CHECK_INFO.
        Bundle bundle = getArguments();
        if (bundle.containsKey("EXTRA_MOCK_DATA")) {
            mCheckInfo = UnicomCheckInfo.createSample();
            mCheckExtendedInfo = UnicomCheckResult.createSample();
        } else {
            mCheckInfo = bundle.getParcelable("BUNDLE_CHECK_INFO");
        }

        // The helper is built with the UnicomCheckExtended request type and ONLY_SEND_REQUEST; the
        // loader and the progress callback both receive this fragment.
        mHelper = new DataGetHelper<>(
                new CheckResultLoader(this, null),
                new CheckResultProgressCallback(this),
                RequestType.UnicomCheckExtended,
                DataGetType.ONLY_SEND_REQUEST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unicom_check_result, container, false);

        mPageProgress = view.findViewById(R.id.progress);

        // Each createFieldView call appends one row to this container, so the order of the calls
        // below is the order on screen: name, date, then the loan group, then the passport group.
        final ViewGroup contentContainer = (ViewGroup) view.findViewById(R.id.content_container);

        createFieldView(inflater, contentContainer, mSimpleFields, CheckResultField.UserName);
        createFieldView(inflater, contentContainer, mSimpleFields, CheckResultField.CheckDate);

        // Each group gets its own Delimiter view in its own map, so hiding a group also hides the
        // delimiter above it.
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.Delimiter);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditTitle);
        // A title row shows its heading as its value text, taken from its own label resource.
        updateFieldValue(mLoanFields, CheckResultField.CreditTitle, getString(CheckResultField.CreditTitle.getLabelId()));
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditNotFound);
        // The not-found row starts with an empty value; updateExtendedData only toggles its
        // visibility, so the row's label carries its text.
        updateFieldValue(mLoanFields, CheckResultField.CreditNotFound, "");

        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditCount);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditGuarantor);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditAmount);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditAlreadyPay);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditCloseDate);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditDelay);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditDebt);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditDelaySum);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditActualDebt3060);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditActualDebt6090);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditActualDebt90);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditClosedDebt3060);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditClosedDebt6090);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditClosedDebt90);
        createFieldView(inflater, contentContainer, mLoanFields, CheckResultField.CreditNegativeInfo);

        createFieldView(inflater, contentContainer, mPassportFields, CheckResultField.Delimiter);
        createFieldView(inflater, contentContainer, mPassportFields, CheckResultField.PassportCheckTitle);
        updateFieldValue(mPassportFields, CheckResultField.PassportCheckTitle, getString(CheckResultField.PassportCheckTitle.getLabelId()));

        createFieldView(inflater, contentContainer, mPassportFields, CheckResultField.PassportExists);
        createFieldView(inflater, contentContainer, mPassportFields, CheckResultField.PassportHasNewer);
        createFieldView(inflater, contentContainer, mPassportFields, CheckResultField.PassportLost);
        createFieldView(inflater, contentContainer, mPassportFields, CheckResultField.PassportInvalid);
        createFieldView(inflater, contentContainer, mPassportFields, CheckResultField.PassportWanted);

        // Name and date are filled now; the passport and loan rows keep their creation state until
        // onResume calls checkAndUpdate.
        simpleCheckInit();

        return view;
    }

    private void simpleCheckInit() {
        updateFieldValue(mSimpleFields, CheckResultField.UserName, createName(mCheckInfo));
        updateFieldValue(mSimpleFields, CheckResultField.CheckDate, mCheckInfo.getCreated());
    }

    /**
     * Needs mCheckExtendedInfo to be non-null. The passport group is either shown in full with
     * yes/no/unknown values or hidden in full.
     */
    public final void updateExtendedData() {
        if (mCheckExtendedInfo.hasPassportInfo()) {
            setFieldsVisibility(mPassportFields, View.VISIBLE);
            PassportInfo info = mCheckExtendedInfo.getPassportInfo();
            updateFieldValue(mPassportFields, CheckResultField.PassportExists, getYesNoUnknown(info.getPassportFound()));
            updateFieldValue(mPassportFields, CheckResultField.PassportLost, getYesNoUnknown(info.getPassportLost()));
            updateFieldValue(mPassportFields, CheckResultField.PassportInvalid, getYesNoUnknown(info.getPassportInvalid()));
            updateFieldValue(mPassportFields, CheckResultField.PassportWanted, getYesNoUnknown(info.getPassportWanted()));
            updateFieldValue(mPassportFields, CheckResultField.PassportHasNewer, getYesNoUnknown(info.getPassportHasNewer()));
        } else {
            setFieldsVisibility(mPassportFields, View.GONE);
        }

        if (mCheckExtendedInfo.hasLoanInfo()) {
            setFieldsVisibility(mLoanFields, View.VISIBLE);
            // Showing the whole group first and then hiding the not-found row leaves every loan
            // row visible except that one.
            mLoanFields.get(CheckResultField.CreditNotFound).setVisibility(View.GONE);

            LoanInfo info = mCheckExtendedInfo.getLoanInfo();
            updateFieldValue(mLoanFields, CheckResultField.CreditCount, info.getCount());
            updateFieldValue(mLoanFields, CheckResultField.CreditGuarantor, info.getGuarantor());
            updateFieldValue(mLoanFields, CheckResultField.CreditAmount, info.getAmount());
            updateFieldValue(mLoanFields, CheckResultField.CreditAlreadyPay, info.getAlreadyPay());
            updateFieldValue(mLoanFields, CheckResultField.CreditCloseDate, info.getCloseDate());
            // Delay and delay sum arrive as objects carrying a string resource id, so they are
            // resolved through getString rather than shown directly.
            updateFieldValue(mLoanFields, CheckResultField.CreditDelay, getString(info.getDelay().getTextId()));
            updateFieldValue(mLoanFields, CheckResultField.CreditDebt, info.getDebt());
            updateFieldValue(mLoanFields, CheckResultField.CreditDelaySum, getString(info.getDelaySum().getTextId()));

            updateFieldValue(mLoanFields, CheckResultField.CreditActualDebt3060, info.getActualDebt3060());
            updateFieldValue(mLoanFields, CheckResultField.CreditActualDebt6090, info.getActualDebt6090());
            updateFieldValue(mLoanFields, CheckResultField.CreditActualDebt90, info.getActualDebt90());
            updateFieldValue(mLoanFields, CheckResultField.CreditClosedDebt3060, info.getClosedDebt3060());
            updateFieldValue(mLoanFields, CheckResultField.CreditClosedDebt6090, info.getClosedDebt6090());
            updateFieldValue(mLoanFields, CheckResultField.CreditClosedDebt90, info.getClosedDebt90());
            updateFieldValue(mLoanFields, CheckResultField.CreditNegativeInfo, getYesNoUnknown(info.getNegativeInfo()));

        } else {
            // Without loan info the whole group, its delimiter included, is hidden, and then only
            // the title and the not-found row are shown again.
            setFieldsVisibility(mLoanFields, View.GONE);
            mLoanFields.get(CheckResultField.CreditTitle).setVisibility(View.VISIBLE);
            mLoanFields.get(CheckResultField.CreditNotFound).setVisibility(View.VISIBLE);
        }
    }

    // Last name followed by the first name's initial, e.g. "Smith J."
    private String createName(UnicomCheckInfo checkInfo) {
        String firstName = checkInfo.getUserInfo().getFirstName();
        StringBuilder builder = new StringBuilder(checkInfo.getUserInfo().getLastName());
        // A null or empty first name leaves only the last name; otherwise only the first character
        // of the first name is appended.
        if (!TextUtils.isEmpty(firstName)) {
            builder.append(" ").append(firstName.substring(0, 1)).append(".");
        }
        return builder.toString();
    }

    @Override
    public void onDestroyView() {
        // Clearing drops the references to views that are being discarded, and onCreateView fills
        // the maps again; the helper is destroyed here with the view, not in onDestroy.
        mSimpleFields.clear();
        mPassportFields.clear();
        mLoanFields.clear();
        mHelper.destroy();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // resume() runs before checkAndUpdate, which may call reload() on the same helper.
        mHelper.resume();
        checkAndUpdate();
    }

    private void checkAndUpdate() {
        // When data is already held, the page is redrawn without a request; otherwise both groups
        // are hidden and the progress view is shown while the helper reloads.
        if (mCheckExtendedInfo != null) {
            updateExtendedData();
        } else {
            setFieldsVisibility(mPassportFields, View.GONE);
            setFieldsVisibility(mLoanFields, View.GONE);

            mPageProgress.setVisibility(View.VISIBLE);
            mHelper.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mHelper.pause();
    }

    /**
     * Sets the text of the row's R.id.value child. The field must have been created in the map
     * passed here, or the lookup yields null.
     */
    private void updateFieldValue(Map<CheckResultField, View> fields, CheckResultField field, String value) {
        InputFieldBinder.setTextById(fields.get(field), R.id.value, value);
    }

    private void createFieldView(LayoutInflater inflater, ViewGroup container,
                                 Map<CheckResultField, View> fields, CheckResultField field) {
        // The layout comes from the field's row kind. Inflating with attachToRoot false and then
        // calling addView gives the row the container's layout params.
        View view = inflater.inflate(field.getType().getLayoutId(), container, false);

        int labelId = field.getLabelId();
        if (labelId != 0) {
            InputFieldBinder.setTextResourceById(view, R.id.label, labelId);
        }
        if (field.isImportantField()) {
            InputFieldBinder.setTextColorById(view, R.id.value, ColorUtils2.mainGreen);
        }

        fields.put(field, view);
        container.addView(view);
    }

    /**
     * Applies one visibility to every row in a group; single rows can be changed afterwards, as
     * updateExtendedData does.
     */
    private void setFieldsVisibility(Map<CheckResultField, View> fields, int visibility) {
        for (View view : fields.values()) {
            view.setVisibility(visibility);
        }
    }

    /**
     * YES and NO map to their own strings and any other constant maps to the unknown string; a
     * null value throws NullPointerException, as any switch on an enum does.
     */
    private String getYesNoUnknown(BooleanOrUnknown value) {
        switch (value) {
            case YES:
                return getString(R.string.unicom_check_result_yes);
            case NO:
                return getString(R.string.unicom_check_result_no);
            default:
                return getString(R.string.unicom_check_result_unknown);
        }
    }
}
