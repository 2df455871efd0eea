/*
 * The start: the server stand-in, then the app on the device stand-in (Robolectric) from its
 * launcher, with the dev build's server pointed at the stand-in. It takes one action a line from
 * the file that the system property start.actions names, else from standard input, and prints the
 * screen after each; the PNG of the screen goes to target/start/screen.png. Run by the README's
 * command through JUnitCore, as Robolectric needs its runner.
 */
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.LogManager;

/**
 * card.io's classes pass the JVM's verifier only once Robolectric has rewritten them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.card.payment", "org.apache.http.impl.client"}, shadows = {Browser.class, Launcher.class, MediaScanner.class, Geocoding.class, PhoneHttpClient.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        // the app's HTTP log goes to java.util.logging's console: the screens and the server's log only
        LogManager.getLogManager().reset();
        // the app sends System.out to its log: the screen goes to the process's own output
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        Device device = new Device(out, new File(System.getProperty("start.png", "target/start/screen.png")));
        Server server = Server.start(Integer.getInteger("start.port", 0), device.network());
        try {
            out.println("server stand-in at " + server.getAddress());
            device.start(server);
            String actions = System.getProperty("start.actions", "");
            InputStream in = actions.isEmpty() ? new FileInputStream(FileDescriptor.in) : new FileInputStream(actions);
            BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = lines.readLine()) != null) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                if (!device.act(line)) {
                    break;
                }
            }
        } finally {
            device.end();
            server.stop();
        }
    }
}
