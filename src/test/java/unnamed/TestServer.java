package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

// Test helper: the server side of NetworkConnection's protocol (key handshake, XOR stream) on a local socket
public final class TestServer {
    private final ServerSocket server;
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    private byte[] key;
    private int readIndex;
    private int writeIndex;

    // on a port below 32768: the client keeps ports in a short
    public TestServer() throws Exception {
        ServerSocket socket = null;
        // nanoTime % 5000 lies in -4999..4999, so the first port is 15001..24999; a port already
        // taken moves on to the next.
        for (int port = 20000 + (int) (System.nanoTime() % 5000); socket == null; port++) {
            try {
                socket = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
            } catch (java.io.IOException e) {
                // taken: the next one
            }
        }
        this.server = socket;
        // A client that never connects fails accept after ten seconds instead of hanging the test.
        this.server.setSoTimeout(10000);
    }

    public int port() {
        return this.server.getLocalPort();
    }

    // accepts the client, reads its plain -27 and answers with the key
    public void accept() throws Exception {
        this.socket = this.server.accept();
        // The same for reads: a missing request throws SocketTimeoutException after ten seconds.
        this.socket.setSoTimeout(10000);
        this.in = new DataInputStream(this.socket.getInputStream());
        this.out = new DataOutputStream(this.socket.getOutputStream());
        // The client's opening message is plain: type -27 with a zero payload length.
        if (this.in.readByte() != -27 || this.in.readUnsignedShort() != 0) {
            throw new IllegalStateException("no handshake");
        }
        byte[] raw = {12, -7, 33, 90, -100, 4};
        // The reply is plain too, since the key is not set yet: type, length 7 (count byte plus 6
        // key bytes), count, key.
        this.out.writeByte(-27);
        this.out.writeShort(raw.length + 1);
        this.out.writeByte(raw.length);
        this.out.write(raw);
        this.out.flush();
        this.key = raw.clone();
        // key[i] becomes the XOR of raw[0] to raw[i].
        for (int i = 0; i < this.key.length - 1; i++) {
            this.key[i + 1] ^= this.key[i];
        }
    }

    // the next request of the given type (others are skipped); its payload to read
    public DataInputStream read(int type) throws Exception {
        while (true) {
            // Every byte of every packet, skipped ones too, passes through decrypt once, so
            // readIndex advances by one per byte received.
            byte t = this.decrypt(this.in.readByte());
            int length = (this.decrypt(this.in.readByte()) & 0xff) << 8 | this.decrypt(this.in.readByte()) & 0xff;
            byte[] data = new byte[length];
            this.in.readFully(data);
            for (int i = 0; i < length; i++) {
                data[i] = this.decrypt(data[i]);
            }
            if (t == type) {
                return new DataInputStream(new ByteArrayInputStream(data));
            }
        }
    }

    public void send(int type, byte[] payload) throws Exception {
        this.send(type, payload, payload.length);
    }

    // a small packet whose header gives the length, which may promise more than the payload holds
    public void send(int type, byte[] payload, int length) throws Exception {
        this.out.writeByte(this.encrypt((byte) type));
        // For these types only the type byte is XORed: the int length and the payload go out
        // plain, and writeIndex advances by one.
        if (type == -90 || type == -120 || type == -31 || type == -41 || type == -55 || type == -54) {
            this.out.writeInt(payload.length);
            this.out.write(payload);
        } else {
            this.out.writeByte(this.encrypt((byte) (length >> 8)));
            this.out.writeByte(this.encrypt((byte) length));
            for (int i = 0; i < payload.length; i++) {
                this.out.writeByte(this.encrypt(payload[i]));
            }
        }
        this.out.flush();
    }

    // the client connects to this server through the server choice
    public void connectClient() throws Exception {
        ServerSelectMenu.names = new String[] {"Local"};
        ServerSelectMenu.hosts = new String[] {"127.0.0.1"};
        ServerSelectMenu.ports = new short[] {(short) this.port()};
        ServerSelectMenu.selected = 0;
        GameCanvas.serverScreen.onAction(1000, null);
        this.accept();
    }

    // fields as DataOutputStream writes them: String as UTF, Byte, Short, Boolean, byte[] as int length and bytes, else int
    public static byte[] bytes(Object... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < fields.length; i++) {
            Object f = fields[i];
            if (f instanceof String) {
                out.writeUTF((String) f);
            } else if (f instanceof Byte) {
                out.writeByte((Byte) f);
            } else if (f instanceof Short) {
                out.writeShort((Short) f);
            } else if (f instanceof Boolean) {
                out.writeBoolean((Boolean) f);
            } else if (f instanceof byte[]) {
                out.writeInt(((byte[]) f).length);
                out.write((byte[]) f);
            } else {
                // Any other field must be an Integer: another type throws ClassCastException, null
                // a NullPointerException.
                out.writeInt((Integer) f);
            }
        }
        return bytes.toByteArray();
    }

    public void close() throws Exception {
        if (this.socket != null) {
            this.socket.close();
        }
        this.server.close();
    }

    /**
     * Reading and writing keep separate positions in the key, each wrapping at its length.
     */
    private byte decrypt(byte b) {
        byte r = (byte) (b ^ this.key[this.readIndex]);
        this.readIndex = (this.readIndex + 1) % this.key.length;
        return r;
    }

    private byte encrypt(byte b) {
        byte r = (byte) (b ^ this.key[this.writeIndex]);
        this.writeIndex = (this.writeIndex + 1) % this.key.length;
        return r;
    }
}
