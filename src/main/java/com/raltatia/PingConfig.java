package com.raltatia;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the ICMP ping job ([PingTest]) and its traceroute: the ping's count, interval (s),
 * size (bytes), IP version and host (or a list of hosts, one picked at random), its timeout (ms);
 * the traceroute's switch, first hop and probe option per network, limits and probes.
 */
public final class PingConfig {
    public int count = 5;
    public int countAlt = 5;
    public double interval = 1.0;
    public double intervalAlt = 1.0;
    public int size = 56;
    public int packetSize = 56;
    public Integer version = 4;
    public String extraArgs = "";
    public String host = "127.0.0.1";
    public List<String> hosts = new ArrayList<>();
    public int timeoutMs = 10000;
    public boolean tracerouteEnabled = false;
    public boolean tracerouteOptionWifi = false;
    public boolean tracerouteOptionCellular = false;
    public int tracerouteFirstHopWifi = 1;
    public int tracerouteFirstHopCellular = 1;
    public long tracerouteTimeoutMs = 30000L;
    public int tracerouteMaxHops = 30;
    public int tracerouteProbeCount = 1;
    public int tracerouteProbeSize = 56;
    /**
     * traceHop passes this value divided by 1000 as ping's -W seconds, with a floor of 1; 1000
     * gives 1, 2500 gives 2, and 500 gives 1.
     */
    public int tracerouteProbeTimeoutMs = 1000;
    public int tracerouteProbeInterval = 1;
}
