/*
 * Runnable that searches with the controller's query as it stands when it runs, not when it was
 * posted.
 */
package melnelin;

class SearchRunnable implements Runnable
{
    final GroupListController controller;

    SearchRunnable(GroupListController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        controller.searchController.search(controller.query);
    }
}
