package com.torrelio.ui.home.v_2_1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.torrelio.R;
import com.torrelio.data.dto.InAppAd;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.data.model.ServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import melnelin.BonusesDataObserver;
import melnelin.GroupSelectListener;
import melnelin.HomePageHeaderHolder;
import melnelin.HomePageHistoryLayout;
import melnelin.InAppAdViewHolder;
import melnelin.MultiStepRowHolder;
import melnelin.PopularServicesContainer;
import melnelin.ServiceFoundPredicate;
import melnelin.ServiceGroup;
import melnelin.ServiceTargetSelectCallback;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows of the home page list, top to bottom: a transparent space over the card container, the
 * popular services, the unfinished multi-step payments, the in-app ads, and last the history
 * pager. Header ids are Headers ordinals and view types are ViewType ordinals.
 */
public class HomePageMainAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public enum Headers {
        HEADER_TOP,
        HEADER_SERVICES,
        HEADER_PRE_FRAGMENT
    }

    public enum ViewType {
        ROW_TYPE_TOP(Headers.HEADER_TOP),
        ROW_TYPE_SERVICES(Headers.HEADER_SERVICES),
        ROW_TYPE_MULTI_STEP(Headers.HEADER_SERVICES),
        ROW_TYPE_AD(Headers.HEADER_SERVICES),
        ROW_TYPE_HISTORY(Headers.HEADER_PRE_FRAGMENT);

        private final Headers header;

        ViewType(Headers header) {
            this.header = header;
        }
    }

    private final LayoutInflater inflater;
    private final View topSpace;
    private final PopularServicesContainer servicesContainer;
    private final HomePageHistoryLayout historyView;

    private List<MultiStepSrvShortCheckInfo> multiStepChecks = Collections.emptyList();
    private List<InAppAd> inAppAds = new ArrayList<>();
    private final List<ViewType> rows = new ArrayList<>();
    private BonusesDataObserver dataObserver;

    public HomePageMainAdapter(HomePageActivityNew activity) {
        inflater = LayoutInflater.from(activity);
        topSpace = new View(activity);
        topSpace.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.card_container_height)));
        servicesContainer = new PopularServicesContainer(activity);
        historyView = new HomePageHistoryLayout(activity);
        // The activity tells by this id whether the history is in the list.
        historyView.setId(R.id.home_page_history_view);
        buildRows();
    }

    private void buildRows() {
        rows.clear();
        rows.add(ViewType.ROW_TYPE_TOP);
        if (shouldShowServices()) {
            rows.add(ViewType.ROW_TYPE_SERVICES);
        }
        for (int i = 0; i < multiStepChecks.size(); i++) {
            rows.add(ViewType.ROW_TYPE_MULTI_STEP);
        }
        for (int i = 0; i < inAppAds.size(); i++) {
            rows.add(ViewType.ROW_TYPE_AD);
        }
        rows.add(ViewType.ROW_TYPE_HISTORY);
    }

    @Override
    public void notifyDataSetChanged() {
        buildRows();
        super.notifyDataSetChanged();
        if (dataObserver != null) {
            dataObserver.onNotifyDataSetChange();
        }
    }

    /**
     * Told after each data change; null stops the notifications.
     */
    public void setDataObserver(BonusesDataObserver observer) {
        dataObserver = observer;
    }

    public void setServicesData(List<ServiceInfo> services, ServiceTargetSelectCallback serviceHandler,
                                List<ServiceGroup> groups, GroupSelectListener groupHandler) {
        servicesContainer.setItems(services, serviceHandler, groups, groupHandler);
        notifyDataSetChanged();
    }

    /**
     * Only checks whose service the registry knows are kept.
     */
    public void setMultiStepChecks(List<MultiStepSrvShortCheckInfo> checks) {
        multiStepChecks = checks == null ? Collections.<MultiStepSrvShortCheckInfo>emptyList()
                : Lists.newArrayList(Iterables.filter(checks, new ServiceFoundPredicate(this)));
        notifyDataSetChanged();
    }

    public void setInAppAds(List<InAppAd> ads) {
        inAppAds = ads == null ? new ArrayList<InAppAd>() : new ArrayList<>(ads);
        notifyDataSetChanged();
    }

    public void removeAdById(long id) {
        for (Iterator<InAppAd> iterator = inAppAds.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getId() == id) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public boolean shouldShowServices() {
        return !servicesContainer.isEmpty();
    }

    public boolean hasFilteredServices() {
        return !multiStepChecks.isEmpty();
    }

    public boolean hasAds() {
        return !inAppAds.isEmpty();
    }

    public HomePageHistoryLayout getHistoryView() {
        return historyView;
    }

    /**
     * The number of rows above the history, which is also the history row's position.
     */
    public int getTotalRowCount() {
        return rows.size() - 1;
    }

    /**
     * The position to restore after a data change: the history row.
     */
    public int getSelectionPosition() {
        return getTotalRowCount();
    }

    /**
     * The check shown at a multi-step row's position.
     */
    public MultiStepSrvShortCheckInfo getRowItem(int position) {
        return multiStepChecks.get(position - rows.indexOf(ViewType.ROW_TYPE_MULTI_STEP));
    }

    private InAppAd getAd(int position) {
        return inAppAds.get(position - rows.indexOf(ViewType.ROW_TYPE_AD));
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        switch (rows.get(position)) {
            case ROW_TYPE_MULTI_STEP:
                return getRowItem(position);
            case ROW_TYPE_AD:
                return getAd(position);
            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).ordinal();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Only multi-step rows react to a tap; ads handle their own clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return rows.get(position) == ViewType.ROW_TYPE_MULTI_STEP;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (rows.get(position)) {
            case ROW_TYPE_TOP:
                return topSpace;
            case ROW_TYPE_SERVICES:
                return servicesContainer;
            case ROW_TYPE_MULTI_STEP: {
                View view = convertView;
                if (view == null) {
                    view = inflater.inflate(R.layout.list_row_home_page_history, parent, false);
                    view.setTag(new MultiStepRowHolder(view));
                }
                ((MultiStepRowHolder) view.getTag()).bind(getRowItem(position));
                return view;
            }
            case ROW_TYPE_AD: {
                View view = convertView;
                if (view == null) {
                    view = inflater.inflate(R.layout.list_row_inapp_ad, parent, false);
                    view.setTag(new InAppAdViewHolder(view));
                }
                ((InAppAdViewHolder) view.getTag()).bindAd(getAd(position));
                return view;
            }
            default:
                return historyView;
        }
    }

    @Override
    public long getHeaderId(int position) {
        return rows.get(position).header.ordinal();
    }

    /**
     * The top row has an empty header; the others show a title and an arrow.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        Headers header = rows.get(position).header;
        if (header == Headers.HEADER_TOP) {
            return convertView != null && convertView.getTag() == null ? convertView : new View(parent.getContext());
        }
        View view = convertView;
        if (view == null || !(view.getTag() instanceof HomePageHeaderHolder)) {
            view = inflater.inflate(R.layout.list_row_home_page_header, parent, false);
            view.setTag(new HomePageHeaderHolder(view));
        }
        ((HomePageHeaderHolder) view.getTag()).headerTitle.setText(
                header == Headers.HEADER_SERVICES ? R.string.group_list_actionbar_title : R.string.left_menu_history);
        return view;
    }
}
