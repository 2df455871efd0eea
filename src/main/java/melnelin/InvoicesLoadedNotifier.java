/*
 * Registration interface for adding and removing InvoicesLoadedListener instances.
 */
package melnelin;

public interface InvoicesLoadedNotifier {
    void addInvoicesAndSocialAccountLoadedListener(InvoicesLoadedListener listener);

    void removeInvoicesAndSocialAccountLoadedListener(InvoicesLoadedListener listener);
}
