package melnelin;

import com.google.common.primitives.Longs;
import com.torrelio.data.model.Insurance;

import java.util.Comparator;

public final class InsuranceComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return compareInsurances((Insurance) a, (Insurance) b);
    }

    public int compareInsurances(Insurance a, Insurance b) {
        // Starts at -1, which places a first whenever no branch below changes ret.
        int ret = -1;

        // Expired insurances are placed before all others
        if (a.getStatus() == Insurance.Status.EXPIRED) {
            if (b.getStatus() == Insurance.Status.EXPIRED) {
                // Two expired insurances are ordered by date.
                ret = Longs.compare(a.getActivationDate(), b.getActivationDate());
            }
        } else {
            if (b.getStatus() == Insurance.Status.EXPIRED
                    && a.getStatus() != Insurance.Status.EXPIRED) {
                ret = 1;
            } else {
                // Two active insurances go by end date, and an active a precedes a non-active b.
                // Any other a follows an active b and otherwise compares by date.
                if (a.getStatus() == Insurance.Status.ACTIVE) {
                    if (b.getStatus() == Insurance.Status.ACTIVE) {
                        ret = Longs.compare(a.getExpirationDate(), b.getExpirationDate());
                    }
                } else {
                    ret = b.getStatus() == Insurance.Status.ACTIVE ? 1
                            : Longs.compare(a.getActivationDate(), b.getActivationDate());
                }
            }
        }

        return ret;
    }
}
