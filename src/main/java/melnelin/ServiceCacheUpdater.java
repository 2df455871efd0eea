/*
 * Reloads commissions from the database, builds fresh id and service-id indexes, and swaps them
 * into ServiceCache. When nothing loads, the existing indexes are cleared instead.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.ArrayList;
import java.util.List;

final class ServiceCacheUpdater implements UpdateListener {
    @Override
    public void onUpdate(UpdateKind updateKind, Bundle data) {
        // The two indexes are created together, so they stay null only when the loaded list is
        // empty, and that is what selects clearing over swapping below.
        SparseObjectArray<CommissionInfo> byId = null;
        SparseObjectArray<List<CommissionInfo>> byGroup = null;
        List<CommissionInfo> servicesInfo = DatabaseMapper.mapCommissions(DatabaseUtils2.loadCommissions());
        if (!CollectionUtils.isEmpty(servicesInfo)) {
            byId = new SparseObjectArray<>();
            byGroup = new SparseObjectArray<>();
            for (int i = 0, size = servicesInfo.size(); i < size; i++) {
                CommissionInfo info = servicesInfo.get(i);
                byId.put(info.getId(), info);
                // only services known to the registry are indexed by service id
                if (ServiceGroupRegistry.getServiceInfoById(info.getServiceId()) != null) {
                    // Entries that share a service id are appended to one list in load order; for
                    // example, three commissions for service 5 give one list of three.
                    List<CommissionInfo> commissions = byGroup.get(info.getServiceId());
                    if (commissions == null) {
                        commissions = new ArrayList<>();
                        byGroup.put(info.getServiceId(), commissions);
                    }

                    commissions.add(info);
                }
            }
        }
        if (byId != null || byGroup != null) {
            ServiceCache.byId = byId;
            ServiceCache.byGroup = byGroup;
        } else {
            ServiceCache.byId.clear();
            ServiceCache.byGroup.clear();
        }
    }
}
