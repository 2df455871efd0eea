/*
 * Optionally empties the dao's whole table, then writes the collection through
 * DatabaseUtils2.createOrUpdateAll; call and execute both return null.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.Callable;

final class ClearOptionalTableTask implements Callable {
    ClearOptionalTableTask(boolean mClear, Dao dao, Collection collection) {
        this.clearFirst = mClear;
        this.dao = dao;
        this.items = collection;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        // With clearFirst true, rows missing from the collection are gone afterwards; with false
        // they stay, and only the given items are written.
        if (clearFirst) {
            TableUtils.clearTable(dao.getConnectionSource(), dao.getDataClass());
        }
        DatabaseUtils2.createOrUpdateAll(dao, items);
        return null;
    }

    private final boolean clearFirst;
    private final Dao dao;
    private final Collection items;
}
