/*
 * Tests UdpDnsResolver against a real dnsmasq process. dnsmasq listens on a free loopback UDP port
 * and serves one hosts entry mapping "a" to 127.0.0.5. deadServer is another free port where
 * nothing listens, so a query sent there gets no answer. The tests check the records returned, the
 * move past a dead server to the next one, null for an unknown name, and an IOException when there
 * are no servers, no name or no answer.
 */
package net.zalrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dnsapi.DnsRecord;
import dnsapi.Domain;

@RunWith(RobolectricTestRunner.class)
public class UdpDnsResolverTest {

    private static Process dnsmasq;
    private static String server;
    private static String deadServer;

    @BeforeClass
    public static void startDnsmasq() throws Exception {
        File hosts = File.createTempFile("hosts", ".txt");
        hosts.deleteOnExit();
        Files.write(hosts.toPath(), "127.0.0.5 a\n".getBytes());
        int port = freePort();
        // dnsmasq is run with no config file, no upstream resolvers and no system hosts file, so
        // only the temporary file answers. It listens only on loopback, runs as the current user,
        // writes no pid file and logs to stderr, which is merged into the stream read below.
        dnsmasq = new ProcessBuilder("/usr/sbin/dnsmasq", "--keep-in-foreground", "--conf-file=/dev/null", "--no-resolv",
                "--no-hosts", "--addn-hosts=" + hosts, "--listen-address=127.0.0.1", "--bind-interfaces",
                "--port=" + port, "--user=" + System.getProperty("user.name"), "--pid-file=", "--log-facility=-")
                .redirectErrorStream(true).start();
        BufferedReader log = new BufferedReader(new InputStreamReader(dnsmasq.getInputStream()));
        String line;
        // Blocks until dnsmasq logs the hosts file's name, meaning it has read the entry, so the
        // first query does not race its start; if the process exits, readLine returns null and the
        // loop ends.
        while ((line = log.readLine()) != null && !line.contains(hosts.getName())) {
        }
        server = "127.0.0.1:" + port;
        deadServer = "127.0.0.1:" + freePort();
    }

    @AfterClass
    public static void stopDnsmasq() throws Exception {
        // waitFor after destroy makes sure the process has exited before the test class finishes.
        dnsmasq.destroy();
        dnsmasq.waitFor();
    }

    private static int freePort() throws IOException {
        // Binding port 0 lets the system pick a free port; try-with-resources then releases it, so
        // it is unused when handed to dnsmasq or kept as the dead address.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void lookupReturnsWhatTheServerAnswers() {
        DnsRecord[] records = new UdpDnsResolver(new String[]{server}).lookup(new Domain("a"));
        assertEquals(1, records.length);
        // Type 1 is the DNS A record type, matching the IPv4 hosts entry.
        assertEquals(1, records[0].type);
        assertEquals("127.0.0.5", records[0].value);
        // With the dead server listed first, the resolver must move on to the second one and still
        // return its answer.
        records = new UdpDnsResolver(new String[]{deadServer, server}).lookup(new Domain("a"));
        assertEquals("127.0.0.5", records[0].value);
        // A name the server does not know gives null rather than an exception.
        assertNull(new UdpDnsResolver(new String[]{server}).lookup(new Domain("b")));
    }

    @Test
    public void lookupFailsWithoutServersNameOrAnswer() {
        // An empty server list, an empty name and only dead servers, one or two of them, must all
        // end in IOException.
        assertThrows(IOException.class, () -> new UdpDnsResolver(new String[0]).lookup(new Domain("a")));
        assertThrows(IOException.class, () -> new UdpDnsResolver(new String[]{server}).lookup(new Domain("")));
        assertThrows(IOException.class, () -> new UdpDnsResolver(new String[]{deadServer}).lookup(new Domain("a")));
        assertThrows(IOException.class,
                () -> new UdpDnsResolver(new String[]{deadServer, deadServer}).lookup(new Domain("a")));
    }
}
