/*
 * Rewrites insurance types in the primary dao and their variants in the second dao. With flag true
 * both tables are wiped first; with false only rows tied to the incoming types are deleted,
 * variants by insuranceTypeId and then types by id. Then the types whose isValid() returns false
 * are written with createOrUpdateAll, followed by the variants of just those types.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;
import com.torrelio.data.dto.InsuranceType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

final class InsuranceTypeSyncTask implements Callable {
    InsuranceTypeSyncTask(boolean fill, Dao insuranceTypeDao, Dao variantDao, List list) {
        this.flag = fill;
        this.primaryDao = insuranceTypeDao;
        this.secondDao = variantDao;
        items = list;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        if (flag) {
            TableUtils.clearTable(primaryDao.getConnectionSource(), primaryDao.getDataClass());
            TableUtils.clearTable(secondDao.getConnectionSource(), secondDao.getDataClass());
        }
        // When CollectionUtils.isEmpty reports the list empty, nothing is written, though with
        // flag true both tables have already been cleared.
        if (!CollectionUtils.isEmpty((Collection) items)) {
            if (!flag) {
                List ids = new ArrayList(items.size());
                InsuranceType type;
                // The id is added in the loop's update clause, after each next() has set type.
                for (Iterator iterator = items.iterator(); iterator.hasNext(); ids.add(type.getId())) {
                    type = (InsuranceType) iterator.next();
                }

                // Example with flag false and types of id 1 and 2: variants with insuranceTypeId 1
                // or 2 go, then types 1 and 2; other types keep their rows.
                DeleteBuilder deleteBuilder = secondDao.deleteBuilder();
                deleteBuilder.where().in("insuranceTypeId", ids);
                deleteBuilder.delete();
                primaryDao.deleteIds(ids);
            }

            List valid = new ArrayList(items.size());
            InsuranceType type;
            for (Iterator iterator1 = items.iterator(); iterator1.hasNext(); ) {
                type = (InsuranceType) iterator1.next();
                if (!type.isValid()) {
                    valid.add(type);
                }
            }

            DatabaseUtils2.createOrUpdateAll(primaryDao, valid);
            List options = new ArrayList();
            // Variants come only from the types kept in valid, not from the whole list.
            Iterator variantIterator = valid.iterator();
            while (variantIterator.hasNext()) {
                type = (InsuranceType) variantIterator.next();
                options.addAll(type.getVariants());
            }

            DatabaseUtils2.createOrUpdateAll(secondDao, options);
        }
        return null;
    }

    private final boolean flag;
    private final Dao primaryDao;
    private final Dao secondDao;
    private final List items;


}
