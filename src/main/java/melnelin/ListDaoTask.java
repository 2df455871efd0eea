package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeUserInvoices on the list and dao; call returns null, and SQLException
 * propagates.
 */
final class ListDaoTask implements Callable {
    ListDaoTask(List list, Dao dao) {
        items = list;
        this.dao = dao;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeUserInvoices(items, dao);
        return null;
    }

    private final List items;
    private final Dao dao;
}
