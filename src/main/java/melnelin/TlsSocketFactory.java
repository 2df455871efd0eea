/*
 * Decorates an SSLSocketFactory. Every socket-creating call goes to a delegate factory, and any
 * resulting SSLSocket is returned wrapped in a TlsSocket built from this factory and the original
 * socket. Cipher suite queries pass straight through to the delegate.
 */
package melnelin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public TlsSocketFactory() {
        // With no argument, the delegate is the process-wide default factory from
        // HttpsURLConnection.
        delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    private Socket wrapSocket(Socket socket) {
        // A delegate may hand back a plain Socket; it is returned unwrapped rather than failing
        // the cast.
        if (!(socket instanceof SSLSocket)) {
            return socket;
        }

        return new TlsSocket(this, (SSLSocket) socket);
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // This overload layers TLS over an already connected socket; autoClose decides whether
        // closing the TLS socket also closes the underlying one.
        return wrapSocket(delegate.createSocket(socket, host, port, autoClose));
    }

    public Socket createSocket(String host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return wrapSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

}
