/*
 * Listens to OkHttp call events, noting a wall-clock start time for each phase and turning it into
 * a duration when the phase ends. callStart clears the public results, so phases skipped on a
 * reused connection read 0. The start marks are shared fields, so one instance times one call at a
 * time. The results are volatile so that another thread can read them after the call.
 */
package com.obrazo.sdk.networking;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * Times the phases of the latest call, in milliseconds: DNS lookup, TCP connect, TLS setup, and
 * the latency from the call's start to the response headers.
 */
public final class TimingResult extends EventListener {

    public volatile long dnsLookupTime;
    public volatile long tcpConnectTime;
    public volatile long tlsSetupTime;
    public volatile long latency;

    private long callStart;
    private long dnsStart;
    private long connectStart;
    private long tlsStart;

    @Override
    public void callStart(Call call) {
        callStart = System.currentTimeMillis();
        dnsLookupTime = 0;
        tcpConnectTime = 0;
        tlsSetupTime = 0;
        latency = 0;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsLookupTime = System.currentTimeMillis() - dnsStart;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStart = System.currentTimeMillis();
    }

    @Override
    public void secureConnectStart(Call call) {
        tlsStart = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        tlsSetupTime = System.currentTimeMillis() - tlsStart;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // The connect span encloses the TLS handshake, so the TLS time is subtracted. For example,
        // a connect from 100 to 185 with TLS taking 50 gives 35.
        tcpConnectTime = System.currentTimeMillis() - connectStart - tlsSetupTime;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // Measured from call start, so it includes DNS, connect, TLS and sending the request. For
        // example, a start at 1000 and headers at 1250 give 250.
        latency = System.currentTimeMillis() - callStart;
    }
}
