package melnelin;

import com.j256.ormlite.dao.Dao;
import com.torrelio.data.dto.CardExtension;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeCardExtension with the dao and one card extension; returns null, and
 * SQLException reaches whoever calls it.
 */
final class CardExtensionSaveTask implements Callable {
    CardExtensionSaveTask(Dao dao, CardExtension cardExtension) {
        this.dao = dao;
        this.extension = cardExtension;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeCardExtension(dao, extension);
        return null;
    }

    private final Dao dao;
    private final CardExtension extension;
}
