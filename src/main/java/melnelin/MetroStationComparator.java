package melnelin;

import com.torrelio.data.model.MetroStation;

import java.util.Comparator;

public final class MetroStationComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return compareStations((MetroStation) a, (MetroStation) b);
    }

    public int compareStations(MetroStation a, MetroStation b) {
        // When both names are null the stations compare as equal. Otherwise names compare in
        // natural order.
        int ret;

        // Stations without a name are sorted to the end
        if (MetroStation.nameOf(a) == null) {
            ret = MetroStation.nameOf(b) == null ? 0 : 1;
        } else {
            if (MetroStation.nameOf(b) == null) {
                ret = -1;
            } else {
                ret = MetroStation.nameOf(a).compareTo(MetroStation.nameOf(b));
            }
        }

        return ret;
    }
}
