/*
 * Writes a new customName onto every row whose pan column equals the given card number, returning
 * null.
 */
package melnelin;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class CustomNameUpdateTask implements Callable<Object> {
    CustomNameUpdateTask(Dao dao, String customName, String cardNumber) {
        this.dao = dao;
        this.customName = customName;
        this.cardPan = cardNumber;
    }

    @Override
    public Object call() throws SQLException {
        UpdateBuilder updateBuilder = dao.updateBuilder();
        // All rows sharing that pan receive the name; when none match, the update changes nothing
        // and raises no error.
        updateBuilder.updateColumnValue("customName", customName).where().eq("pan", cardPan);
        updateBuilder.update();
        return null;
    }

    private final Dao dao;
    private final String customName;
    private final String cardPan;
}
