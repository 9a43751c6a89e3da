package com.renvoria.dreyvpn.host;

import android.net.DnsResolver;
import android.net.Network;
import android.os.CancellationSignal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for DnsResolver.rawQuery, which Robolectric lacks: the query goes over UDP to the
 * resolver that the system property "dreyvpn.host.resolver" names as "host:port", which must be
 * this machine's loopback. The answer, or the error, reaches the callback on the executor.
 */
@Implements(DnsResolver.class)
public class HostDnsResolver {
    public static final String RESOLVER_PROPERTY = "dreyvpn.host.resolver";

    /**
     * Unlike Android's rawQuery, this ignores the network, flags and cancellation signal, and
     * always queries the loopback resolver named by the property rather than the network's DNS
     * servers.
     */
    @Implementation
    protected void rawQuery(Network network, byte[] query, int flags, Executor executor, CancellationSignal signal,
                            DnsResolver.Callback<? super byte[]> callback) {
        Thread thread = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                String[] resolver = System.getProperty(RESOLVER_PROPERTY, "127.0.0.1:53").split(":");
                InetAddress address = InetAddress.getByName(resolver[0]);
                if (!address.isLoopbackAddress()) throw new IOException("resolver must be on loopback");
                socket.setSoTimeout(2000);
                socket.send(new DatagramPacket(query, query.length, address, Integer.parseInt(resolver[1])));
                byte[] buffer = new byte[65535];
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                socket.receive(reply);
                byte[] answer = Arrays.copyOf(buffer, reply.getLength());
                executor.execute(() -> callback.onAnswer(answer, answer.length > 3 ? answer[3] & 0x0f : 0));
            } catch (IOException e) {
                executor.execute(() -> callback.onError(new DnsResolver.DnsException(DnsResolver.ERROR_SYSTEM, e)));
            }
        }, "HostDnsResolver");
        thread.setDaemon(true);
        thread.start();
    }
}
