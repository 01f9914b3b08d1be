package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataPacket {
    public byte              type;
    private ByteArrayOutputStream bas     = null;
    public DataOutputStream  dos     = null;
    public ByteArrayInputStream bis     = null;
    public DataInputStream   dis     = null;

    public DataPacket(byte type) {
        this.type = type;
        this.bas = new ByteArrayOutputStream();
        this.dos = new DataOutputStream(this.bas);
    }

    public DataPacket(byte type, byte[] data) {
        this.type = type;
        this.bis = new ByteArrayInputStream(data);
        this.dis = new DataInputStream(this.bis);
    }

    public DataPacket() {
    }

    public final byte[] toByteArray() {
        return this.bas.toByteArray();
    }

    public final void close() {
        try {
            if (this.dis != null) {
                this.dis.close();
            }

            if (this.dos != null) {
                this.dos.close();
            }
        } catch (IOException e) {
        }

    }

    public static byte[] readByteArray(DataInputStream dataInputStream) {
        try {
            final int len = dataInputStream.readInt();
            (new StringBuffer("lent byte array= ")).append(len).toString();
            byte[] bytes = new byte[len];

            dataInputStream.read(bytes);

            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
