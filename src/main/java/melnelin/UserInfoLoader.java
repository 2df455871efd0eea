/*
 * Reads the profile from the local database, makes it the manager's current profile and posts a
 * Profile notification, returning whether the balance is unchanged; if mapping yields null it
 * returns false and keeps the old profile.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserInfo;
import com.torrelio.util.UpdateKind;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

class UserInfoLoader implements Callable
{
    final UserInfoManager manager;

    UserInfoLoader(UserInfoManager manager)
    {
        this.manager = manager;
    }

    @Override
    public Boolean call()
    {
        final UserInfo newUserInfo = DatabaseMapper.mapUserProfile(DatabaseUtils2.loadUserProfile());
        if (newUserInfo == null)
            return false;

        final BigDecimal newBalance = manager.getBalance(newUserInfo);
        final BigDecimal oldBalance = manager.getBalance(manager.userInfo);
        manager.userInfo = newUserInfo;
        // compareTo ignores scale, so 10.0 and 10.00 count as equal; both null gives true, exactly
        // one null gives false.
        final boolean result = newBalance == null ? oldBalance == null : oldBalance != null && newBalance.compareTo(oldBalance) == 0;

        MelneLinApplication.notifyUpdate(UpdateKind.Profile);

        return result;
    }
}
