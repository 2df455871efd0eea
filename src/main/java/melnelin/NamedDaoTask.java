/*
 * Passes the stored name and dao to DatabaseUtils2.updateAvatar when run, returning null and
 * letting SQLException reach the caller, in that argument order.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class NamedDaoTask implements Callable {
    NamedDaoTask(String name, Dao dao) {
        this.name = name;
        this.dao = dao;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.updateAvatar(name, dao);
        return null;
    }

    private final String name;
    private final Dao dao;
}
