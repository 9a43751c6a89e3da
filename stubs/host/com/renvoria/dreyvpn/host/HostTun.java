package com.renvoria.dreyvpn.host;

import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the TUN interface that VpnService.Builder.establish gives on a device. Robolectric
 * fakes android.system.Os, so the TUN is a connected pair of the JDK's Unix-domain sockets: the
 * app gets one end, and whoever plays the network reads the packets the app sends and writes the
 * ones it receives at the other end, one packet at a time.
 */
public final class HostTun {
    /** Every TUN established in this process, oldest first. */
    public static final List<HostTun> ALL = new ArrayList<>();

    public final String session;
    public final List<String> addresses;
    public final List<String> routes;
    public final List<String> dnsServers;
    public final ParcelFileDescriptor descriptor = new ParcelFileDescriptor(new FileDescriptor());
    final SocketChannel app;
    final int appFd;
    private final SocketChannel network;
    public volatile boolean closed;

    HostTun(String session, List<String> addresses, List<String> routes, List<String> dnsServers) throws IOException {
        this.session = session;
        this.addresses = addresses;
        this.routes = routes;
        this.dnsServers = dnsServers;
        Path path = Files.createTempFile("tun", ".sock");
        Files.delete(path);
        Set<String> before = sockets();
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(path));
            this.app = SocketChannel.open(UnixDomainSocketAddress.of(path));
            this.network = server.accept();
        } finally {
            Files.deleteIfExists(path);
        }
        this.appFd = unnamedSocketSince(before);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** The socket inodes this process holds, as /proc/self/fd shows them. */
    private static Set<String> sockets() throws IOException {
        Set<String> inodes = new HashSet<>();
        for (String name : new java.io.File("/proc/self/fd").list()) {
            try {
                String target = Files.readSymbolicLink(Paths.get("/proc/self/fd", name)).toString();
                if (target.startsWith("socket:[")) inodes.add(target);
            } catch (IOException gone) {
                // closed while listing
            }
        }
        return inodes;
    }

    /** The descriptor of the one new Unix socket without a path: the end that connected. */
    private static int unnamedSocketSince(Set<String> before) throws IOException {
        Set<String> named = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get("/proc/net/unix"))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length >= 8) named.add("socket:[" + fields[6] + "]");
        }
        for (String name : new java.io.File("/proc/self/fd").list()) {
            try {
                String target = Files.readSymbolicLink(Paths.get("/proc/self/fd", name)).toString();
                if (target.startsWith("socket:[") && !before.contains(target) && !named.contains(target)) {
                    return Integer.parseInt(name);
                }
            } catch (IOException gone) {
                // closed while listing
            }
        }
        throw new IOException("TUN descriptor not found");
    }

    static HostTun of(ParcelFileDescriptor descriptor) {
        synchronized (ALL) {
            for (HostTun tun : ALL) {
                if (tun.descriptor == descriptor) return tun;
            }
        }
        return null;
    }

    public static HostTun last() {
        synchronized (ALL) {
            return ALL.isEmpty() ? null : ALL.get(ALL.size() - 1);
        }
    }

    /** Sends a packet into the app's TUN, as the network would. */
    public void send(byte[] packet) throws IOException {
        network.write(ByteBuffer.wrap(packet));
    }

    /** The next packet the app sent through its TUN, or null after timeoutMillis or once it is closed. */
    public byte[] receive(int timeoutMillis) throws IOException {
        synchronized (network) {
            network.configureBlocking(false);
            try (Selector selector = Selector.open()) {
                network.register(selector, SelectionKey.OP_READ);
                if (selector.select(timeoutMillis) == 0) return null;
                ByteBuffer buffer = ByteBuffer.allocate(65535);
                if (network.read(buffer) <= 0) return null;
                byte[] packet = new byte[buffer.position()];
                buffer.flip().get(packet);
                return packet;
            }
        }
    }
}
