package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeCardLogos on the list and dao when called; SQLException passes straight to
 * the caller.
 */
final class PersistListTask implements Callable {
    PersistListTask(List list, Dao dao) {
        items = list;
        this.dao = dao;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeCardLogos(items, dao);
        return null;
    }

    private final List items;
    private final Dao dao;
}
