/*
 * Static indexes of CommissionInfo that ServiceCacheUpdater rebuilds. byId is keyed by each
 * entry's id, and byGroup is keyed by the service id of entries known to ServiceGroupRegistry.
 */
package melnelin;

import com.torrelio.util.UpdateListener;

import java.util.List;

public class ServiceCache {
    private static final String TAG = ServiceCache.class.getSimpleName();
    static SparseObjectArray<CommissionInfo> byId = new SparseObjectArray<CommissionInfo>();
    static SparseObjectArray<List<CommissionInfo>> byGroup = new SparseObjectArray<List<CommissionInfo>>();

    public static final UpdateListener updateListener = new ServiceCacheUpdater();

    /**
     * Never returns null: an unknown id yields a fresh CommissionInfo built from that id.
     */
    public static CommissionInfo getService(long id) {
        CommissionInfo service = byId.get(id);
        return service != null ? service : new CommissionInfo(id);
    }

    public static List<CommissionInfo> getServicesByGroup(long targetId) {
        return byGroup.get(targetId);
    }
}
