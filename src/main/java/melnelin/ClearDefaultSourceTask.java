/*
 * Sets defaultSource to false on all rows of the dao's table, through a single update, and returns
 * null.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ClearDefaultSourceTask implements Callable {
    ClearDefaultSourceTask(Dao dao) {
        this.dao = dao;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        UpdateBuilder updateBuilder = dao.updateBuilder();
        // No where clause is added, so every row is updated, including rows already false.
        updateBuilder.updateColumnValue("defaultSource", false);
        updateBuilder.update();
        return null;
    }

    private final Dao dao;
}
