// Stand-in for the websocket endpoint of the app's backend (SocketDemoActivity's "cms/websocket"):
// a tiny RFC 6455 server on its own ServerSocket that sends every text or binary message back.
// It listens on the port of the setting watchbar.socket (a system property, default
// ws://127.0.0.1:8687/cms/websocket), which SocketDemoActivity reads as well.
package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

final class EchoSocket {

    static final String URL = System.getProperty("watchbar.socket", "ws://127.0.0.1:8687/cms/websocket");
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private ServerSocket server;

    /** Listens on the setting's port; if that port is taken, this server has no websocket. */
    static EchoSocket start() {
        EchoSocket e = new EchoSocket();
        try {
            e.server = new ServerSocket(URI.create(URL).getPort(), 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException ex) {
            System.err.println("stub server: no websocket, " + ex);
            return e;
        }
        Thread t = new Thread(e::accept, "stub-websocket");
        t.setDaemon(true);
        t.start();
        return e;
    }

    void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> echo(s), "stub-websocket-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException ignored) {
            }
        }
    }

    private static void echo(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            // handshake: read the request headers, answer with the accept key
            String key = null;
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    String l = line.toString().trim();
                    if (l.isEmpty()) {
                        break;
                    }
                    if (l.toLowerCase().startsWith("sec-websocket-key:")) {
                        key = l.substring(l.indexOf(':') + 1).trim();
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            if (key == null) {
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            // frames: client frames are masked, server frames are not
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                int opcode = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) {
                    len = in.readUnsignedShort();
                } else if (len == 127) {
                    len = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                if (opcode == 8) {
                    send(out, 8, payload);
                    return;
                }
                send(out, opcode == 9 ? 10 : opcode, payload);
            }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private static void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(0x80 | opcode);
        if (payload.length < 126) {
            out.write(payload.length);
        } else if (payload.length < 65536) {
            out.write(126);
            out.write(payload.length >>> 8);
            out.write(payload.length & 0xFF);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) {
                out.write((int) ((long) payload.length >>> (8 * i)) & 0xFF);
            }
        }
        out.write(payload);
        out.flush();
    }
}
