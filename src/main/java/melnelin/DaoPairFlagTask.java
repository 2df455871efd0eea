package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeCommissions with the list, both daos and the flag, in constructor order;
 * call always returns null.
 */
final class DaoPairFlagTask implements Callable {
    DaoPairFlagTask(List list, Dao primaryDao, Dao secondDao, boolean z) {
        items = list;
        this.primaryDao = primaryDao;
        this.secondDao = secondDao;
        flag = z;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeCommissions(items, primaryDao, secondDao, flag);
        return null;
    }

    private final List items;
    private final Dao primaryDao;
    private final Dao secondDao;
    private final boolean flag;
}
