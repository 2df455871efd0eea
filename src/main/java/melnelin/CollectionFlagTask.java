package melnelin;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeEntitiesAndClear with the dao, collection and flag captured at construction; call
 * always returns null.
 */
final class CollectionFlagTask implements Callable {
    CollectionFlagTask(Dao dao, Collection collection, boolean z) {
        this.dao = dao;
        this.items = collection;
        this.flag = z;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeEntitiesAndClear(dao, items, flag);
        return null;
    }

    private final Dao dao;
    private final Collection items;
    private final boolean flag;
}
