/*
 * Wraps a typed message body that is either written or read. The one-argument constructor opens an
 * in-memory output stream whose bytes getData returns. The two-argument constructor reads from a
 * given byte array instead, and close shuts whichever of the two streams exists.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {
    public byte              type;
    private ByteArrayOutputStream bas     = null;
    public DataOutputStream  out     = null;
    public ByteArrayInputStream bis     = null;
    public DataInputStream   reader     = null;

    public Packet(byte type) {
        this.type = type;
        this.bas = new ByteArrayOutputStream();
        this.out = new DataOutputStream(this.bas);
    }

    public Packet(byte type, byte[] data) {
        this.type = type;
        this.bis = new ByteArrayInputStream(data);
        this.reader = new DataInputStream(this.bis);
    }

    public Packet() {
    }

    /**
     * Returns a copy of every byte written so far through out.
     */
    public final byte[] getData() {
        return this.bas.toByteArray();
    }

    public final void close() {
        try {
            if (this.reader != null) {
                this.reader.close();
            }

            if (this.out != null) {
                this.out.close();
            }
        } catch (IOException e) {
        }

    }

    /**
     * Reads a four-byte big-endian length, allocates an array of that size and fills it with one
     * read call. For example, 00 00 00 03 followed by data gives a three-byte array. On any
     * exception it prints the trace and returns null.
     */
    public static byte[] readByteArray(DataInputStream dataInputStream) {
        try {
            final int len = dataInputStream.readInt();
            byte[] bytes = new byte[len];

            dataInputStream.read(bytes);

            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
