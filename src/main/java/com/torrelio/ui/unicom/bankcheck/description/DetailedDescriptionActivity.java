/*
 * Hosts the four offer tabs and owns the state they share: request parameters from the launching
 * intent, the loaded OfferDetails, and the registered InfoChangeListeners. A DataGetHelper is
 * asked to reload on resume when no details are held, and on recalculate after new parameters are
 * stored. Static accessors that take the activity as an argument expose private fields, the
 * progress view and the listener broadcast to code outside the class. Fragments register in
 * onCreateView and unregister in onDestroyView through the package-private add and remove methods.
 */
package com.torrelio.ui.unicom.bankcheck.description;

import android.os.Bundle;
import android.view.View;

import com.google.common.base.MoreObjects;
import com.torrelio.R;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.widgets.MelnelinTabHost;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import melnelin.DetailedDescriptionLoaderCallback;
import melnelin.DetailedDescriptionProgressListener;
import melnelin.DialogHelper;
import melnelin.InfoChangeListener;
import melnelin.OfferDetails;

public class DetailedDescriptionActivity extends MelneLinSlidingActivity implements View.OnClickListener
{

    //Offer parameters
    private BigDecimal creditSum;
    private int initialFee;
    private int term;
    private boolean isConsumer;

    //offer Id
    private long offerId;
    //url for loading Bank Logo
    private String bankLogoUrl;

    private OfferDetails offerDetailsInfo;

    private MelnelinTabHost tabHost;
    private View progressView;

    /**
     * Kept in registration order; notifyListeners walks it so every open tab redraws from the same
     * OfferDetails.
     */
    private List<InfoChangeListener> infoListeners;
    private DataGetHelper<OfferDetails> dataHelper;

    protected int getCurrentTerm()
    {
        return term;
    }

    protected int getCurrentInitialFee()
    {
        return initialFee;
    }

    protected BigDecimal getCurrentSum()
    {
        return creditSum;
    }

    /**
     * New parameters are stored first so the getCurrent getters return them afterwards; then the
     * tabs are hidden behind the progress view and the helper is asked to reload.
     */
    public void recalculate(BigDecimal creditSum, int term, int initialFee)
    {
        this.creditSum = creditSum;
        this.term = term;
        this.initialFee = initialFee;
        tabHost.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        dataHelper.reload();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unicom_detailed_description);
        setActionBarTitleResId(R.string.unicom_action_bar_detailed_description);
        // Created before the tab host is set up, since fragments add themselves to this list in
        // onCreateView.
        this.infoListeners = new LinkedList<InfoChangeListener>();
        this.dataHelper = new DataGetHelper<OfferDetails>(new DetailedDescriptionLoaderCallback(this, null), new
                DetailedDescriptionProgressListener(
                this), RequestType.UnicomOfferDetails, DataGetHelper.DataGetType.ONLY_SEND_REQUEST);
        tabHost = (MelnelinTabHost) findViewById(android.R.id.tabhost);
        // Tabs appear in this order: description, terms, documents, plan; every one of these
        // classes extends BaseDescriptionFragment.
        tabHost.setup(getSupportFragmentManager())
                .addTab(
                        R.string.unicom_detailed_description_description_tab,
                        DescriptionFragment.class
                )
                .addTab(
                        R.string.unicom_detailed_description_terms_tab,
                        TermsFragment.class
                )
                .addTab(
                        R.string.unicom_detailed_description_documents_tab,
                        DocumentsFragment.class
                )
                .addTab(
                        R.string.unicom_detailed_description_plan_tab,
                        PlanFragment.class
                );

        progressView = findViewById(R.id.progress);

        // Missing extras fall back to defaults: offerId 0, isConsumer false, term and initialFee
        // 0, and a null sum becomes BigDecimal.ZERO.
        Bundle extras = getIntent().getExtras();
        offerId = extras.getLong("offerId", 0L);
        bankLogoUrl = extras.getString("bankLogo");
        isConsumer = extras.getBoolean("isConsumer", false);
        creditSum = MoreObjects.firstNonNull((BigDecimal) extras.getSerializable("sum"), BigDecimal.ZERO);
        term = extras.getInt("term");
        initialFee = extras.getInt("initialFee");

    }

    public static View getProgressView(DetailedDescriptionActivity detailedDescriptionActivity)
    {
        return detailedDescriptionActivity.progressView;
    }

    public static OfferDetails setOfferDetailsInfo(
            DetailedDescriptionActivity detailedDescriptionActivity, OfferDetails offerDetailsInfo)
    {
        // Returns the assigned value, so a caller can store and use the details in one expression.
        return detailedDescriptionActivity.offerDetailsInfo = offerDetailsInfo;
    }

    public static boolean isTabHostShown(DetailedDescriptionActivity detailedDescriptionActivity)
    {
        return detailedDescriptionActivity.isTabHostVisible();
    }

    public static MelnelinTabHost getTabHost(DetailedDescriptionActivity detailedDescriptionActivity)
    {
        return detailedDescriptionActivity.tabHost;
    }

    public static String getBankLogoUrl(DetailedDescriptionActivity detailedDescriptionActivity)
    {
        return detailedDescriptionActivity.bankLogoUrl;
    }

    public static OfferDetails getOfferDetailsInfo(DetailedDescriptionActivity detailedDescriptionActivity)
    {
        return detailedDescriptionActivity.offerDetailsInfo;
    }

    public static boolean isConsumer(DetailedDescriptionActivity detailedDescriptionActivity)
    {
        return detailedDescriptionActivity.isConsumer;
    }

    /**
     * Pushes the currently held details to every registered listener.
     */
    public static void notifyInfoListeners(DetailedDescriptionActivity detailedDescriptionActivity)
    {

        detailedDescriptionActivity.notifyListeners();

    }

    public static long getOfferId(DetailedDescriptionActivity detailedDescriptionActivity)
    {
        return detailedDescriptionActivity.offerId;
    }

    public static BigDecimal getCreditSum(DetailedDescriptionActivity detailedDescriptionActivity)
    {
        return detailedDescriptionActivity.creditSum;
    }

    public static int getTerm(DetailedDescriptionActivity detailedDescriptionActivity)
    {
        return detailedDescriptionActivity.term;
    }

    public static int getInitialFee(DetailedDescriptionActivity detailedDescriptionActivity)
    {
        return detailedDescriptionActivity.initialFee;
    }



    @Override
    public void onResume()
    {
        super.onResume();
        dataHelper.resume();
        // Loads only when nothing is held yet, so returning to the activity after details were set
        // does not ask for them again.
        if (offerDetailsInfo == null) {
            dataHelper.reload();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pause, resume and destroy are forwarded so the helper follows this activity's lifecycle.
        dataHelper.pause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        dataHelper.destroy();
    }

    /**
     * Package-private; BaseDescriptionFragment reads it, and it stays null until details are set.
     */
    OfferDetails getOfferDetails()
    {
        return offerDetailsInfo;
    }

    void addInfoListener(InfoChangeListener listener)
    {
        infoListeners.add(listener);
    }

    void removeInfoListener(InfoChangeListener listener)
    {
        infoListeners.remove(listener);
    }


    private void notifyListeners()
    {
        // Each listener gets the same instance; fragments that register later read it themselves
        // in onCreateView instead.
        for (InfoChangeListener listener : infoListeners) {
            listener.notifyOnInfoChanged(offerDetailsInfo);
        }

    }

    private boolean isTabHostVisible()
    {
        return tabHost.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v)
    {
        // Only the send button is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.send:
                DialogHelper.showInfoDialog(this, R.string.attention, R.string.unicom_offer_send_dialog_text);
                break;
        }
    }
}
