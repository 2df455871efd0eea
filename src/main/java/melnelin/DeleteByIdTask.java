/*
 * Deletes the one row whose id equals the stored long, through the dao, and returns null.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class DeleteByIdTask implements Callable {
    DeleteByIdTask(Dao dao, long l) {
        this.dao = dao;
        id = l;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        // The long is boxed here; an id with no row deletes nothing.
        dao.deleteById(id);
        return null;
    }

    private final Dao dao;
    private final long id;
}
