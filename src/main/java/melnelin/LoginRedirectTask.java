/*
 * Runnable posted by SessionTimeout that sends the timeout's activity to the login screen.
 */
package melnelin;

class LoginRedirectTask implements Runnable {
    final SessionTimeout timeout;

    LoginRedirectTask(SessionTimeout timeout) {
        this.timeout = timeout;
    }

    public void run() {
        timeout.activity.redirectToLoginScreen();
    }
}
