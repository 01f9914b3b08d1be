/*
 * Stand-in for the game server of this MIDlet: a plain local replacement
 * written from the client's code; not the real server.
 *
 * Listens on 127.0.0.1 only:
 *   <httpPort>  HTTP server list, the text read by ServerSelectMenu.parseServerList
 *   <gamePort>  game socket, the framing of NetworkConnection (read/readLarge/
 *               handshake/write/encrypt/decrypt)
 *
 * Build and run (from the repository's root):
 *   javac --release 8 -d stubs/classes stubs/src/*.java
 *   java -cp stubs/classes StandInServer 19150 8088
 *
 * Every event is logged as one line on stdout. handle() passes each request
 * to Lobby (login, character, download, zones, boards), Social (chat, search,
 * alerts, popups, SMS offers), Match (rooms and matches) and Media (icons,
 * effect data); the replies are built with Msg.
 */

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {

    static final String HOST = "127.0.0.1";
    static final int KEY_LENGTH = 8;
    static final SecureRandom RANDOM = new SecureRandom();
    static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    // Per-run state, in memory only; filled from what clients send.
    static final Map<Integer, Client> CLIENTS = new ConcurrentHashMap<Integer, Client>();
    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<String, Account>();

    static int gamePort;
    static int httpPort;

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java -cp stubs/classes StandInServer <gamePort> <httpPort>");
            System.exit(2);
        }
        gamePort = Integer.parseInt(args[0]);
        httpPort = Integer.parseInt(args[1]);
        // The client keeps the port from the list in a short (Short.parseShort).
        if (gamePort < 1 || gamePort > Short.MAX_VALUE) {
            System.err.println("gamePort must be 1..32767: the client stores it in a short");
            System.exit(2);
        }
        InetAddress local = InetAddress.getByName(HOST);
        final ServerSocket http = new ServerSocket(httpPort, 50, local);
        ServerSocket game = new ServerSocket(gamePort, 50, local);
        log("stand-in server: game " + HOST + ":" + gamePort + ", http " + HOST + ":" + httpPort);

        Thread httpThread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        serveHttp(http.accept());
                    } catch (IOException e) {
                        log("http accept error: " + e);
                    }
                }
            }
        }, "http");
        httpThread.setDaemon(true);
        httpThread.start();

        while (true) {
            Socket s = game.accept();
            Client c = new Client(NEXT_ID.getAndIncrement(), s);
            new Thread(c, "client-" + c.id).start();
        }
    }

    static synchronized void log(String line) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + line);
        System.out.flush();
    }

    static String hex(byte[] data, int max) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length && i < max; i++) {
            sb.append(String.format("%02x", data[i] & 0xFF));
        }
        if (data.length > max) {
            sb.append("..");
        }
        return sb.toString();
    }

    // ---- HTTP server list ------------------------------------------

    /** Entries name:host:port:type, comma-separated (ServerSelectMenu.parseServerList). */
    static String serverList() {
        return "Stand-in Local:" + HOST + ":" + gamePort + ":0,"
                + "Stand-in Local 2:" + HOST + ":" + gamePort + ":1";
    }

    static void serveHttp(Socket s) {
        try {
            s.setSoTimeout(10000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
            String request = reader.readLine();
            String header;
            while ((header = reader.readLine()) != null && header.length() > 0) {
                // headers are not needed
            }
            String[] parts = request == null ? new String[0] : request.split(" ");
            String method = parts.length >= 2 ? parts[0] : "";
            boolean get = method.equals("GET") || method.equals("HEAD");
            byte[] body = (get ? serverList() : "method not allowed\n").getBytes("UTF-8");
            String status = get ? "200 OK" : "405 Method Not Allowed";
            String head = "HTTP/1.0 " + status + "\r\n"
                    + "Content-Type: text/plain; charset=utf-8\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(head.getBytes("ISO-8859-1"));
            if (!method.equals("HEAD")) {
                out.write(body);
            }
            out.flush();
            log("http " + s.getRemoteSocketAddress() + " \"" + request + "\" -> " + status
                    + " (" + body.length + " bytes)");
        } catch (Exception e) {
            log("http error: " + e);
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }

    // ---- messages --------------------------------------------------

    /** A reply being built: write fields to out, then c.send(msg). */
    static final class Msg {
        final byte type;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        Msg(int type) {
            this.type = (byte) type;
        }

        byte[] payload() {
            return bytes.toByteArray();
        }
    }

    static final class Account {
        final String name;
        String password;
        final int id = NEXT_ID.getAndIncrement();
        String character;     // null until the player has made one
        short[] look = new short[6];  // hair, pants, hat, shirt, weapon, shoes

        Account(String name, String password) {
            this.name = name;
            this.password = password;
        }
    }

    /**
     * One request from the client (types as in ServerRequests, each payload
     * written there with DataOutputStream). Add a case per message.
     */
    static void handle(Client c, byte type, DataInputStream in) throws IOException {
        if (!Lobby.handle(c, type, in) && !Social.handle(c, type, in) && !Match.handle(c, type, in) && !Media.handle(c, type, in)) {
            c.log("unhandled type=" + type + " len=" + in.available());
        }
    }

    // ---- the game socket -------------------------------------------

    static final class Client implements Runnable {
        final int id;
        final Socket socket;
        DataInputStream in;
        DataOutputStream out;
        final Object writeLock = new Object();
        byte[] key;           // chained key, null until the handshake is sent
        int readIndex;        // cursor for client -> server bytes
        int writeIndex;       // cursor for server -> client bytes
        Account account;      // set by login once handled
        int scale = 1;        // from the client's info (114)
        int zone = -1;        // the zone whose boards the client sees, -1 in the zone list

        Client(int id, Socket socket) {
            this.id = id;
            this.socket = socket;
        }

        void log(String line) {
            StandInServer.log("#" + id + " " + line);
        }

        public void run() {
            CLIENTS.put(id, this);
            log("connected from " + socket.getRemoteSocketAddress());
            try {
                in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());

                // The client's first packet: type -27, unencrypted, 2-byte length.
                byte type = in.readByte();
                byte[] first = new byte[in.readUnsignedShort()];
                in.readFully(first);
                log("recv type=" + type + " len=" + first.length + " (plain)");
                if (type != -27) {
                    log("expected handshake type -27, closing");
                    return;
                }
                handshake();

                while (true) {
                    type = decrypt(in.readByte());
                    int high = decrypt(in.readByte()) & 0xFF;
                    int low = decrypt(in.readByte()) & 0xFF;
                    byte[] data = new byte[high << 8 | low];
                    in.readFully(data);
                    for (int i = 0; i < data.length; i++) {
                        data[i] = decrypt(data[i]);
                    }
                    log("recv type=" + type + " len=" + data.length + " data=" + hex(data, 48));
                    try {
                        handle(this, type, new DataInputStream(new ByteArrayInputStream(data)));
                    } catch (Exception e) {
                        log("error handling type=" + type + ": " + e);
                    }
                }
            } catch (IOException e) {
                log("disconnected (" + e.getClass().getSimpleName() + ")");
            } finally {
                CLIENTS.remove(id);
                try {
                    socket.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
        }

        /** Sends type -27 unencrypted: byte len, len key bytes; then chains our copy. */
        void handshake() throws IOException {
            byte[] raw = new byte[KEY_LENGTH];
            RANDOM.nextBytes(raw);
            byte[] payload = new byte[raw.length + 1];
            payload[0] = (byte) raw.length;
            System.arraycopy(raw, 0, payload, 1, raw.length);
            synchronized (writeLock) {
                out.writeByte(-27);
                out.writeShort(payload.length);
                out.write(payload);
                out.flush();
                byte[] chained = raw.clone();
                for (int i = 0; i < chained.length - 1; i++) {
                    chained[i + 1] ^= chained[i];
                }
                key = chained;
            }
            log("handshake sent type=-27 len=" + payload.length + " key=" + hex(raw, 64)
                    + " chained=" + hex(key, 64));
        }

        byte decrypt(byte b) {
            byte r = (byte) (b ^ key[readIndex++]);
            if (readIndex >= key.length) {
                readIndex = 0;
            }
            return r;
        }

        byte encrypt(byte b) {
            byte r = (byte) (b ^ key[writeIndex++]);
            if (writeIndex >= key.length) {
                writeIndex = 0;
            }
            return r;
        }

        static boolean isLarge(byte type) {
            return type == -90 || type == -120 || type == -31 || type == -41 || type == -55 || type == -54;
        }

        void send(Msg m) throws IOException {
            send(m.type, m.payload());
        }

        void send(byte type, byte[] payload) throws IOException {
            synchronized (writeLock) {
                if (key == null) {
                    throw new IOException("send before handshake");
                }
                out.writeByte(encrypt(type));
                if (isLarge(type)) {
                    // int length and payload go out plain; the cursor moved for the type only
                    out.writeInt(payload.length);
                    out.write(payload);
                } else {
                    if (payload.length > 0xFFFF) {
                        throw new IOException("payload too long for type " + type + ": " + payload.length);
                    }
                    out.writeByte(encrypt((byte) (payload.length >> 8)));
                    out.writeByte(encrypt((byte) payload.length));
                    byte[] enc = new byte[payload.length];
                    for (int i = 0; i < enc.length; i++) {
                        enc[i] = encrypt(payload[i]);
                    }
                    out.write(enc);
                }
                out.flush();
            }
            log("sent type=" + type + " len=" + payload.length + (isLarge(type) ? " (int length, plain payload)" : "")
                    + " data=" + hex(payload, 48));
        }
    }
}
