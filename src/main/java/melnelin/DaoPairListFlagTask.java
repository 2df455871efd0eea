package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeSmsBanks with both daos, the list and mClear, in constructor order; call
 * always returns null.
 */
final class DaoPairListFlagTask implements Callable {
    DaoPairListFlagTask(Dao dao, Dao dao1, List list, boolean z) {
        primaryDao = dao;
        secondDao = dao1;
        items = list;
        mClear = z;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeSmsBanks(primaryDao, secondDao, items, mClear);
        return null;
    }

    private final Dao primaryDao;
    private final Dao secondDao;
    private final List items;
    private final boolean mClear;
}
