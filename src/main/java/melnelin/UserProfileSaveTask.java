package melnelin;

import com.j256.ormlite.dao.Dao;
import com.torrelio.data.dto.UserProfile;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Runs DatabaseUtils2.writeUserProfile with the profile, two daos and flag in constructor order; call
 * returns null, and SQLException propagates.
 */
final class UserProfileSaveTask implements Callable {
    UserProfileSaveTask(UserProfile userProfile, Dao dao, Dao dao1, boolean flag) {
        profile = userProfile;
        primaryDao = dao;
        secondDao = dao1;
        this.flag = flag;
    }

    @Override
    public Object call() throws SQLException {
        return execute();
    }

    public Void execute() throws SQLException {
        DatabaseUtils2.writeUserProfile(profile, primaryDao, secondDao, flag);
        return null;
    }

    private final UserProfile profile;
    private final Dao primaryDao;
    private final Dao secondDao;
    private final boolean flag;
}
