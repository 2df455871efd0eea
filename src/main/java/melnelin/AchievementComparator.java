/*
 * Orders achievements by the ordinal of their group enum first, and only on a tie by their integer
 * order, both ascending; e.g. group ordinal 0 with order 9 still sorts before group ordinal 1 with
 * order 0.
 */
package melnelin;

import com.google.common.primitives.Ints;
import com.torrelio.data.model.PromoCodeAchievementInfo;

import java.util.Comparator;

final class AchievementComparator implements Comparator<PromoCodeAchievementInfo> {

    @Override
    public int compare(PromoCodeAchievementInfo left, PromoCodeAchievementInfo right) {
        int res = Ints.compare(left.getGroup().ordinal(), right.getGroup().ordinal());
        if (res == 0) {
            res = Ints.compare(left.getOrder(), right.getOrder());
        }
        return res;
    }
}
