/*
 * Runnable that, in mode 0, sends a prepared DNS query over UDP on a chosen Network and passes the
 * matching reply to a DnsCallback. The socket must first be accepted by the protector function
 * held in the StorageManager, and is then bound to the network. A thrown failure, including a
 * timeout, becomes a FailureResult, so the callback gets either the reply bytes or null.
 */
package unnamed;

import android.net.Network;
import android.os.Trace;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public final class BackgroundTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public BackgroundTask(Object first, Object second, Object third, Object fourth, Object fifth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        // Only mode 0 has a branch; any other mode makes run return without doing anything.
        switch (this.mode) {
            case 0: {
                StorageManager manager = (StorageManager) this.first;
                DnsCallback callback = (DnsCallback) this.second;
                Network network = (Network) this.third;
                byte[] query = (byte[]) this.fourth;
                InetAddress server = (InetAddress) this.fifth;
                Object result;
                try {
                    DatagramSocket socket = new DatagramSocket();
                    try {
                        SwitchLambda protector = (SwitchLambda) manager.secondary;
                        // A socket that the protector rejects is never bound or used, and the
                        // exception lands in the outer catch.
                        if (!(Boolean) protector.apply(socket)) {
                            throw new IllegalStateException("socket not protected");
                        }

                        network.bindSocket(socket);
                        // Each receive blocks for at most 5000 ms; a timeout throws and ends the
                        // whole query with a null result.
                        socket.setSoTimeout(5000);
                        socket.send(new DatagramPacket(query, query.length, server, 53));

                        byte[] buffer = new byte[8192];
                        byte[] response = null;
                        // up to four reads until a reply carries the query's id
                        for (int attempt = 0; attempt < 4; attempt++) {
                            if (response != null) {
                                continue;
                            }
                            DatagramPacket packet = new DatagramPacket(buffer, 8192);
                            socket.receive(packet);
                            // A DNS reply echoes the query's two-byte ID at its start, so packets
                            // shorter than that and replies to other queries are ignored.
                            if (packet.getLength() >= 2 && buffer[0] == query[0] && buffer[1] == query[1]) {
                                // The copy trims the reused 8192-byte buffer to the received
                                // length.
                                response = Arrays.copyOf(buffer, packet.getLength());
                            }
                        }
                        // If four packets arrive without a match, the result stays null.
                        result = response;
                    } catch (Throwable t) {
                        StateFlowFactory.closeFinally(socket, t);
                        throw t;
                    }
                    socket.close();
                } catch (Throwable t) {
                    result = new FailureResult(t);
                }
                callback.onResult((byte[]) (!(result instanceof FailureResult) ? result : null));
                return;
            }
        }
    }
}
