/*
 * Feeds report groups into one RangeFragment page. Local data and the server request use the same
 * source switch and date range. Both results end in showResults, which fills the adapter and
 * reports the page total and export data to the activity under the page position. The empty view
 * is updated last.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;

import com.torrelio.R;
import com.torrelio.data.db.DatabaseObject;
import com.torrelio.data.request.Request;
import com.torrelio.ui.reports.ReportUtils;
import com.torrelio.ui.reports.v_2_1.PageConfiguration;
import com.torrelio.ui.reports.v_2_1.RangeFragment;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;

import java.util.List;

/**
 * Supplies report groups for one RangeFragment page, from mdm statements for mMelnelinPan or from
 * user operations, depending on mIsMelnelinSource.
 */
public class RangeReportLoadCallback implements DataSource<StatementGroup> {

    final RangeFragment fragment;

    public RangeReportLoadCallback(RangeFragment fragment) {
        this.fragment = fragment;
    }


    public void showResults(List<StatementGroup> data, boolean isUpdate) {
        fragment.mProgress.setVisibility(View.GONE);
        // If the fragment is detached, getActivity returns null. The adapter is then left unloaded
        // and nothing is reported, but the progress view is still hidden and the empty view still
        // updated.
        ReportsActivity activity = (ReportsActivity) fragment.getActivity();
        if (activity != null) {
            fragment.mAdapter.loadGroups(data, activity.getPageConfiguration());
            ReportDataImpl reportData = null;
            // Export data is built only for a non-empty adapter; otherwise null is passed to
            // onExportDataUpdate.
            if (!fragment.mAdapter.isEmpty()) {
                reportData = new ReportDataImpl();
                PageConfiguration cfg = activity.getPageConfiguration();
                String start = DateTimeUtils.formatDotDate(fragment.mStartDate);
                String end = DateTimeUtils.formatDotDate(fragment.mEndDate);
                // Only the ALL state is exportable as a whole. hasStartDate picks the melnelin
                // string variant, and the category title takes the cursor before the dates. For
                // example, state ALL with a start date uses reports_export_pdf_melnelin_title_all
                // formatted with (start, end).
                reportData.available = cfg.getState() == PageConfiguration.State.ALL;
                if (reportData.available) {
                    reportData.title = activity.getString(cfg.hasStartDate() ?
                            R.string.reports_export_pdf_melnelin_title_all
                            : R.string.reports_export_pdf_title_all, start, end);
                } else {
                    reportData.title = activity.getString(cfg.hasStartDate() ?
                            R.string.reports_export_pdf_melnelin_title_category :
                            R.string.reports_export_pdf_title_category, cfg.getCursor(), start, end);
                }
                reportData.operations = fragment.mAdapter.getGroups();
                reportData.statements = fragment.mAdapter.getStatements();
            }
            // Both values are keyed by mPosition, so the activity can hold figures for each page
            // separately.
            activity.onAmountCalculate(fragment.mPosition, fragment.mAdapter.getTotalAmount());
            activity.onExportDataUpdate(fragment.mPosition, reportData);
        }
        fragment.showEmptyView(fragment.mAdapter.isEmpty(), R.string.reports_no_data_description, false);
    }

    @Override
    public void onDataLoaded(List<StatementGroup> data) {
        showResults(data, false);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Only sets mLoadedFromRequest to true; the bundle is not read.
        fragment.mLoadedFromRequest = true;
    }

    @Override
    public void onDataUpdated(List<StatementGroup> data) {
        showResults(data, true);
    }

    @Override
    public Request createRequest() {
        // The MDM request is limited to mMelnelinPan, and its flag is true; otherwise the user's
        // reports for the same range are requested.
        return fragment.mIsMelnelinSource ?
                RequestFactory.mdmStatementReportsRequest(fragment.mMelnelinPan, true, fragment.mStartDate, fragment.mEndDate) :
                RequestFactory.userReportsByDateRequest(fragment.mStartDate, fragment.mEndDate);
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<StatementGroup> loadLocalData() {
        // MDM statements are grouped by category using the merchant categories stored in the
        // database; operations are grouped by target.
        return fragment.mIsMelnelinSource ?
                StatementGroup.groupByCategory(ReportUtils.getMdmStatementsBetween(fragment.mMelnelinPan, fragment.mStartDate, fragment.mEndDate),
                        DatabaseUtils2.loadList(DatabaseObject.MdmMerchantCategory)) :
                StatementGroup.groupByTarget(ReportUtils.getOperationsBetween(fragment.mStartDate, fragment.mEndDate));
    }
}
