/*
 * Horizontal strip of popular services and groups. setItems builds one list from both inputs,
 * leaves out services whose group is marked hide-duplicate, and sorts it. It then matches child
 * tiles to the list: extra tiles are cleared and hidden but not removed, missing tiles are added,
 * and each used tile is rebound. Because setItems never removes children, isEmpty counts hidden
 * tiles too and stays false once tiles exist.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrelio.R;
import com.torrelio.data.model.ServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PopularServicesContainer extends EdgeSwipeScrollView {

    private ViewGroup container;

    private LinearLayout.LayoutParams itemParams;

    public PopularServicesContainer(Context context) {
        super(context);
        initGestures(context);
    }

    private void initGestures(Context context) {
        inflate(context, R.layout.item_popular_services_container, this);
        setFillViewport(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        container = (ViewGroup) findViewById(R.id.popular_services_item_container);

        int padding = getResources().getDimensionPixelSize(
                R.dimen.popular_services_item_margin);
        // Half padding on the container sides plus half margins on each tile gives even spacing.
        // For example, padding 16 gives 8 + 8 between tiles and 8 + 8 at the ends.
        container.setPadding(padding / 2, padding, padding / 2, padding);

        itemParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(
                R.dimen.home_page_service_width),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.setMargins(padding / 2, 0, padding / 2, 0);
    }

    public void setItems(List<ServiceInfo> serviceInfo,
                         ServiceTargetSelectCallback serviceHandler, List<ServiceGroup> serviceGroups,
                         GroupSelectListener groupHandler) {
        // Collects the target ids of hide-duplicate groups; services whose group id is in this set
        // are skipped, and the group keeps its own tile.
        Set<Long> idToDelete = new HashSet<Long>(serviceGroups.size());
        for (ServiceGroup group : serviceGroups) {
            if (group.isHideDuplicate()) {
                idToDelete.add(group.getTargetId());
            }
        }

        // The capacity is an upper bound, since some services may be skipped.
        List<PopularItem> items = new ArrayList<PopularItem>(serviceInfo.size()
                + serviceGroups.size());

        for (ServiceInfo service : serviceInfo) {
            if (!idToDelete.contains(service.getGroupId())) {
                items.add(new PopularServiceItem(service,
                        ServiceGroupRegistry.resolveServiceGroup(service
                                .getTarget()), serviceHandler));
            }
        }

        for (ServiceGroup group : serviceGroups) {
            items.add(new ServiceGroupItem(group, groupHandler));
        }

        Collections.sort(items, PopularItem.ORDER);

        int length = items.size();
        // Example: with 5 tiles and 3 items, tiles 3 and 4 release their items and become GONE.
        for (int i = length; i < container.getChildCount(); i++) {
            PopularServiceView view = (PopularServiceView) container.getChildAt(i);
            view.clear();
            view.setVisibility(View.GONE);
        }
        // Runs only when there are more items than tiles; the new tiles are appended with the
        // shared item params.
        for (int i = container.getChildCount(); i < length; i++) {
            PopularServiceView view = new PopularServiceView(getContext());
            container.addView(view, itemParams);
        }

        for (int i = 0; i < length; i++) {
            PopularServiceView view = (PopularServiceView) container.getChildAt(i);
            // Releases the tile's previous item before the new one is bound.
            view.clear();
            // A tile whose item reports no icon is hidden rather than removed.
            view.setVisibility(view.bind(items.get(i)) ? View.VISIBLE
                    : View.GONE);
        }
    }

    public boolean isEmpty() {
        return container.getChildCount() == 0;
    }

}
