/*
 * Orders insurances by ascending activation date; Longs.compare avoids the overflow that
 * subtracting two longs could cause, e.g. dates 300 and 100 give a positive result.
 */
package melnelin;

import com.google.common.primitives.Longs;
import com.torrelio.data.model.Insurance;

import java.util.Comparator;

class InsuranceByIdComparator implements Comparator<Insurance> {
    final InsuranceListAdapter adapter;

    InsuranceByIdComparator(InsuranceListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public int compare(Insurance lhs, Insurance rhs) {
        return Longs.compare(lhs.getActivationDate(), rhs.getActivationDate());
    }
}
