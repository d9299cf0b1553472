/*
 * Tests ConnectionOrientedSocket, a TCP client, against a loopback ServerSocket, all inside
 * ClientCase, which runs in a forked JVM with its own working folder. Requests put on the outgoing
 * queue must reach the peer framed for the header type named after "connection-oriented|". Replies
 * land on the incoming queue, where StanTrafficHandler routes each one to the waiter registered
 * under its STAN. Other cases cover connecting once the peer starts listening, reconnecting after
 * the peer closes with only one writer thread left, and the client closing on a bare terminator
 * byte. Framing and message building come from ConnectionListenerTest's frame, request and reply.
 */
package id.co.lanrilin.common.socket.sender;

import static id.co.lanrilin.common.communication.ConnectionListenerTest.frame;
import static id.co.lanrilin.common.communication.ConnectionListenerTest.reply;
import static id.co.lanrilin.common.communication.ConnectionListenerTest.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import id.co.lanrilin.common.ForkedJvm;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The TCP client: requests framed out, replies matched to their waiters by their STAN. */
public class ConnectionOrientedSocketTest {

    @Test
    public void clientSendsFramedAndMatchesReplies() throws Exception {
        // Runs ClientCase in a forked JVM inside working folder sender.
        ForkedJvm.runTests(ForkedJvm.workDir("sender"), ClientCase.class);
    }

    /** Runs in its own JVM and working folder. */
    public static class ClientCase {

        /** The user's dispatcher: the unique string of an ISO 8583 reply is its STAN (field 11). */
        static class StanTrafficHandler extends ConnectionOrientedIncomingTrafficHandler {
            /**
             * The handler and the client share these two queues; the map holds the callback
             * awaiting each STAN.
             */
            LinkedBlockingQueue<String> mIncoming = new LinkedBlockingQueue<String>();
            LinkedBlockingQueue<String> mOutgoing = new LinkedBlockingQueue<String>();
            ConcurrentHashMap<String, ConnectionOrientedBuffer> mWaiting = new ConcurrentHashMap<String, ConnectionOrientedBuffer>();

            public String getUniqueString(String pResponseStream) {
                // For reply("000001") the characters at index 26 to 31 are 000001, the key
                // registered below.
                return pResponseStream.substring(26, 32);
            }

            public LinkedBlockingQueue<String> getIncomingStreamQueue() {
                return mIncoming;
            }

            public LinkedBlockingQueue<String> getOutgoingStreamQueue() {
                return mOutgoing;
            }

            public ConcurrentHashMap<String, ConnectionOrientedBuffer> getWaitForResponseHashmap() {
                return mWaiting;
            }
        }

        @Test
        public void repliesInOtherOrderReachTheirWaiters() throws Exception {
            // Loopback only with a backlog of 1; each case uses its own port, so no case can pick
            // up another case's client.
            try (ServerSocket tPeer = new ServerSocket(47021, 1, java.net.InetAddress.getLoopbackAddress())) {
                StanTrafficHandler tHandler = new StanTrafficHandler();
                // Started before any reply can arrive, so replies on the incoming queue get
                // dispatched.
                tHandler.start();
                LinkedBlockingQueue<String> tFirst = new LinkedBlockingQueue<String>();
                LinkedBlockingQueue<String> tSecond = new LinkedBlockingQueue<String>();
                // Waiters are registered before the requests go out; each lambda serves as the
                // ConnectionOrientedBuffer, called with the unique string and the reply.
                tHandler.getWaitForResponseHashmap().put("000001", (pUnique, pResponse) -> tFirst.add(pResponse));
                tHandler.getWaitForResponseHashmap().put("000002", (pUnique, pResponse) -> tSecond.add(pResponse));
                // The client connects while the server socket's backlog holds the connection until
                // the accept below.
                new ConnectionOrientedSocket("127.0.0.1", 47021, "connection-oriented|NBO", 5000,
                    tHandler.getOutgoingStreamQueue(), tHandler.getIncomingStreamQueue());
                tHandler.getOutgoingStreamQueue().put(request("000001"));
                tHandler.getOutgoingStreamQueue().put(request("000002"));

                try (Socket tSocket = tPeer.accept()) {
                    tSocket.setSoTimeout(10000);
                    InputStream tIn = tSocket.getInputStream();
                    OutputStream tOut = tSocket.getOutputStream();
                    byte[] tExpected = frame("NBO", request("000001"));
                    // Requests must leave in queue order, each framed as NBO.
                    assertArrayEquals(tExpected, tIn.readNBytes(tExpected.length));
                    tExpected = frame("NBO", request("000002"));
                    assertArrayEquals(tExpected, tIn.readNBytes(tExpected.length));
                    // Replies are sent in reverse order, so only the STAN match can deliver each
                    // one to its own queue.
                    tOut.write(frame("NBO", reply("000002")));
                    tOut.write(frame("NBO", reply("000001")));
                    // poll returns null after 10 s, which fails the comparison.
                    assertEquals(reply("000001"), tFirst.poll(10, TimeUnit.SECONDS));
                    assertEquals(reply("000002"), tSecond.poll(10, TimeUnit.SECONDS));
                }
            }
        }

        @Test
        public void connectsOnceThePeerListensLater() throws Exception {
            LinkedBlockingQueue<String> tOutgoing = new LinkedBlockingQueue<String>();
            // Nothing listens on 47022 yet, so the client starts before the peer exists.
            new ConnectionOrientedSocket("127.0.0.1", 47022, "connection-oriented|ASCIIMinusHeader", 5000, tOutgoing, new LinkedBlockingQueue<String>());
            Thread.sleep(1200);
            try (ServerSocket tPeer = new ServerSocket(47022, 1, java.net.InetAddress.getLoopbackAddress())) {
                tPeer.setSoTimeout(10000);
                try (Socket tSocket = tPeer.accept()) {
                    tSocket.setSoTimeout(10000);
                    // The request is put only after accept, so it travels on the late connection.
                    tOutgoing.put(request("000003"));
                    byte[] tExpected = frame("ASCIIMinusHeader", request("000003"));
                    assertArrayEquals(tExpected, tSocket.getInputStream().readNBytes(tExpected.length));
                }
            }
        }

        /** Writer threads of pClient still alive, waiting up to 5 s for them to fall to one. */
        static long liveWriters(ConnectionOrientedSocket pClient) throws InterruptedException {
            // Filters all threads down to live sender handlers whose mConnectionSocket is this
            // client. It polls up to 50 times at 100 ms and returns the last count, which is 1 on
            // success.
            long tCount = 0;
            for (int i = 0; i < 50; i++) {
                tCount = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ConnectionOrientedOutgoingSenderHandler
                    && ((ConnectionOrientedOutgoingSenderHandler) t).mConnectionSocket == pClient && t.isAlive()).count();
                if (tCount == 1)
                    break;
                Thread.sleep(100);
            }
            return tCount;
        }

        @Test
        public void replyWithFFBytesArrivesAndAClosingPeerIsReconnectedWithOneWriter() throws Exception {
            LinkedBlockingQueue<String> tOutgoing = new LinkedBlockingQueue<String>();
            LinkedBlockingQueue<String> tIncoming = new LinkedBlockingQueue<String>();
            try (ServerSocket tPeer = new ServerSocket(47023, 1, InetAddress.getLoopbackAddress())) {
                tPeer.setSoTimeout(10000);
                ConnectionOrientedSocket tClient = new ConnectionOrientedSocket("127.0.0.1", 47023, "connection-oriented|NBO", 5000, tOutgoing, tIncoming);
                // a length of 255 puts byte 0xFF in the header; the body holds one too
                String tReply = reply("000004") + "\u00FF" + "x".repeat(253 - 43);
                try (Socket tSocket = tPeer.accept()) {
                    tSocket.getOutputStream().write(frame("NBO", tReply));
                    // The 0xFF byte may arrive as U+FFFF; mapping it back lets the reply compare
                    // equal.
                    assertEquals(tReply, tIncoming.poll(10, TimeUnit.SECONDS).replace('\uFFFF', '\u00FF'));
                }
                // The second connection is closed at once, so the client must connect a third
                // time.
                tPeer.accept().close();
                try (Socket tSocket = tPeer.accept()) {
                    tSocket.setSoTimeout(10000);
                    // After the reconnects, exactly one writer for this client may still be alive.
                    assertEquals(1, liveWriters(tClient));
                    tOutgoing.put(request("000005"));
                    byte[] tExpected = frame("NBO", request("000005"));
                    // The request must arrive whole on the third connection.
                    assertArrayEquals(tExpected, tSocket.getInputStream().readNBytes(tExpected.length));
                }
            }
        }

        @Test
        public void bareTerminatorMakesTheClientCloseAndReconnect() throws Exception {
            try (ServerSocket tPeer = new ServerSocket(47024, 1, InetAddress.getLoopbackAddress())) {
                tPeer.setSoTimeout(10000);
                new ConnectionOrientedSocket("127.0.0.1", 47024, "connection-oriented|MinusOne", 5000, new LinkedBlockingQueue<String>(), new LinkedBlockingQueue<String>());
                try (Socket tSocket = tPeer.accept()) {
                    tSocket.setSoTimeout(10000);
                    // With MinusOne framing, a single 0xFF byte makes the client close, so read
                    // returns -1 at end of stream.
                    tSocket.getOutputStream().write(0xFF);
                    assertEquals(-1, tSocket.getInputStream().read());
                }
                // accept must see the client's reconnect within the 10 s timeout, or it throws and
                // fails the test.
                tPeer.accept().close();
            }
        }
    }
}
