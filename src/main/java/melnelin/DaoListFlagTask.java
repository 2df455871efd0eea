package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeSmsCardBalances with the dao, list and flag in that order; call always returns
 * null.
 */
final class DaoListFlagTask implements Callable {
    DaoListFlagTask(Dao dao, List list, boolean z) {
        this.dao = dao;
        this.items = list;
        this.flag = z;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeSmsCardBalances(dao, items, flag);
        return null;
    }

    private final Dao dao;
    private final List items;
    private final boolean flag;
}
