package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stands in for the app's servers on 127.0.0.1: the main JSON gate and the geo gate under the
 * paths that GlobalSettings.Server.LocalTest builds, the support API host that the code names
 * (reached through the JVM's proxy setting, so its requests come with an absolute URI) with the
 * pictures sent to support under its /r/, and the
 * 3-D Secure page of card linking and card payments. The https hosts that the code names come
 * through the JVM's https proxy, the tunnel: its TLS ends here with the stand-in's certificate
 * (target/standin.p12, made by the build, which the JVM trusts) and its requests go on to the same
 * handler, where the Unicom partner API (/api/partners/) is answered by {@link Bank#unicom}. The envelope, the terminal's signature and
 * the top-level outcomes (302 blocked, 303 migrate, 304 update) are checked here; each KEY is
 * answered by {@link Bank} from the reference data (data.json) and the state it keeps.
 */
public final class Server {

    private final HttpServer http;
    private final PrintStream log;
    private final Bank bank;
    private ServerSocket tunnel;

    private Server(HttpServer http, PrintStream log) throws IOException {
        this.http = http;
        this.log = log;
        this.bank = new Bank(Data.load(getAddress()), log);
    }

    public static Server start(int port, PrintStream log) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final Server server = new Server(http, log);
        // one dispatcher thread: requests are answered one at a time, so the state needs no locks
        http.createContext("/", server::handle);
        http.start();
        server.openTunnel();
        return server;
    }

    /** The port of the tunnel, the JVM's https proxy. */
    public int getTunnelPort() {
        return tunnel.getLocalPort();
    }

    private void openTunnel() throws IOException {
        SSLSocketFactory tls;
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/standin.p12"))) {
            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            // the JDK's own TLS: the provider that Robolectric puts first (Conscrypt) ends no TLS over an
            // open socket, and the JDK's TLS reads its named curves once, from the first provider of EC
            // parameters, which must not be Conscrypt (it knows no binary curves)
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keyManagers.getKeyManagers(), null, null);
            Provider[] providers = Security.getProviders();
            for (Provider provider : providers) {
                if (provider.getClass().getName().startsWith("org.conscrypt.")) {
                    Security.removeProvider(provider.getName());
                }
            }
            try {
                context.createSSLEngine();
            } finally {
                for (int i = 0; i < providers.length; i++) {
                    if (providers[i].getClass().getName().startsWith("org.conscrypt.")) {
                        Security.insertProviderAt(providers[i], i + 1);
                    }
                }
            }
            tls = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException("the stand-in's certificate: " + e, e);
        }
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    Thread connection = new Thread(() -> connect(client, tls));
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    /** One CONNECT: answered, its TLS ended, its bytes carried to the handler and back. */
    private void connect(Socket client, SSLSocketFactory tls) {
        try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), getPort())) {
            InputStream in = client.getInputStream();
            // the CONNECT line and its headers, to the empty line
            int b;
            int last = -1;
            while ((b = in.read()) >= 0 && !(b == '\n' && last == '\n')) {
                last = b == '\r' ? last : b;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().flush();
            Socket secure = tls.createSocket(client, null, true);
            Thread up = carry(secure.getInputStream(), plain.getOutputStream());
            carry(plain.getInputStream(), secure.getOutputStream()).join();
            up.join();
        } catch (IOException | InterruptedException e) {
            // the app closed its connection
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static Thread carry(InputStream from, OutputStream to) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = from.read(buffer)) >= 0; ) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
            } catch (IOException e) {
                // the other side closed
            }
            try {
                to.close();
            } catch (IOException e) {
                // already closed
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The lowest app version that the stand-in serves from now on (data.json's min_app_version). */
    public void setMinAppVersion(String version) throws JSONException {
        bank.data.root.put("min_app_version", version);
    }

    public void stop() {
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, System.out);
        System.out.println("server stand-in at " + server.getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() == null ? "127.0.0.1" : uri.getHost();
        String path = uri.getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        byte[] picture = host.equals("support.payapp.example") && path.startsWith("/r/") ? bank.supportImages.get(path.substring(3)) : null;
        if (picture != null) {
            // a picture sent to support, under the host's /r/
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
            return;
        }
        String type = "application/json; charset=utf-8";
        String answer;
        int status = 200;
        try {
            if (host.equals("support.payapp.example") && path.equals("/api.php")) {
                answer = bank.support(form(body));
            } else if (host.equals("payapp.example") && path.equals("/mobile-oferta")) {
                answer = bank.offer(form(uri.getRawQuery()));
                type = "text/html; charset=utf-8";
            } else if (host.equals("maps.googleapis.com") && path.equals("/maps/api/geocode/json")) {
                answer = bank.geocode(form(uri.getRawQuery())).toString();
            } else if (!host.equals("127.0.0.1") && !host.equals("localhost")) {
                status = 502;
                answer = "no stand-in for " + uri;
                log.println(answer);
            } else if (path.startsWith("/dadata/")) {
                answer = bank.suggest(exchange.getRequestHeaders().getFirst("Authorization"), new JSONObject(body)).toString();
            } else if (path.startsWith("/api/partners/")) {
                log.println("unicom " + exchange.getRequestMethod() + " " + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
                answer = bank.unicom(exchange.getRequestMethod(), path, form(uri.getRawQuery()), body);
            } else if (path.startsWith("/card/") || path.startsWith("/3ds")) {
                // the bank's pages: 3-D Secure, and through the tunnel the branded card's order form and terms
                Map<String, String> params = form(uri.getRawQuery());
                params.putAll(form(body));
                answer = path.startsWith("/3ds") ? bank.secure(path, params) : bank.mdmPage(path, params);
                type = "text/html; charset=utf-8";
                if (answer.startsWith("http")) {
                    exchange.getResponseHeaders().set("Location", answer);
                    status = 302;
                }
            } else if (path.equals("/PayprocHttpGate/jsonGate") || path.equals("/GeoService/geoJsonGate")) {
                answer = gate(body, exchange.getRequestHeaders().getFirst("Signature"),
                        path.startsWith("/Geo")).toString();
            } else if (path.equals("/PayprocHttpGate/insurance") && bank.policyDocument(form(uri.getRawQuery()).get("key")) != null) {
                answer = bank.policyDocument(form(uri.getRawQuery()).get("key"));
                type = "text/html; charset=utf-8";
            } else {
                status = 404;
                answer = "not found: " + path;
            }
        } catch (JSONException e) {
            status = 400;
            answer = "bad request: " + e.getMessage();
            log.println(answer);
        } catch (RuntimeException e) {
            status = 500;
            answer = "stand-in error: " + e;
            e.printStackTrace(log);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * One gate call: the terminal named by tid (its body signed with the key of its login), the
     * top-level outcomes, then each KEY the request carries.
     */
    private JSONObject gate(String body, String signature, boolean geo) throws JSONException {
        JSONObject root = new JSONObject(body);
        Bank.Terminal terminal = null;
        if (root.has("tid")) {
            terminal = bank.terminal(root.getLong("tid"));
            if (terminal == null || !signed(terminal.publicKey, body, signature)) {
                return topLevel(2, "signature not valid");
            }
        }
        String phone = terminal != null ? terminal.user.phone
                : root.has("reg") ? root.getJSONObject("reg").optString("msisdn") : null;
        Data data = bank.data;
        if (phone != null && data.list("blocked_phones").contains(phone)) {
            return topLevel(302, "user blocked");
        }
        if (phone != null && data.list("migrate_phones").contains(phone)) {
            return topLevel(303, "user should migrate");
        }
        if (Data.compareVersions(root.optString("version"), data.root.optString("min_app_version", "0")) < 0) {
            return topLevel(304, "update required");
        }
        String lang = root.optString("lang", "RU");
        JSONObject answer = new JSONObject();
        StringBuilder line = new StringBuilder(geo ? "geo gate" : "json gate");
        if (terminal != null) {
            line.append(" [tid ").append(terminal.id).append(' ').append(terminal.user.phone).append(']');
        }
        for (Iterator<String> keys = root.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!(root.get(key) instanceof JSONObject)) {
                continue;
            }
            if (terminal == null && !Bank.ANONYMOUS.contains(key)) {
                return topLevel(2, "no terminal for " + key);
            }
            JSONObject request = root.getJSONObject(key);
            JSONObject section = bank.answer(key, request, terminal, lang);
            line.append(' ').append(key);
            if (section == null) {
                line.append(" (not served)");
                continue;
            }
            String answerKey = key.equals("geo_site_request") ? "sites"
                    : key.equals("metro_station_request") ? "metro_station_list" : key;
            answer.put(answerKey, section);
            line.append('=').append(resultCode(section));
        }
        log.println(line);
        return answer;
    }

    private static String resultCode(JSONObject section) throws JSONException {
        for (String key : new String[] {"res", "fav_res", "pb_res"}) {
            JSONObject res = section.optJSONObject(key);
            if (res != null) {
                JSONObject pay = section.has("pay") ? section.getJSONArray("pay").optJSONObject(0) : null;
                return res.optInt("code") + (pay == null ? "" : "/" + pay.getJSONObject("res").optInt("code"));
            }
        }
        return "?";
    }

    private JSONObject topLevel(int code, String text) throws JSONException {
        log.println("json gate: top-level " + code + " " + text);
        return new JSONObject().put("res", Bank.res(code, text));
    }

    /**
     * SHA1withRSA over the exact body bytes, with the public key the terminal sent at login.
     */
    private static boolean signed(String publicKey, String body, String signature) {
        if (publicKey == null || signature == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(body.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getMimeDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty() && !encoded.startsWith("{")) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
