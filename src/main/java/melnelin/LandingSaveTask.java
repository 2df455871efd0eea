/*
 * Inserts or updates one Landing row through dao.createOrUpdate and returns null.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;
import com.torrelio.data.dto.Landing;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class LandingSaveTask implements Callable {
    LandingSaveTask(Dao dao, Landing landing) {
        this.dao = dao;
        this.landing = landing;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        // createOrUpdate chooses between insert and update using the landing's id, so running
        // twice rewrites one row.
        dao.createOrUpdate(landing);
        return null;
    }

    private final Dao dao;
    private final Landing landing;
}
