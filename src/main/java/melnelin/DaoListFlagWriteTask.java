package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Passes the dao, list and flag to DatabaseUtils2.writeSmsOperations; call returns null, and any
 * SQLException reaches the caller.
 */
final class DaoListFlagWriteTask implements Callable {
    DaoListFlagWriteTask(Dao dao, List list, boolean z) {
        this.dao = dao;
        this.items = list;
        this.flag = z;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeSmsOperations(dao, items, flag);
        return null;
    }

    private final Dao dao;
    private final List items;
    private final boolean flag;
}
