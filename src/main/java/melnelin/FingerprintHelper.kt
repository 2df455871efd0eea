package melnelin

import android.app.Activity
import android.content.Context
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.support.v4.os.CancellationSignal
import android.widget.Toast
import java.util.WeakHashMap

/**
 * Fingerprint sensor through the support library: whether it can be used, and listening for a
 * matching finger on behalf of a screen.
 */
object FingerprintHelper {

    private val signals = WeakHashMap<Activity, CancellationSignal>()

    /**
     * True when the device has a sensor and at least one fingerprint is enrolled.
     */
    fun isEnabled(context: Context): Boolean {
        val manager = FingerprintManagerCompat.from(context)
        return manager.isHardwareDetected && manager.hasEnrolledFingerprints()
    }

    /**
     * Listens until a finger matches (then onSuccess runs once), an error ends the scan, or stop is
     * called. A listen already running for the activity is stopped first. With showMessages the
     * sensor's hints and errors are shown as toasts.
     */
    fun listen(activity: Activity, showMessages: Boolean, onSuccess: () -> Unit) {
        stop(activity)
        val signal = CancellationSignal()
        signals[activity] = signal
        FingerprintManagerCompat.from(activity).authenticate(null, 0, signal,
                object : FingerprintManagerCompat.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                        signals.remove(activity)
                        onSuccess()
                    }

                    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                        if (showMessages && helpString != null) {
                            ToastUtils.showToast(helpString, Toast.LENGTH_SHORT)
                        }
                    }

                    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                        // A scan cancelled through stop reports an error too; it has no message to show.
                        if (signals[activity] === signal) {
                            signals.remove(activity)
                            if (showMessages && errString != null) {
                                ToastUtils.showToast(errString, Toast.LENGTH_SHORT)
                            }
                        }
                    }
                }, null)
    }

    /**
     * Stops listening for the activity; nothing happens when it is not listening.
     */
    fun stop(activity: Activity) {
        signals.remove(activity)?.cancel()
    }
}
