/*
 * Asks for a four-digit SMS code, can fill it in from an incoming message, and sends it through
 * the parent activity's sendSmsCode. Each view creation shows the waiting message and posts a
 * 45-second delayed SmsCodeShowAction on a Handler. onResume runs that action at once when the
 * public actionInCache flag is set. When the EXTRA_WAIT_FOR_SMS argument is true, an
 * SmsCodeWatcher filtered by sender and pattern is created, paused and resumed with the fragment,
 * released in onDestroy, and delivers codes through onHandle.
 */
package com.torrelio.ui.mdm;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.util.MdmUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.SmsCodeCallback;
import melnelin.SmsCodeShowAction;
import melnelin.SmsCodeWatcher;
import melnelin.SmsResendClickListener;
import melnelin.UiUtils;

public class SmsCodeFragment extends MdmActivationBaseFragment implements SmsCodeCallback {


    /**
     * 45 seconds, that is 45000 ms, pass before the resend action replaces the waiting message.
     */
    private static final long SMS_TIMEOUT_DURATION = TimeUnit.SECONDS.toMillis(45);

    /**
     * The whole text must match, and group 1 holds four consecutive digits. Since the leading .*
     * is greedy, in a longer run such as 123456 the group holds the last four, 3456.
     */
    private static final Pattern SMS_CODE_PATTERN = Pattern.compile(".*(\\d{4}).*");
    private static final Set<String> ACCEPTED_SMS_ADDRESSES = MdmUtils.bankNames;

    private InputField codeField;
    private TextView repeatMessage;
    private TextView repeatAction;
    private InputBundle inputBundle;

    private SmsCodeWatcher mSmsWaitingHandler;

    private Handler handler;

    /**
     * Only cleared in this class; when it is true at onResume, the resend action is shown
     * immediately instead of waiting.
     */
    public boolean actionInCache;
    /**
     * Posted by showMessage and removed in onDestroyView, so a pending run is not left targeting
     * views that no longer exist.
     */
    private final Runnable showActionRunnable = new SmsCodeShowAction(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeField = InputFieldBuilder.forTypeWithKey(InputFieldType.Decimal, "codeField")
                .setLabelRes(R.string.mdm_sms_code_description)
                .setDescriptionRes(R.string.mdm_card_pin_hint)
                .setLength(4)
                .setRequired(true)
                .build();
        // Created without a Looper argument, so it binds to the thread running onCreate, and
        // posted runnables run there.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bundle is built here rather than in onCreate, so onNextClick relies on the view
        // having been created.
        List<InputField> inputFields = Collections.singletonList(codeField);
        View view = inflater.inflate(R.layout.fragment_sms_code, container, false);

        ViewGroup itemList = (ViewGroup) view.findViewById(R.id.item_list);
        InputFieldBinder.addFieldViews(getActivity(), itemList, inputFields);
        inputBundle = new InputBundle(inputFields);

        repeatMessage = (TextView) view.findViewById(R.id.sms_code_repeat_message);
        repeatAction = (TextView) view.findViewById(R.id.sms_code_repeat_action);
        repeatAction.setText(Html.fromHtml(getString(R.string.login_get_access_code)));
        repeatAction.setOnClickListener(new SmsResendClickListener(this));

        // Must follow the two findViewById lookups, because showMessage touches both views. Each
        // new view restarts the 45-second countdown.
        showMessage();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments is dereferenced directly, so this fragment expects arguments to be set.
        // Without the flag, the watcher stays null and every lifecycle hook skips it.
        if (getArguments().getBoolean("EXTRA_WAIT_FOR_SMS")) {
            mSmsWaitingHandler = new SmsCodeWatcher(getActivity(), ACCEPTED_SMS_ADDRESSES, SMS_CODE_PATTERN, this);
            mSmsWaitingHandler.onUserActivity();
        }
    }

    @Override
    public void onDestroyView() {
        // The pending action is dropped before the view is torn down.
        handler.removeCallbacks(showActionRunnable);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (mSmsWaitingHandler != null) {
            mSmsWaitingHandler.pause();
        }
        UiUtils.hideSoftInput(getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSmsWaitingHandler != null) {
            mSmsWaitingHandler.resume();
        }
        // The flag is cleared before running, so a cached action is shown once per set.
        if (actionInCache) {
            actionInCache = false;
            showActionRunnable.run();
        }
    }

    @Override
    public void onDestroy() {
        if (mSmsWaitingHandler != null) {
            mSmsWaitingHandler.release();
        }
        super.onDestroy();
    }

    /**
     * Shows the waiting message, hides the resend link and schedules showAction via the runnable
     * after SMS_TIMEOUT_DURATION.
     */
    public final void showMessage() {
        repeatMessage.setVisibility(View.VISIBLE);
        repeatAction.setVisibility(View.GONE);
        handler.postDelayed(showActionRunnable, SMS_TIMEOUT_DURATION);
    }

    public final void showAction() {
        repeatMessage.setVisibility(View.GONE);
        repeatAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNextClick(View v) {
        if (inputBundle.isValid()) {
            UiUtils.hideSoftInput(getActivity());
            getParentActivity().sendSmsCode(codeField.getStringValue());
        }
    }

    @Override
    protected String getDescriptionKey() {
        return "cardactivate";
    }

    /**
     * Only fills the field with the detected code; sending still waits for the user's next click.
     */
    @Override
    public void onHandle(String code) {
        codeField.setStringValue(code);
    }
}
