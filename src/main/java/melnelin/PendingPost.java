/*
 * Holds a VK post awaiting authorization: pending flag, message text and callback.
 */
package melnelin;

public class PendingPost {
    public boolean pending;
    public String text;
    public SocialAuthCallback callback;
}
