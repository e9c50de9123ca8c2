package com.raltatia;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Every socket from this factory is limited to TLSv1.2 only. Servers that accept no TLSv1.2 fail
 * the handshake.
 */
public final class Tls12SocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext instance = SSLContext.getInstance("TLS");
        // Null arguments select the default key managers, trust managers and SecureRandom.
        instance.init(null, null, null);
        this.delegate = instance.getSocketFactory();
    }

    /**
     * Null and non-SSL sockets pass through unchanged. setEnabledProtocols throws
     * IllegalArgumentException where TLSv1.2 is unsupported.
     */
    public static void enableTls12(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
    }

    /**
     * Cipher suites come straight from the delegate.
     */
    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket. With autoClose, closing the result also closes the
        // underlying socket.
        Socket createSocket = this.delegate.createSocket(socket, host, port, autoClose);
        enableTls12(createSocket);
        return createSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Unconnected sockets get the restriction before they connect.
        Socket createSocket = this.delegate.createSocket();
        enableTls12(createSocket);
        return createSocket;
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket createSocket = this.delegate.createSocket(inetAddress, port, localAddress, localPort);
        enableTls12(createSocket);
        return createSocket;
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int port) throws IOException {
        Socket createSocket = this.delegate.createSocket(inetAddress, port);
        enableTls12(createSocket);
        return createSocket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket createSocket = this.delegate.createSocket(host, port, localAddress, localPort);
        enableTls12(createSocket);
        return createSocket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        Socket createSocket = this.delegate.createSocket(host, port);
        enableTls12(createSocket);
        return createSocket;
    }
}
