/*
 * Marks the manager's card repeater as scheduled, then enqueues a full card-list update request
 * answered by the manager's shared callback.
 */
package melnelin;

class CardsRefreshTask implements Runnable
{
    final UserInfoManager manager;

    CardsRefreshTask(UserInfoManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        manager.cardsLoader.setScheduled(true);
        manager.requestExecutor.enqueue(RequestFactory.cardListUpdateRequest(), manager.requestCallback);
    }
}
