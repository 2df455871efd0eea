/*
 * Replaces the rows of one service: deletes every row whose serviceId matches, then inserts the
 * given list with DatabaseUtils2.createAll.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class ServiceListClearTask implements Callable {
    ServiceListClearTask(Dao dao, long l, List list) {
        this.dao = dao;
        this.serviceId = l;
        this.items = list;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DeleteBuilder deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("serviceId", serviceId);
        // Deleting first matters: done the other way, newly created rows carrying that serviceId
        // would be deleted too.
        deleteBuilder.delete();
        DatabaseUtils2.createAll(dao, items);
        return null;
    }

    private final Dao dao;
    private final long serviceId;
    private final List items;
}
