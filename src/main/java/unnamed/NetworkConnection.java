/*
 * Single shared client connection. connect runs a worker thread that opens a Session, starts the
 * send-queue and reader threads, writes a plain packet of type -27 and clears connecting. A
 * watchdog reports failure if connecting is still set after 20 seconds. The reader passes packets
 * to listener, except the -27 reply, which supplies the key. After that, both directions XOR each
 * byte with the key at a rotating index. send only queues packets, and the queue thread writes
 * them once encrypted is set. The flags, key and indices are shared across these threads, and
 * cleanup resets them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public final class NetworkConnection
{
    public static NetworkConnection instance = new NetworkConnection();
    private DataOutputStream output;
    public DataInputStream input;
    public Lock listener;
    private Session session;
    public boolean running;
    public boolean connecting;
    private final SendQueue sendQueue = new SendQueue();
    public Thread connectThread;
    public Thread readThread;
    /**
     * Each packet adds its payload length plus 5 to the sent and received counters.
     */
    public int bytesSent;
    public int bytesReceived;
    public boolean encrypted;
    /**
     * Null until the handshake packet arrives; cleanup nulls it again.
     */
    public byte[] key = null;
    /**
     * Separate key positions for reading and writing. Both stay below key.length, which the
     * handshake reads as a signed byte.
     */
    private byte readKeyIndex;
    private byte writeKeyIndex;
    public long connectTime;
    /**
     * Set by the watchdog so the connect thread does not report a failure a second time.
     */
    public static boolean timedOut;
    
    // Holds outgoing packets and writes them once the session key has arrived
    private final class SendQueue implements Runnable
    {
        /**
         * Packets wait here in arrival order. The queue is not cleared by cleanup, so packets left
         * over are written after a later connection's handshake.
         */
        private final Vector queue = new Vector();
        
        public final void add(final Packet packet) {
            this.queue.addElement(packet);
        }
        
        public final void run() {
            // Polls every 10 ms while running and writes only after the key is set. write catches
            // its own IOException, so a failed packet is already removed and is not retried.
            while (running) {
                try {
                    if (encrypted) {
                        while (this.queue.size() > 0) {
                            final Packet packet = (Packet) this.queue.elementAt(0);
                            this.queue.removeElementAt(0);
                            write(packet);
                        }
                    }
                    try {
                        Thread.sleep(10L);
                    }
                    catch (InterruptedException ex) {}
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    public static NetworkConnection getInstance() {
        return NetworkConnection.instance;
    }
    
    public final void connect(final String host, final int port) {
        System.out.println(new StringBuffer("connect to ").append(host).append(" port ").append(port).toString());
        // Ignored while a connection is open or being opened.
        if (!this.running && !this.connecting) {
            this.encrypted = false;
            this.session = null;
            this.connectThread = new Thread(new Runnable() {
                public final void run() {
                    NetworkConnection.timedOut = false;
                    // Gives up if the connection is still pending after 20 seconds
                    new Thread(new Runnable() {
                        public final void run() {
                            try {
                                Thread.sleep(20000L);
                            }
                            catch (InterruptedException ex) {}
                            // The watchdog acts only if open has not finished. session may still
                            // be null here, and the catch absorbs the failure.
                            if (connecting) {
                                try {
                                    session.close();
                                }
                                catch (Exception ex) {}
                                NetworkConnection.timedOut = true;
                                connecting = false;
                                running = false;
                                listener.onConnectFailed();
                            }
                        }
                    }).start();
                    // connecting is set only after the watchdog starts. open clears it once the
                    // handshake request is written.
                    connecting = true;
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                    running = true;
                    try {
                        this.open(host, port);
                        listener.onConnected();
                    }
                    catch (Exception ex) {
                        try {
                            Thread.sleep(500L);
                        }
                        catch (InterruptedException ex2) {}
                        // After a watchdog timeout, the watchdog has already closed the session
                        // and called onConnectFailed.
                        if (NetworkConnection.timedOut) {
                            return;
                        }
                        if (listener != null) {
                            close();
                            listener.onConnectFailed();
                        }
                    }
                }
                
                // The reader starts before the handshake request is written, so the key reply is
                // caught. connectTime is taken after the reader starts and decides between lost
                // and failed reports.
                private void open(final String address, final int portNumber) throws Exception {
                    session = new Session(address, portNumber);
                    output = session.getOutputStream();
                    input = session.getInputStream();
                    new Thread(sendQueue).start();
                    readThread = new Thread(new Runnable() {
                        public final void run() {
                            try {
                                Packet packet;
                                // An exception from the listener is printed and the loop goes on.
                                // An exception from read ends the loop.
                                while (running && (packet = this.read()) != null) {
                                    try {
                                        if (packet.type == -27) {
                                            this.handshake(packet);
                                            continue;
                                        }
                                        listener.onMessage(packet);
                                    }
                                    catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            catch (Exception ex) {}
                            // running is still true only when the stream failed by itself. close()
                            // sets it false first, so a deliberate close reports nothing. A drop
                            // within 500 ms of connectTime counts as a failed connect.
                            if (running) {
                                if (listener != null) {
                                    if (System.currentTimeMillis() - connectTime > 500L) {
                                        listener.onConnectionLost();
                                    }
                                    else {
                                        listener.onConnectFailed();
                                    }
                                }
                                if (session != null) {
                                    cleanup();
                                }
                            }
                        }
                        
                        // Reads the session key; each byte is chained with the one before it
                        private void handshake(final Packet packet) throws IOException {
                            final byte length = packet.reader.readByte();
                            key = new byte[length];
                            for (int i = 0; i < length; ++i) {
                                key[i] = packet.reader.readByte();
                            }
                            // Each byte becomes the XOR of itself and all earlier bytes: raw 1, 2,
                            // 4 becomes 1, 3, 7.
                            for (int i = 0; i < key.length - 1; ++i) {
                                key[i + 1] ^= key[i];
                            }
                            // From here on, read decrypts incoming bytes and the send queue starts
                            // writing.
                            encrypted = true;
                        }
                        
                        private Packet readLarge(final byte type) throws Exception {
                            // The 4-byte size and the payload are read without decryption, so the
                            // read key index advances only for the type byte.
                            final int size = input.readInt();
                            System.out.println(new StringBuffer("SIZE INT =  ").append(size).toString());
                            final byte[] data = new byte[size];
                            int count = 0;
                            int offset = 0;
                            // read may return fewer bytes than asked, so the loop continues until
                            // the buffer is full. A return of -1 ends it with EOFException.
                            while (count != -1 && offset < size) {
                                if ((count = input.read(data, offset, size - offset)) > 0) {
                                    offset += count;
                                }
                            }
                            if (count == -1) {
                                throw new EOFException();
                            }
                            bytesReceived += 5 + offset;
                            return new Packet(type, data);
                        }
                        
                        private Packet read() throws Exception {
                            // Each byte consumes one key position, in the order type, length high,
                            // length low, payload. With a 3-byte key, the payload starts again at
                            // key index 0.
                            byte type = input.readByte();
                            if (encrypted) {
                                type = decrypt(type);
                            }
                            // These types carry an int length and a payload that is not decrypted
                            if (type != -90 && type != -120 && type != -31 && type != -41 && type != -55 && type != -54) {
                                int length;
                                if (encrypted) {
                                    final byte high = input.readByte();
                                    final byte low = input.readByte();
                                    // The two length bytes are decrypted separately and joined
                                    // high-first into an unsigned 16-bit length.
                                    length = (decrypt(high) & 0xFF) << 8 | (decrypt(low) & 0xFF);
                                }
                                else {
                                    length = input.readUnsignedShort();
                                }
                                final byte[] data = new byte[length];
                                int count = 0;
                                int offset = 0;
                                while (count != -1 && offset < length) {
                                    if ((count = input.read(data, offset, length - offset)) > 0) {
                                        offset += count;
                                    }
                                }
                                if (count == -1) {
                                    throw new EOFException();
                                }
                                bytesReceived += 5 + offset;
                                if (encrypted) {
                                    for (int i = 0; i < data.length; ++i) {
                                        data[i] = decrypt(data[i]);
                                    }
                                }
                                return new Packet(type, data);
                            }
                            return this.readLarge(type);
                        }
                    });
                    readThread.start();
                    connectTime = System.currentTimeMillis();
                    // Written directly rather than queued, before any key exists, so it goes out
                    // unencrypted.
                    write(new Packet((byte)(-27)));
                    connecting = false;
                }
            });
            this.connectThread.start();
        }
    }
    
    /**
     * Only queues the packet; nothing goes out before the key arrives.
     */
    public final void send(final Packet packet) {
        this.sendQueue.add(packet);
    }
    
    /**
     * Synchronized so the handshake write and the queue thread do not interleave bytes, and so
     * cleanup cannot clear the key in the middle of a packet.
     */
    private synchronized void write(final Packet packet) throws IOException {
        final byte[] data = packet.getData();
        try {
            if (this.encrypted) {
                final byte type = this.encrypt(packet.type);
                this.output.writeByte(type);
            }
            else {
                this.output.writeByte(packet.type);
            }
            if (data != null) {
                final int length = data.length;
                if (this.encrypted) {
                    final byte high = this.encrypt((byte)(length >> 8));
                    this.output.writeByte(high);
                    final byte low = this.encrypt((byte)(length & 0xFF));
                    this.output.writeByte(low);
                }
                else {
                    this.output.writeShort(length);
                }
                if (this.encrypted) {
                    for (int i = 0; i < data.length; ++i) {
                        // Encrypts the array returned by getData in place.
                        data[i] = this.encrypt(data[i]);
                    }
                }
                this.output.write(data);
                this.bytesSent += 5 + data.length;
            }
            else {
                // A packet with no data gets a plain zero length, written without using any key
                // positions.
                this.output.writeShort(0);
                this.bytesSent += 5;
            }
            this.output.flush();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    private byte decrypt(final byte value) {
        // XORs with the key byte at the current read index, which then wraps modulo the key
        // length: 0, 1, 2, then back to 0 for a 3-byte key.
        final byte result = (byte)(this.key[this.readKeyIndex++] & 0xFF ^ value & 0xFF);
        if (this.readKeyIndex >= this.key.length) {
            this.readKeyIndex %= this.key.length;
        }
        return result;
    }
    
    private byte encrypt(final byte value) {
        // Same as decrypt, but advances the separate write index.
        final byte result = (byte)(this.key[this.writeKeyIndex++] & 0xFF ^ value & 0xFF);
        if (this.writeKeyIndex >= this.key.length) {
            this.writeKeyIndex %= this.key.length;
        }
        return result;
    }
    
    public final void close() {
        this.cleanup();
    }
    
    private void cleanup() {
        // not while write() is encrypting with the key; nothing is encrypted after it
        synchronized (this) {
            this.encrypted = false;
            this.key = null;
            this.readKeyIndex = 0;
            this.writeKeyIndex = 0;
        }
        try {
            // running is cleared before the streams are closed, so the reader thread's failure
            // check sees false and reports nothing.
            this.running = false;
            this.connecting = false;
            if (this.session != null) {
                this.session.close();
                this.session = null;
            }
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            this.readThread = null;
            // Only a hint to reclaim the closed streams; the runtime may ignore it.
            System.gc();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
