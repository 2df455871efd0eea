/*
 * Shows the first step of buying an insurance policy, with two linked pagers and an action button.
 * One pager holds insurance types and the other holds the variants of the selected type; the
 * button passes the chosen variant to InsurancePaymentActivity. Types are requested through
 * dataGetHelper, and setInsuranceTypes feeds a loaded list into loadInsuranceTypes. That method
 * fills the type pager, and loadVariants refills the variant pager whenever a type page is
 * selected. A repeat payment, insurance and card hash from the launching intent can preselect a
 * matching variant and prefill the payment data. Static accessors at the end expose private views
 * and listeners to helper classes in melnelin.
 */
package com.torrelio.ui.insurance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.torrelio.R;
import com.torrelio.data.dto.InsuranceType;
import com.torrelio.data.dto.InsuranceVariant;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.Insurance;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.InputFieldsBaseActivity;
import com.torrelio.ui.service.InsurancePaymentActivity;
import com.torrelio.ui.service.InsurancePaymentActivity.InsurancePaymentData;

import java.util.ArrayList;
import java.util.List;

import melnelin.EmptyViewVisibilityObserver;
import melnelin.EmptyViewVisibilityObserverSecond;
import melnelin.InsuranceDescriptionCollapseListener;
import melnelin.InsuranceDescriptionExpandListener;
import melnelin.InsuranceServiceLoadingHelper;
import melnelin.InsuranceTypeLoadCallback;
import melnelin.LocalizationManager;
import melnelin.ToastUtils;

public class InsuranceServiceFirstPageActivity extends InputFieldsBaseActivity implements MenuItem.OnMenuItemClickListener,
        View.OnClickListener {

    /**
     * Intent extra keys; onCreate reads the payment and insurance back as Parcelables and the card
     * hash as a String.
     */
    private static final String EXTRA_REPEAT_PAYMENT = "EXTRA_REPEAT_PAYMENT";
    private static final String EXTRA_REPEAT_INSURANCE = "EXTRA_REPEAT_INSURANCE";
    private static final String EXTRA_REPEAT_CARD_PAN_HASH = "EXTRA_REPEAT_CARD_PAN_HASH";

    private ViewPager typePager;
    private PagerSlidingTabStrip typeTabs;
    private InsuranceTypeAdapter typeAdapter;
    private ViewPager variantPager;
    private PagerSlidingTabStrip variantTabs;
    private InsuranceVariantAdapter variantAdapter;

    private View progressView;

    private TextView expandLink;
    private CharSequence expandText;

    private View conditionsView;

    private ViewGroup contentContainer;

    private DataGetHelper<InsuranceType> dataGetHelper;
    /**
     * Optional data from a previous payment; all three stay null for a fresh purchase, and
     * repeatInsurance is only set when a payment was passed too.
     */
    private Payment repeatPayment;
    private Insurance repeatInsurance;
    private String repeatCardPanHash;

    /**
     * Built with this activity and handed to dataGetHelper in onCreate as its callback.
     */
    private InsuranceTypeLoadCallback dataGetCallback = new InsuranceTypeLoadCallback(this);

    /**
     * Kept as fields so the accessors below return the same listener instances that were installed
     * on the views.
     */
    private View.OnClickListener expandClickListener = new InsuranceDescriptionExpandListener(this);
    private View.OnClickListener infoClickListener = new InsuranceDescriptionCollapseListener(this);

    /**
     * Starts a fresh purchase with no repeat data.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        startActivityForResult(activity, null, null, requestCode);
    }

    /**
     * Starts a purchase with only a card hash, which onClick later uses as the payment card
     * number.
     */
    public static void startActivityForResult(Activity activity, String cardNumberHash, int requestCode) {
        startActivityForResult(activity, null, null, cardNumberHash, requestCode);
    }


    public static void startActivityForResult(Activity activity, Payment payment, Insurance insurance, int requestCode) {
        startActivityForResult(activity, payment, insurance, null, requestCode);
    }

    /**
     * Extras are added only for non-null arguments. The insurance is stored only alongside a
     * payment, so an insurance passed with a null payment is dropped; the card hash is stored
     * independently of both.
     */
    public static void startActivityForResult(Activity activity, Payment payment, Insurance insurance, String cardNumberHash, int requestCode) {
        Intent intent = new Intent(activity, InsuranceServiceFirstPageActivity.class);
        if (payment != null) {
            intent.putExtra(EXTRA_REPEAT_PAYMENT, payment);
            intent.putExtra(EXTRA_REPEAT_INSURANCE, insurance);
        }
        if (cardNumberHash != null) {
            intent.putExtra(EXTRA_REPEAT_CARD_PAN_HASH, cardNumberHash);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_service_first_page);
        setActionBarTitleResId(R.string.insurance_payment_first_page_bar_title);
        // Only the payment key is checked, and both repeat fields are read together, matching how
        // startActivityForResult writes them.
        if(getIntent().hasExtra(EXTRA_REPEAT_PAYMENT)){
            repeatPayment = getIntent().getParcelableExtra(EXTRA_REPEAT_PAYMENT);
            repeatInsurance = getIntent().getParcelableExtra(EXTRA_REPEAT_INSURANCE);
        } else {
            repeatPayment = null;
            repeatInsurance = null;
        }
        if(getIntent().hasExtra(EXTRA_REPEAT_CARD_PAN_HASH)){
            repeatCardPanHash = getIntent().getStringExtra(EXTRA_REPEAT_CARD_PAN_HASH);
        }
        typePager = (ViewPager) findViewById(R.id.insurance_type_pager);
        // Keeps up to two type pages on each side of the current one attached, so nearby pages are
        // not re-created while swiping.
        typePager.setOffscreenPageLimit(2);
        // Each type page selection rebuilds the variant pager from that type's variants.
        typePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadVariants(position);
            }
        });
        typeAdapter = new InsuranceTypeAdapter();
        typeAdapter.registerDataSetObserver(new EmptyViewVisibilityObserver(this));
        typePager.setAdapter(typeAdapter);

        typeTabs = (PagerSlidingTabStrip) findViewById(R.id.insurance_type_tabs);
        // Both tab strips start invisible; outside code reaches them through getTypeTabs and
        // getVariantTabs.
        typeTabs.setVisibility(View.INVISIBLE);
        typeTabs.setViewPager(typePager);

        variantPager = (ViewPager) findViewById(R.id.insurance_variant_pager);

        variantAdapter = new InsuranceVariantAdapter();
        variantAdapter.registerDataSetObserver(new EmptyViewVisibilityObserverSecond(this));
        variantPager.setAdapter(variantAdapter);

        variantTabs = (PagerSlidingTabStrip) findViewById(R.id.insurance_variant_tabs);
        variantTabs.setVisibility(View.INVISIBLE);
        variantTabs.setViewPager(variantPager);

        progressView = findViewById(R.id.progress);
        findViewById(R.id.action).setOnClickListener(this);

        // Requests the insurance list together with types; the helper starts disabled, and
        // onResume asks it to reload only while no types are present.
        dataGetHelper = new DataGetHelper<>(dataGetCallback,
                new InsuranceServiceLoadingHelper(this),
                RequestType.InsurancesListWithTypes,
                DataGetType.ONLY_SEND_REQUEST);
        dataGetHelper.setEnabled(false);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        ((TextView) findViewById(R.id.description)).setText(LocalizationManager.getInstance().getTextForResource("InsuranceFirstStepText1", R.string.insurance_descr_title));

        expandLink = (TextView) findViewById(R.id.expand);

        // The link text is underlined over its whole length and kept in expandText, so
        // getExpandText can return the same styled text later.
        SpannableString content = new SpannableString(LocalizationManager.getInstance().getTextForResource("InsuranceFirstStepHyperlink", R.string.insurance_descr_link_expand));
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.expandText = content;
        expandLink.setText(this.expandText);
        expandLink.setOnClickListener(expandClickListener);
    }

    // Inflates the insurance conditions description once, on first request.
    private void initPullToRefresh() {
        // ViewStub.inflate can only run once, so a non-null conditionsView acts as the flag and
        // later calls keep the already filled view.
        if (conditionsView == null) {
            conditionsView = ((ViewStub) findViewById(R.id.user_friendly_description_container)).inflate();
            ((TextView) conditionsView.findViewById(R.id.title_1))
                    .setText(LocalizationManager.getInstance().getTextForResource("InsuranceFirstStep_TextConditions_1Title", R.string.insurance_descr_title_1));
            ((TextView) conditionsView.findViewById(R.id.body_1))
                    .setText(LocalizationManager.getInstance().getTextForResource("InsuranceFirstStep_TextConditions_1Text", R.string.insurance_descr_body_1));
            ((TextView) conditionsView.findViewById(R.id.title_2))
                    .setText(LocalizationManager.getInstance().getTextForResource("InsuranceFirstStep_TextConditions_2Title", R.string.insurance_descr_title_2));
            ((TextView) conditionsView.findViewById(R.id.body_2))
                    .setText(LocalizationManager.getInstance().getTextForResource("InsuranceFirstStep_TextConditions_2Text", R.string.insurance_descr_body_2));
            ((TextView) conditionsView.findViewById(R.id.title_3))
                    .setText(LocalizationManager.getInstance().getTextForResource("InsuranceFirstStep_TextConditions_3Title", R.string.insurance_descr_title_3));
            ((TextView) conditionsView.findViewById(R.id.body_3))
                    .setText(LocalizationManager.getInstance().getTextForResource("InsuranceFirstStep_TextConditions_3Text", R.string.insurance_descr_body_3));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds an always-visible info action whose clicks are routed to onMenuItemClick.
        MenuItem infoMenuItem = menu.add(Menu.NONE, R.id.insurance_menu_info, Menu.NONE, R.string.insurance_menu_info_hint);
        infoMenuItem.setIcon(R.drawable.menu_item_inform);
        infoMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        infoMenuItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.insurance_menu_info:
                // Opens the insurance information web page in whatever app handles ACTION_VIEW for
                // it.
                Intent infoIntent = new Intent(Intent.ACTION_VIEW);
                infoIntent.setData(Uri.parse("https://www.paybank.example/insurance_info/"));
                startActivity(infoIntent);
                return true;
        }
        // Unhandled items return false so normal menu processing continues.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        dataGetHelper.resume();
        // Reloads only while no types are loaded, so returning from the payment screen keeps the
        // current list and selection.
        if (typeAdapter.getCount() == 0) {
            dataGetHelper.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dataGetHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataGetHelper.destroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action: {
                // There is nothing to pay for until a variant list has been shown.
                if (variantAdapter.getCount() == 0) return;
                InsurancePaymentData insurancePaymentData = new InsurancePaymentData();
                int currentVariantItem = variantPager.getCurrentItem();
                InsuranceVariant variant = variantAdapter.getItem(currentVariantItem);
                insurancePaymentData.policyId = variant.getId();
                insurancePaymentData.amount = variant.getAmount();
                insurancePaymentData.variantName = variant.getTitle();
                insurancePaymentData.amount = variant.getAmount();
                int currentTypeItem = typePager.getCurrentItem();
                // Type and variant come from the current pages of both pagers; the variant pager
                // holds the variants of the type last passed to loadVariants.
                insurancePaymentData.productName = typeAdapter.getItem(currentTypeItem)
                        .getTitle();
                insurancePaymentData.paymentMethod = repeatPayment;
                // Card number precedence is the explicit card hash, then the repeated insurance's
                // PAN hash, then null; with no hash extra but a repeated insurance, the
                // insurance's hash is used.
                insurancePaymentData.cardNumber = repeatCardPanHash != null ? repeatCardPanHash :
                                                    repeatInsurance != null ? repeatInsurance.getPanHash() : null;
                // Request code 1002 is matched again in onActivityResult.
                InsurancePaymentActivity.startActivityForResult(this, insurancePaymentData, 1002);
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful payment also ends this step and passes RESULT_OK to the screen that opened
        // it; any other result goes to the base class.
        if(requestCode == 1002 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadInsuranceTypes(List<InsuranceType> insuranceTypes) {
        // setObjects sorts the given list in place, so every position used below refers to the
        // sorted order.
        typeAdapter.setObjects(insuranceTypes);
        // A variant id of 0 counts as no previous variant; otherwise the variants of all types are
        // searched for that id, so a repeat id 7 with types A [5, 7] and B [9] finds variant 7 in
        // A.
        InsuranceVariant insuranceVariant = (repeatInsurance == null || repeatInsurance.getVariantId() == 0) ? null :
                insuranceTypes.stream()
                              .flatMap(type -> type.getVariants()
                                                .stream())
                              .filter(variant -> variant.getId() == repeatInsurance.getVariantId())
                              .findFirst()
                              .orElse(null);
        // The repeated policy is no longer offered
        if (insuranceVariant == null && repeatInsurance != null && repeatInsurance.getVariantId() != 0) ToastUtils.showToast(LocalizationManager.getInstance()
                                                                      .getTextForResource("InsurancePolicyExchangeNewPolicy", R.string.insurance_payment_repeat_no_policy), 0);
        if (insuranceVariant != null) {
            // The variant's type is matched by id among the sorted types; a type missing from the
            // list falls back to the first page.
            int typePosition = typeAdapter.getPosition(insuranceVariant.getType());
            if (typePosition != -1) {
                typePager.setCurrentItem(typePosition);
                // setCurrentItem may not fire onPageSelected when the page is already current, so
                // variants are loaded explicitly before the variant position is looked up.
                loadVariants(typePosition);
                int variantPosition = variantAdapter.getPosition(insuranceVariant);
                // If the variant is missing from the freshly loaded list, the first variant is
                // shown instead.
                if (variantPosition == -1) variantPosition = 0;
                variantPager.setCurrentItem(variantPosition);
                return;
            } else {
                typePager.setCurrentItem(0);
                loadVariants(0);
            }
        }else{
            // With no repeat match, the first type and its variants are shown.
            typePager.setCurrentItem(0);
            loadVariants(0);
        }
    }

    private void loadVariants(int pos) {
        InsuranceType insuranceType = typeAdapter.getItem(pos);
        // The list is copied because the variant adapter sorts what it receives in place, which
        // would otherwise reorder the type's own variant list.
        List<InsuranceVariant> list = new ArrayList<>(insuranceType.getVariants());
        variantAdapter.setObjects(list);
    }

    // Accessors for the listeners and callbacks in melnelin.

    public static void inflateConditionsFor(InsuranceServiceFirstPageActivity activity) {
        // Repeated calls reuse the view inflated by the first call.
        activity.initPullToRefresh();
    }

    public static View getConditionsView(InsuranceServiceFirstPageActivity activity) {
        // Null until inflateConditionsFor has run once.
        return activity.conditionsView;
    }

    public static ViewGroup getContentContainer(InsuranceServiceFirstPageActivity activity) {
        return activity.contentContainer;
    }

    public static TextView getExpandLink(InsuranceServiceFirstPageActivity activity) {
        return activity.expandLink;
    }

    public static CharSequence getExpandText(InsuranceServiceFirstPageActivity activity) {
        return activity.expandText;
    }

    public static View.OnClickListener getExpandClickListener(InsuranceServiceFirstPageActivity activity) {
        return activity.expandClickListener;
    }

    public static View.OnClickListener getInfoClickListener(InsuranceServiceFirstPageActivity activity) {
        return activity.infoClickListener;
    }

    public static View getProgressView(InsuranceServiceFirstPageActivity activity) {
        return activity.progressView;
    }

    /**
     * Entry point for a loaded type list; it fills both pagers and applies any repeat
     * preselection.
     */
    public static void setInsuranceTypes(InsuranceServiceFirstPageActivity activity, List<InsuranceType> insuranceTypes) {
        activity.loadInsuranceTypes(insuranceTypes);
    }

    public static PagerSlidingTabStrip getTypeTabs(InsuranceServiceFirstPageActivity activity) {
        return activity.typeTabs;
    }

    public static InsuranceTypeAdapter getTypeAdapter(InsuranceServiceFirstPageActivity activity) {
        return activity.typeAdapter;
    }

    public static PagerSlidingTabStrip getVariantTabs(InsuranceServiceFirstPageActivity activity) {
        return activity.variantTabs;
    }

    public static InsuranceVariantAdapter getVariantAdapter(InsuranceServiceFirstPageActivity activity) {
        return activity.variantAdapter;
    }
}
