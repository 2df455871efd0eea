package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeServicesCategories with the list, dao and flag captured at construction; call
 * always returns null.
 */
final class ListFlagSaveTask implements Callable {
    ListFlagSaveTask(List list, Dao dao, boolean z) {
        items = list;
        this.dao = dao;
        flag = z;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeServicesCategories(items, dao, flag);
        return null;
    }

    private final List items;
    private final Dao dao;
    private final boolean flag;
}
