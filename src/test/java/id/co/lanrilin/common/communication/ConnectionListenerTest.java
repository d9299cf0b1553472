/*
 * Writes a connection config into a fresh working folder and runs HostCase in a forked JVM that
 * reads it. The config has three connectionless ports: one plain, one AES and one whose key is too
 * short for a cipher. It also has one connection-oriented port per framing protocol. HostCase
 * opens client sockets, writes requests framed by hand with frame(), takes the packets from the
 * queue named by each port's message type, answers them and compares the bytes that come back. A
 * few tests open handlers on ports 47017 to 47019 themselves and inspect threads or a private map.
 */
package id.co.lanrilin.common.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import id.co.lanrilin.common.ForkedJvm;
import id.co.lanrilin.common.ISO8583.ISO8583Message;
import id.co.lanrilin.common.ISO8583.ISO8583Parser;
import id.co.lanrilin.common.communication.packet.ConnectionPacket;
import id.co.lanrilin.common.communication.packet.ConnectionlessPacket;
import id.co.lanrilin.common.communication.protocol.CommunicationProtocol;
import id.co.lanrilin.common.communication.protocol.CommunicationProtocolManager;
import id.co.lanrilin.common.crypto.SymetricCryptoHandler;
import id.co.lanrilin.common.socket.listener.ConnectionListenerManager;
import id.co.lanrilin.common.socket.listener.ConnectionOrientedSocketListenerHandler;
import id.co.lanrilin.common.socket.listener.SocketListenerHandler;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.crypto.spec.IvParameterSpec;
import org.junit.Test;

/** The TCP server: ports from conf/connection-config.xml, a host answering the packets of each. */
public class ConnectionListenerTest {

    /**
     * Index i is port 47011 + i in the config and in the tests, so the six keys occupy 47011 to
     * 47016 and their order must not change.
     */
    static final String[] cProtocols = {"NBO", "NBOMinusHeader", "NBOTelkom", "EndOfText", "MinusOne", "ASCIIMinusHeader"};
    /**
     * Sixteen characters; the tests use its bytes both as the AES key and as the 16-byte CBC
     * initialisation vector.
     */
    static final String cKey = "0123456789abcdef";

    @Test
    public void hostAnswersOnEachConfiguredPort() throws Exception {
        File tDir = ForkedJvm.workDir("listener");
        StringBuilder tConfig = new StringBuilder("<connection-config>\n");
        // The message type is also the queue name that answer() and take() poll, so each port
        // feeds its own queue.
        tConfig.append(block(47001, "connectionless", "ISOMessage", "NONE", "NONE"));
        tConfig.append(block(47002, "connectionless", "AESMessage", "AES/CBC/PKCS5Padding", cKey));
        // The key "short" is what keeps 47003 from opening in
        // portWhoseCipherCannotBeSetUpIsNotOpened.
        tConfig.append(block(47003, "connectionless", "BadKeyMessage", "AES/CBC/PKCS5Padding", "short"));
        // The protocol key follows the '|' in the socket type and doubles as the message type, so
        // tests poll a queue named after the protocol.
        for (int i = 0; i < cProtocols.length; i++)
            tConfig.append(block(47011 + i, "connection-oriented|" + cProtocols[i], cProtocols[i], "NONE", "NONE"));
        // The forked JVM runs in tDir, so this relative path is where it finds the config.
        ForkedJvm.write(tDir, "conf/connection-config.xml", tConfig + "</connection-config>\n");
        ForkedJvm.runTests(tDir, HostCase.class);
    }

    static String block(int pPort, String pType, String pMsgType, String pEncType, String pEncKey) {
        return "  <connection><port>" + pPort + "</port><socket-type>" + pType + "</socket-type><socket-msg-type>" + pMsgType
            + "</socket-msg-type><incoming-request-queue>10</incoming-request-queue><encryption-type>" + pEncType
            + "</encryption-type><encryption-key>" + pEncKey + "</encryption-key></connection>\n";
    }

    /** An ISO 8583 financial request with the given STAN, and the reply the host gives to it. */
    public static String request(String pStan) {
        // 40 characters: type 0200, a bitmap, processing code, the six-character STAN and an
        // eight-character terminal field.
        return "0200" + "2020000000800000" + "380000" + pStan + "TERM0001";
    }

    public static String reply(String pStan) {
        // What answer() produces from request(): type 0210, the bitmap with element 39 added, and
        // response code 00 before the terminal field, 42 characters in all.
        return "0210" + "2020000002800000" + "380000" + pStan + "00" + "TERM0001";
    }

    /** The bytes of pText framed as the protocol pKey puts it on the wire, written out by hand. */
    public static byte[] frame(String pKey, String pText) {
        byte[] tText = pText.getBytes(StandardCharsets.ISO_8859_1);
        int tLength = tText.length;
        ByteArrayOutputStream tOut = new ByteArrayOutputStream();
        switch (pKey) {
            // Big-endian length that counts its own two bytes; write(int) keeps only the low eight
            // bits. A 40-byte request gives 42, written 0x00 0x2A.
            case "NBO": tOut.write((tLength + 2) >> 8); tOut.write(tLength + 2); break;
            // Body length only, big-endian: 40 gives 0x00 0x28.
            case "NBOMinusHeader": tOut.write(tLength >> 8); tOut.write(tLength); break;
            // Low byte first: 40 gives 0x28 0x00.
            case "NBOTelkom": tOut.write(tLength); tOut.write(tLength >> 8); break;
            // Four zero-padded decimal digits: 40 gives the text 0040.
            case "ASCIIMinusHeader": tOut.writeBytes(String.format("%04d", tLength).getBytes()); break;
            // EndOfText and MinusOne carry no header; the trailer below marks the end.
            default: break;
        }
        tOut.writeBytes(tText);
        if (pKey.equals("EndOfText"))
            tOut.write(3);
        // A 0xFF trailer; the connectionless ports use this framing both ways here.
        if (pKey.equals("MinusOne"))
            tOut.write(0xFF);
        return tOut.toByteArray();
    }

    /** Runs in its own JVM, in the folder holding the config. */
    public static class HostCase {

        /** The host's part: take a packet of the type, parse it as ISO 8583, reply with 0210 and response code 00. */
        static String answer(String pMsgType) throws Exception {
            // If nothing arrives in 10 s, tPacket is null and the next line fails the test instead
            // of letting it hang.
            ConnectionPacket tPacket = IncomingMessagePacketQueue.getConnectionPacketQueue(pMsgType).poll(10, TimeUnit.SECONDS);
            String tRequest = tPacket.getRequestMessage();
            // The reply is the edited request, so the client receives reply() only if
            // getMessageStream rebuilds the bitmap for the added element 39.
            ISO8583Message tMessage = new ISO8583Parser().parseMessage(tRequest);
            tMessage.setMessageTypeString("0210");
            tMessage.setValueForDataElement(39, "00");
            tPacket.putOutgoingMessage(tMessage.getMessageStream());
            // Returned so the caller can check the request arrived unframed and decrypted.
            return tRequest;
        }

        static Socket connect(int pPort) throws Exception {
            // Called for its side effect: the tests rely on it to bring up the configured
            // listeners in this JVM.
            ConnectionListenerManager.getInstance();
            // The port may not be listening yet, so refusals are retried every 100 ms; attempt 101
            // rethrows, about 10 s in all.
            for (int i = 0; ; i++) {
                try {
                    Socket tSocket = new Socket("127.0.0.1", pPort);
                    tSocket.setSoTimeout(10000);
                    return tSocket;
                } catch (java.net.ConnectException ex) {
                    if (i == 100)
                        throw ex;
                    Thread.sleep(100);
                }
            }
        }

        @Test
        public void connectionlessRequestAndReplyEndWithFF() throws Exception {
            // readAllBytes returns only when the server closes the socket, so the server is
            // expected to close after exactly one framed reply.
            try (Socket tSocket = connect(47001)) {
                tSocket.getOutputStream().write(frame("MinusOne", request("000001")));
                assertEquals(request("000001"), answer("ISOMessage"));
                assertArrayEquals(frame("MinusOne", reply("000001")), tSocket.getInputStream().readAllBytes());
            }
        }

        @Test
        public void connectionlessPortDecryptsRequestAndEncryptsReply() throws Exception {
            SymetricCryptoHandler tCrypto = new SymetricCryptoHandler("AES", "CBC", "PKCS5Padding", cKey, new IvParameterSpec(cKey.getBytes()));
            try (Socket tSocket = connect(47002)) {
                // Encrypted first, then framed, so the 0xFF trailer sits outside the ciphertext.
                tSocket.getOutputStream().write(frame("MinusOne", tCrypto.getCryptoMessage(SymetricCryptoHandler.ACTION_ENCRYPT, request("000002"))));
                assertEquals(request("000002"), answer("AESMessage"));
                // Each byte becomes one char, so dropping the last char removes exactly the
                // trailer before decryption.
                String tWire = new String(tSocket.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
                assertEquals('\u00FF', tWire.charAt(tWire.length() - 1));
                assertEquals(reply("000002"), tCrypto.getCryptoMessage(SymetricCryptoHandler.ACTION_DECRYPT, tWire.substring(0, tWire.length() - 1)));
            }
        }

        @Test
        public void connectionOrientedPortOfEachProtocolAnswersTwoRequestsOnOneConnection() throws Exception {
            // Both requests go out in one write, so each protocol must find the boundary between
            // them; replies are expected back in order on the same connection.
            for (int i = 0; i < cProtocols.length; i++) {
                String tKey = cProtocols[i];
                try (Socket tSocket = connect(47011 + i)) {
                    ByteArrayOutputStream tRequests = new ByteArrayOutputStream();
                    tRequests.writeBytes(frame(tKey, request("000003")));
                    tRequests.writeBytes(frame(tKey, request("000004")));
                    tSocket.getOutputStream().write(tRequests.toByteArray());
                    assertEquals(tKey, request("000003"), answer(tKey));
                    assertEquals(tKey, request("000004"), answer(tKey));
                    for (String tStan : new String[] {"000003", "000004"}) {
                        byte[] tExpected = frame(tKey, reply(tStan));
                        // The connection stays open, so only one reply's length is read;
                        // readAllBytes would run into the 10 s timeout.
                        assertArrayEquals(tKey, tExpected, tSocket.getInputStream().readNBytes(tExpected.length));
                    }
                }
            }
        }

        /**
         * Like answer() but sends no reply.
         */
        static String take(String pMsgType) throws Exception {
            return IncomingMessagePacketQueue.getConnectionPacketQueue(pMsgType).poll(10, TimeUnit.SECONDS).getRequestMessage();
        }

        @Test
        public void lengthFramedPortsKeepFFBytesOfHeaderAndBody() throws Exception {
            // NBO, NBOMinusHeader, NBOTelkom and ASCIIMinusHeader, the protocols framed by a
            // length header rather than a trailer.
            for (int i : new int[] {0, 1, 2, 5}) {
                String tKey = cProtocols[i];
                // a length of 255 (253 + 2 for NBO) puts byte 0xFF in the header; the body holds one too
                String tText = request("000005") + "\u00FF" + "x".repeat((tKey.equals("NBO") ? 253 : 255) - 41);
                try (Socket tSocket = connect(47011 + i)) {
                    ByteArrayOutputStream tRequests = new ByteArrayOutputStream();
                    tRequests.writeBytes(frame(tKey, tText));
                    // A second frame right behind the first shows exactly the announced length was
                    // read and neither 0xFF byte was taken as an end.
                    tRequests.writeBytes(frame(tKey, request("000006")));
                    tSocket.getOutputStream().write(tRequests.toByteArray());
                    assertEquals(tKey, tText, take(tKey).replace('\uFFFF', '\u00FF'));
                    assertEquals(tKey, request("000006"), take(tKey));
                }
            }
        }

        @Test
        public void lengthHeaderCountsTheBytesSent() throws Exception {
            for (String tKey : new String[] {"NBO", "NBOMinusHeader", "NBOTelkom", "ASCIIMinusHeader"}) {
                // Cloned so the bytes fed below go to a copy, not the registered protocol's input
                // buffer.
                CommunicationProtocol tProtocol = (CommunicationProtocol) CommunicationProtocolManager.getInstance().getCommunicationProtocol(tKey).clone();
                // The é makes the text non-ASCII, so a header counting characters rather than
                // emitted bytes could announce the wrong length.
                byte[] tOut = tProtocol.prepareMessageForOutput(request("000010") + " caf\u00E9");
                tProtocol.resetInputStreamMessageBuffer();
                for (byte tByte : tOut)
                    tProtocol.putMessageByte(tByte);
                assertTrue(tKey, tProtocol.hasMessageEnded());
            }
        }

        /** Server-side stream handler threads still alive, waiting up to 5 s for them to end. */
        static long liveStreamHandlers() throws InterruptedException {
            // Up to 50 looks 100 ms apart; returns 0 as soon as none is alive, otherwise the last
            // count.
            long tCount = 0;
            for (int i = 0; i < 50; i++) {
                tCount = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ConnectionOrientedStreamHandler && t.isAlive()).count();
                if (tCount == 0)
                    break;
                Thread.sleep(100);
            }
            return tCount;
        }

        @Test
        public void closedConnectionsLeaveNoThreadsNorHandlersAndALateReplyIsDropped() throws Exception {
            // Registered first so the handler below has a Closing queue to put packets on.
            IncomingMessagePacketQueue.addConnectionPacketQueue(new ArrayBlockingQueue<ConnectionPacket>(10), "Closing");
            // 47017 lies outside the configured ports, so this handler is its only listener.
            SocketListenerHandler tHandler = SocketListenerHandler.createHandler(47017, SocketType.CONNECTION_ORIENTED, "connection-oriented|NBO", "Closing", "NONE", "NONE");
            ConnectionPacket tPacket = null;
            // Two connections each send one request and close once it is taken; tPacket keeps the
            // second.
            for (int i = 0; i < 2; i++) {
                try (Socket tSocket = connect(47017)) {
                    tSocket.getOutputStream().write(frame("NBO", request("000007")));
                    tPacket = IncomingMessagePacketQueue.getConnectionPacketQueue("Closing").poll(10, TimeUnit.SECONDS);
                }
            }
            assertEquals(0, liveStreamHandlers());
            // The connection of this packet is gone, so the reply has to be dropped without an
            // exception.
            tPacket.putOutgoingMessage(reply("000007"));
            Field tMap = ConnectionOrientedSocketListenerHandler.class.getDeclaredField("mStreamHandlerMap");
            tMap.setAccessible(true);
            try (Socket tSocket = connect(47017)) {
                tSocket.getOutputStream().write(frame("NBO", request("000008")));
                IncomingMessagePacketQueue.getConnectionPacketQueue("Closing").poll(10, TimeUnit.SECONDS);
                // Read inside the try, after the request was taken, so the third connection is
                // still open.
                assertEquals(2, ((Map<?, ?>) tMap.get(tHandler)).size());
            }
            tHandler.shutdown();
        }

        @Test
        public void shutdownEndsTheListenerThreadOfEitherSocketType() throws Exception {
            IncomingMessagePacketQueue.addConnectionPacketQueue(new ArrayBlockingQueue<ConnectionPacket>(10), "Shutdown");
            int[] tPorts = {47018, 47019};
            SocketType[] tTypes = {SocketType.CONNECTIONLESS, SocketType.CONNECTION_ORIENTED};
            for (int i = 0; i < 2; i++) {
                SocketListenerHandler tHandler = SocketListenerHandler.createHandler(tPorts[i], tTypes[i], tTypes[i] + "|NBO", "Shutdown", "NONE", "NONE");
                // connect() returns only once the port accepts, so the handler is listening before
                // it is shut down.
                connect(tPorts[i]).close();
                tHandler.shutdown();
                tHandler.join(5000);
                assertFalse(tTypes[i].toString(), tHandler.isAlive());
            }
        }

        @Test
        public void portWhoseCipherCannotBeSetUpIsNotOpened() throws Exception {
            // Waits until 47016, the last configured port, answers, then gives 47003 half a second
            // more, so a refusal is not a listener still starting.
            connect(47016).close();
            Thread.sleep(500);
            assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", 47003).close());
        }

        @Test
        public void replyThatCannotBeEncryptedFailsWithIOException() throws Exception {
            // AES-CBC without padding needs whole 16-byte blocks and reply() is 42 characters, so
            // encryption fails and must surface as an IOException.
            SymetricCryptoHandler tCrypto = new SymetricCryptoHandler("AES", "CBC", "NoPadding", cKey, new IvParameterSpec(cKey.getBytes()));
            // A loopback server socket with a one-connection backlog gives the packet a real
            // accepted socket without any listener handler.
            try (ServerSocket tServer = new ServerSocket(47004, 1, InetAddress.getLoopbackAddress());
                 Socket tClient = new Socket(InetAddress.getLoopbackAddress(), 47004);
                 Socket tAccepted = tServer.accept()) {
                ConnectionlessPacket tPacket = new ConnectionlessPacket(tAccepted, tCrypto);
                assertThrows(IOException.class, () -> tPacket.putOutgoingMessage(reply("000009")));
            }
        }
    }
}
