package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeLocalizedMessages with the list, dao and flag captured at construction; call
 * always returns null.
 */
final class ListFlagSyncTask implements Callable {
    ListFlagSyncTask(List list, Dao dao, boolean z) {
        items = list;
        this.dao = dao;
        this.flag = z;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeLocalizedMessages(items, dao, flag);
        return null;
    }

    private final List items;
    private final Dao dao;
    private final boolean flag;
}
