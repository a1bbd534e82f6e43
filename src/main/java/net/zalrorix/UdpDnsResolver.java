/*
 * Resolves a name by sending one query datagram to one server and reading back a single reply, the
 * UDP form of DnsResolver's queryServer step. The server string may name a port after a colon;
 * without one, port 53 is used.
 */
package net.zalrorix;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Random;

import query.QueryContext;

public final class UdpDnsResolver extends DnsResolver {

    private static final Random RANDOM = new Random();

    public UdpDnsResolver(String[] servers) {
        super(servers);
    }

    @Override
    public DnsResponse queryServer(QueryContext context, String server, String queryName) throws IOException {
        short id = (short) RANDOM.nextInt();
        byte[] query = new DnsQuery(id, queryName).toBytes();
        int colon = server.indexOf(':');
        InetAddress address = InetAddress.getByName(colon < 0 ? server : server.substring(0, colon));
        // For "host:5353" the colon splits off port 5353; a port that is not a number throws
        // NumberFormatException before any socket is opened.
        int port = colon < 0 ? 53 : Integer.parseInt(server.substring(colon + 1));
        DatagramSocket socket = new DatagramSocket();
        context.queue.add(socket::close);
        try {
            socket.setSoTimeout(timeoutSeconds * 1000);
            socket.connect(address, port);
            socket.send(new DatagramPacket(query, query.length));
            byte[] buffer = new byte[1500];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            // Blocks at most timeoutSeconds, then throws SocketTimeoutException; connect limits
            // replies to that server.
            socket.receive(packet);
            return new DnsResponse(id, buffer, packet.getLength());
        } finally {
            socket.close();
        }
    }
}
