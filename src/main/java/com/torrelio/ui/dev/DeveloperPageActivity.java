/*
 * Developer-only settings screen that loads debug overrides into input fields and writes them back
 * to DebugSettings on save. onCreate closes the screen at once unless this is a dev build.
 * Otherwise it wires the version and vendor edits and the table spinner, then calls initFields,
 * which builds each list field, preselects it from stored values and adds it to the fields
 * container. Confirmation dialogs come back through onYesClicked: the save id stores the settings
 * and then logs out, and the clear id wipes the table chosen in the spinner. The static accessors
 * expose private views and checks to the listener classes, which are built with this activity.
 */
package com.torrelio.ui.dev;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.torrelio.GlobalSettings;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.db.DatabaseObject;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.NameValue;
import com.torrelio.ui.common.InputFieldsBaseActivity;
import com.torrelio.ui.creditcard.AcquiringType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melnelin.DebugSettings;
import melnelin.DeveloperClearClickListener;
import melnelin.DeveloperFillNameClickListener;
import melnelin.DeveloperLogoutClickListener;
import melnelin.DeveloperNameSelectedListener;
import melnelin.DeveloperRandomNameClickListener;
import melnelin.DeveloperToggleActionListener;
import melnelin.DeviceInfo;
import melnelin.DialogHelper;
import melnelin.HttpUtils;
import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.ParcelUtils;
import melnelin.ToastUtils;

public class DeveloperPageActivity extends InputFieldsBaseActivity {

    /**
     * Request codes tag confirmation dialogs so onYesClicked can tell a save confirmation from a
     * clear-table one; any other id is passed on to the superclass.
     */
    private static final int saveRequestId = DialogHelper.nextRequestCode();
    private static final int clearRequestId = DialogHelper.nextRequestCode();

    private InputField serverField;
    private InputField serverAddressField;
    private InputField vendorField;
    private InputField mdmField;
    private InputField mdmBonusField;
    private InputField mastercardDiscountsField;
    private InputField cisField;
    private InputField insuranceField;
    private EditText versionEdit;
    private EditText vendorEdit;
    private InputField acquiringField;
    private Spinner tableSpinner;

    /**
     * Created with this activity when the instance is built, but attached to the save button only
     * at the end of onCreate, after initFields has built every field it may read.
     */
    private final View.OnClickListener saveListener = new DeveloperLogoutClickListener(this);

    public static int getSaveRequestId() {
        return saveRequestId;
    }

    public static int getClearRequestId() {
        return clearRequestId;
    }

    /**
     * These accessors return null before onCreate assigns the views, and also when onCreate closed
     * the screen early.
     */
    public static InputField getServerAddressField(DeveloperPageActivity activity) {
        return activity.serverAddressField;
    }

    public static InputField getVendorField(DeveloperPageActivity activity) {
        return activity.vendorField;
    }

    public static EditText getVersionEdit(DeveloperPageActivity activity) {
        return activity.versionEdit;
    }

    public static EditText getVendorEdit(DeveloperPageActivity activity) {
        return activity.vendorEdit;
    }

    public static Spinner getTableSpinner(DeveloperPageActivity activity) {
        return activity.tableSpinner;
    }

    public static boolean isLocalTestSelected(DeveloperPageActivity activity) {
        return activity.isLocalTestSelected();
    }

    /**
     * Returns the result of validating the server address field with validate(false).
     */
    public static boolean isServerAddressChecked(DeveloperPageActivity activity) {
        return activity.validateServerAddress();
    }

    /**
     * True when the chosen server, or the local test address, differs from the stored state; see
     * isServerChanged.
     */
    public static boolean hasUnsavedChanges(DeveloperPageActivity activity) {
        return activity.isServerChanged();
    }

    public static void saveSettingsStatic(DeveloperPageActivity activity) {
        activity.saveSettings();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Outside a dev build the screen closes before any view is set, so every field stays null.
        if (!MelneLinApplication.isDevBuild()) {
            finish();
            return;
        }

        setActionBarTitleResId(R.string.left_menu_dev_page);
        setContentView(R.layout.activity_developer);

        versionEdit = (EditText) findViewById(R.id.version_value);
        findViewById(R.id.version_reset).setOnClickListener(new DeveloperFillNameClickListener(this));
        versionEdit.setText(DeviceInfo.getDisplayVersionName());
        // The edit is prefilled with the displayed version and the cursor is placed at the end, so
        // typing appends.
        versionEdit.setSelection(versionEdit.length());

        vendorEdit = (EditText) findViewById(R.id.vendor_value);
        findViewById(R.id.vendor_reset).setOnClickListener(new DeveloperRandomNameClickListener(this));

        tableSpinner = (Spinner) findViewById(R.id.table_spinner);
        InputFieldBinder.setSpinnerItems(tableSpinner, this, buildTableList());
        // Position 0 is the alphabetically first table, because buildTableList sorts the names.
        tableSpinner.setSelection(0);

        findViewById(R.id.table_clear).setOnClickListener(new DeveloperClearClickListener(this));

        initFields();
        findViewById(R.id.developer_save).setOnClickListener(saveListener);
    }

    @Override
    public void onYesClicked(int requestId, String screenName, Bundle extras) {

        if (requestId == saveRequestId) {

            // The overrides are persisted before performLogout is called.
            saveSettings();
            performLogout();

        } else if (requestId == clearRequestId) {

            String tableName = String.valueOf(tableSpinner.getSelectedItem());
            // The spinner holds enum names, so parsing maps the text back to a DatabaseObject,
            // with null as the fallback. When no model comes back, nothing is cleared and no toast
            // is shown.
            DatabaseObject model = ParcelUtils.parseEnum(DatabaseObject.class, tableName, null);
            if (model != null) {
                MelneLinApplication.getDatabaseHelper().clearTable(model);
                ToastUtils.showToast(getString(R.string.developer_clear_success, tableName), Toast.LENGTH_SHORT);
            }

        } else {
            super.onYesClicked(requestId, screenName, extras);
        }
    }

    /**
     * Writes each screen value to DebugSettings, where an empty string means no override. For
     * version and vendor, empty text leaves the stored value as it is, text equal to the real
     * device value stores "", and any other text is stored. For example, typing back the real
     * version name clears the override. List fields store "" for their Default item and the item
     * name otherwise.
     */
    private void saveSettings() {
        String versionName = versionEdit.getText().toString();
        if (!TextUtils.isEmpty(versionName)) {
            if (!versionName.equals(DeviceInfo.getVersionName())) {
                DebugSettings.getInstance().setVersionName(versionName);
            } else {
                DebugSettings.getInstance().setVersionName("");
            }
        }

        String vendor = vendorEdit.getText().toString();
        if (!TextUtils.isEmpty(vendor)) {
            if (!vendor.equals(DeviceInfo.getVendor())) {
                DebugSettings.getInstance().setVendor(vendor);
            } else {
                DebugSettings.getInstance().setVendor("");
            }
        }

        // The typed address is saved only while the local test server is selected; with any other
        // server the previously stored address is kept.
        if (isLocalTestSelected()) {
            DebugSettings.getInstance().setTestServerAddress(getServerAddress());
        }

        String serverName = serverField.getSelectedItem().getName();
        DebugSettings.getInstance().setServerName(serverName);

        String acquiringName = acquiringField.getSelectedItem().getName();
        if ("Default".equals(acquiringName)) {
            DebugSettings.getInstance().setAcquiringType("");
        } else {
            DebugSettings.getInstance().setAcquiringType(acquiringName);
        }

        String mdmEnabledValue = mdmField.getSelectedItem().getName();
        if ("Default".equals(mdmEnabledValue)) {
            DebugSettings.getInstance().setMdmEnabled("");
        } else {
            DebugSettings.getInstance().setMdmEnabled(mdmEnabledValue);
        }

        String mdmBonusEnabledValue = mdmBonusField.getSelectedItem().getName();
        if ("Default".equals(mdmBonusEnabledValue)) {
            DebugSettings.getInstance().setMdmBonusEnabled("");
        } else {
            DebugSettings.getInstance().setMdmBonusEnabled(mdmBonusEnabledValue);
        }

        String mastercardDiscountsEnabled = mastercardDiscountsField.getSelectedItem().getName();
        if ("Default".equals(mastercardDiscountsEnabled)) {
            DebugSettings.getInstance().setMastercardDiscountsEnabled("");
        } else {
            DebugSettings.getInstance().setMastercardDiscountsEnabled(mastercardDiscountsEnabled);
        }

        String cisDisabled = cisField.getSelectedItem().getName();
        if ("Default".equals(cisDisabled)) {
            DebugSettings.getInstance().setCisDisabled("");
        } else {
            DebugSettings.getInstance().setCisDisabled(cisDisabled);
        }

        String insuranceEnabled = insuranceField.getSelectedItem().getName();
        if ("Default".equals(insuranceEnabled)) {
            DebugSettings.getInstance().setInsuranceEnabled("");
        } else {
            DebugSettings.getInstance().setInsuranceEnabled(insuranceEnabled);
        }
    }

    private String getServerAddress() {
        String serverAddress = serverAddressField.getStringValue();
        if (!HttpUtils.hasScheme(serverAddress)) {
            serverAddress = "http://" + serverAddress;
        }
        return serverAddress;
    }

    private void initFields() {

        // Each item keeps the enum name as its name, which isLocalTestSelected and saveSettings
        // compare against. Its label is formatted from that name and the server's address.
        ArrayList<NameValue> serverItems = new ArrayList<NameValue>(GlobalSettings.Server.values().length);
        for (GlobalSettings.Server server : GlobalSettings.Server.values()) {
            serverItems.add(new NameValue(server.name(), getString(R.string.developer_server_list_item, server.name(), server.getServer())));
        }

        serverField = InputFieldBuilder.forType(InputFieldType.List)
            .setLabelRes(R.string.developer_server)
            .setItems(serverItems)
            .setRequired(true)
            .build();

        serverAddressField = InputFieldBuilder.forType(InputFieldType.Text)
            .setLabelRes(R.string.developer_server_address)
            .setHintRes(R.string.developer_server_address_hint)
            .setRequired(true)
            .build();

        vendorField = InputFieldBuilder.forType(InputFieldType.List)
            .setLabelRes(R.string.developer_vendor)
            .setItems(buildVendorList())
            .setRequired(true)
            .build();
        vendorField.getController().setChangeListener(new DeveloperNameSelectedListener(this));
        // Every vendor item uses one string for both name and value, so selecting by the displayed
        // text matches the same item a value lookup would.
        vendorField.selectByText(DeviceInfo.getDisplayVendor());

        acquiringField = InputFieldBuilder.forType(InputFieldType.List)
            .setLabelRes(R.string.developer_acquiring_type)
            .setItems(buildAcquiringTypeList())
            .setRequired(true)
            .build();
        // A stored acquiring type selects its item. An empty value selects position 0, the Default
        // item, which mirrors how saveSettings stores Default as "".
        String acquiringValue = DebugSettings.getInstance().getAcquiringType();
        if (!TextUtils.isEmpty(acquiringValue)) {
            acquiringField.selectByValue(acquiringValue);
        } else {
            acquiringField.setSelectedPosition(0);
        }

        mdmField = InputFieldBuilder.forType(InputFieldType.List)
            .setLabelRes(R.string.developer_mdm)
            .setItems(buildYesNoList())
            .setRequired(true)
            .build();
        // Each yes/no field below makes the same round trip: a stored "true" or "false" selects
        // that item, and an empty value selects Default at position 0.
        String mdmValue = DebugSettings.getInstance().getMdmEnabled();
        if (!TextUtils.isEmpty(mdmValue)) {
            mdmField.selectByValue(mdmValue);
        } else {
            mdmField.setSelectedPosition(0);
        }

        mdmBonusField = InputFieldBuilder.forType(InputFieldType.List)
            .setLabelRes(R.string.developer_mdm_bonus)
            .setItems(buildYesNoList())
            .setRequired(true)
            .build();
        String mdmBonusValue = DebugSettings.getInstance().getMdmBonusEnabled();
        if (!TextUtils.isEmpty(mdmBonusValue)) {
            mdmBonusField.selectByValue(mdmBonusValue);
        } else {
            mdmBonusField.setSelectedPosition(0);
        }

        mastercardDiscountsField = InputFieldBuilder.forType(InputFieldType.List)
            .setLabelRes(R.string.developer_mastercard_discounts)
            .setItems(buildYesNoList())
            .setRequired(true)
            .build();
        String mastercardDiscountsValue = DebugSettings.getInstance().getMastercardDiscountsEnabled();
        if (!TextUtils.isEmpty(mastercardDiscountsValue)) {
            mastercardDiscountsField.selectByValue(mastercardDiscountsValue);
        } else {
            mastercardDiscountsField.setSelectedPosition(0);
        }

        cisField = InputFieldBuilder.forType(InputFieldType.List)
            .setLabelRes(R.string.developer_cis)
            .setItems(buildYesNoList())
            .setRequired(true)
            .build();
        String cisValue = DebugSettings.getInstance().getCisDisabled();
        if (!TextUtils.isEmpty(cisValue)) {
            cisField.selectByValue(cisValue);
        } else {
            cisField.setSelectedPosition(0);
        }

        insuranceField = InputFieldBuilder.forType(InputFieldType.List)
            .setLabelRes(R.string.developer_insurance)
            .setItems(buildYesNoList())
            .setRequired(true)
            .build();
        String insuranceValue = DebugSettings.getInstance().getInsuranceEnabled();
        if (!TextUtils.isEmpty(insuranceValue)) {
            insuranceField.selectByValue(insuranceValue);
        } else {
            insuranceField.setSelectedPosition(0);
        }

        // The server list always starts on defaultServer rather than on any stored server name.
        // isServerChanged compares the selection against this same default.
        String v = GlobalSettings.defaultServer.name();
        // Attached after every other field is built and before the default server is selected.
        serverField.getController().setChangeListener(new DeveloperToggleActionListener(this));
        serverField.selectByValue(v);

        ViewGroup fieldsContainer = (ViewGroup) findViewById(R.id.developer_fields);
        // Views are added in this order, so the screen shows server, address, acquiring type,
        // vendor, and then the yes/no fields.
        fieldsContainer.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), serverField));
        fieldsContainer.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), serverAddressField));
        fieldsContainer.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), acquiringField));
        fieldsContainer.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), vendorField));
        fieldsContainer.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), mdmField));
        fieldsContainer.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), mdmBonusField));
        fieldsContainer.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), mastercardDiscountsField));
        fieldsContainer.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), cisField));
        fieldsContainer.addView(InputFieldBinder.createFieldView(this, getLayoutInflater(), insuranceField));

        final String testServerAddress = DebugSettings.getInstance().getTestServerAddress();
        if (!TextUtils.isEmpty(testServerAddress)) {
            serverAddressField.setStringValue(testServerAddress);
        } else {
            String testServerDefault = GlobalSettings.Server.LocalTest.getServer()
                .replaceAll("(http://|https://)", "");
            serverAddressField.setStringValue(testServerDefault);
        }
    }

    private boolean isLocalTestSelected() {
        // Compares enum names, so it depends on the server items using server.name() as their
        // name.
        return GlobalSettings.Server.LocalTest.name().equals(serverField.getSelectedItem().getName());
    }

    private boolean validateServerAddress() {
        return serverAddressField.validate(false);
    }

    private List<NameValue> buildVendorList() {
        List<NameValue> vendors = new ArrayList<NameValue>();
        vendors.add(new NameValue("samsung", "samsung"));
        vendors.add(new NameValue("huawei", "huawei"));
        vendors.add(new NameValue("fly", "fly"));
        vendors.add(new NameValue("test", "test"));
        vendors.add(new NameValue("melnelin", "melnelin"));
        vendors.add(new NameValue("website", "website"));
        vendors.add(new NameValue("CreditpilotWalletAsMelnelinClient", "CreditpilotWalletAsMelnelinClient"));
        vendors.add(new NameValue("CreditpilotAsMelnelinClient", "CreditpilotAsMelnelinClient"));
        vendors.add(new NameValue("AcqTest", "AcqTest"));
        vendors.add(new NameValue("tpartner", "tpartner"));
        vendors.add(new NameValue("acqlite", "acqlite"));
        vendors.add(new NameValue("test_partner", "test_partner"));
        vendors.add(new NameValue("bonpay", "bonpay"));
        return vendors;
    }

    /**
     * Default comes first, at position 0, which initFields selects when nothing is stored. It is
     * followed by one item per AcquiringType, in declaration order.
     */
    private List<NameValue> buildAcquiringTypeList() {
        List<NameValue> vendors = new ArrayList<NameValue>();
        vendors.add(new NameValue("Default", "Default"));
        for (AcquiringType type : AcquiringType.values()) {
            vendors.add(new NameValue(type.name(), type.name()));
        }
        return vendors;
    }

    /**
     * Builds a fresh list on each call, so every yes/no field gets its own item list.
     */
    private List<NameValue> buildYesNoList() {
        List<NameValue> vendors = new ArrayList<NameValue>();
        vendors.add(new NameValue("Default", "Default"));
        vendors.add(new NameValue("true", "true"));
        vendors.add(new NameValue("false", "false"));
        return vendors;
    }

    /**
     * Sorted alphabetically, so the spinner order does not follow the enum declaration order.
     */
    private List<String> buildTableList() {
        List<String> tableNames = new ArrayList<String>();
        for(DatabaseObject object : DatabaseObject.values()) {
            tableNames.add(object.name());
        }
        Collections.sort(tableNames);
        return tableNames;
    }

    private boolean isServerChanged() {
        String serverName = GlobalSettings.defaultServer.name();
        String testServerAddress = DebugSettings.getInstance().getTestServerAddress();

        boolean serverChanged = !TextUtils.equals(serverName, serverField.getSelectedItem().getName());

        // The address is compared only when both conditions hold, which means the default server
        // is itself LocalTest.
        if (!serverChanged && isLocalTestSelected()) {
            String serverAddress = getServerAddress();
            if (TextUtils.isEmpty(testServerAddress)) {
                serverChanged = !TextUtils.equals(GlobalSettings.Server.LocalTest.getServer(), serverAddress);
            } else {
                serverChanged = !TextUtils.equals(testServerAddress, serverAddress);
            }
        }

        return serverChanged;
    }
}
