package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeCards as a Callable; returns null after the write, and any SQLException
 * reaches the caller.
 */
final class DaoListCallable implements Callable {

    final List items;
    final Dao dao;

    DaoListCallable(List items, Dao dao) {
        this.items = items;
        this.dao = dao;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeCards(items, dao);
        return null;
    }

}
