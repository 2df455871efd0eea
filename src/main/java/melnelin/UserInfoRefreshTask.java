package melnelin;

class UserInfoRefreshTask implements Runnable
{
    final UserInfoManager manager;

    UserInfoRefreshTask(UserInfoManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        // Same pattern as CardsRefreshTask, but for the full profile request.
        manager.userInfoLoader.setScheduled(true);
        manager.requestExecutor.enqueue(RequestFactory.userInfoRequest(), manager.requestCallback);
    }
}
