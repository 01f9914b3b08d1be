import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

// Stand-in server: icons and effect data. Answers -41 (an icon) and -112 (an effect's data) and places the effects it
// has on a match screen; icons and effect sheets are drawn here at the client's scale (its 114, kept by Lobby in
// Client.scale), the effect data are the files stubs/effects/<id>.dat (SpriteData.readData's format).
// Returns false for the requests it does not answer.
final class Media {
    static final File EFFECTS = new File("stubs/effects");

    static boolean handle(StandInServer.Client c, byte type, DataInputStream in) throws IOException {
        switch (type) {
            case -41: {
                short id = in.readShort();
                StandInServer.Msg m = new StandInServer.Msg(-41);
                m.out.writeShort(id);
                writeBytes(m, png(icon(id, c.scale)));
                c.send(m);
                return true;
            }
            case -112: {
                short id = in.readShort();
                File file = new File(EFFECTS, id + ".dat");
                if (!file.isFile()) {
                    c.log("no data for effect " + id);
                    return true;
                }
                byte[] data = Files.readAllBytes(file.toPath());
                StandInServer.Msg m = new StandInServer.Msg(-120);
                m.out.writeShort(id);
                writeBytes(m, data);
                writeBytes(m, png(sheet(data, c.scale)));
                c.send(m);
                return true;
            }
            default:
                return false;
        }
    }

    /** Places each effect this server has data for above the ground of a map mapWidth wide, one to each equal part (-121). */
    static void placeEffects(StandInServer.Client c, int mapWidth, int groundY) throws IOException {
        String[] names = EFFECTS.list((dir, name) -> name.endsWith(".dat"));
        if (names == null) {
            return;
        }
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++) {
            StandInServer.Msg m = new StandInServer.Msg(-121);
            m.out.writeShort(Integer.parseInt(names[i].substring(0, names[i].length() - 4)));
            m.out.writeShort(mapWidth * (2 * i + 1) / (2 * names.length));
            m.out.writeShort(groundY - 40 - 40 * i);
            m.out.writeByte(1);
            m.out.writeByte(-1);
            m.out.writeShort(20 + 20 * i);
            c.send(m);
        }
    }

    static void writeBytes(StandInServer.Msg m, byte[] bytes) throws IOException {
        m.out.writeInt(bytes.length);
        m.out.write(bytes);
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** A 16 x 16 icon (times the scale): a flat shape and colour that follow from the id. */
    static BufferedImage icon(int id, int scale) {
        int size = 16 * scale;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((id * 0.161f) % 1f, 0.8f, 0.9f));
        int margin = scale;
        int side = size - 2 * margin;
        switch (id % 4) {
            case 0:
                g.fillRect(margin, margin, side, side);
                break;
            case 1:
                g.fillOval(margin, margin, side, side);
                break;
            case 2:
                g.fillPolygon(new int[] {size / 2, size - margin, margin}, new int[] {margin, size - margin, size - margin}, 3);
                break;
            default:
                g.fillPolygon(new int[] {size / 2, size - margin, size / 2, margin}, new int[] {margin, size / 2, size - margin, size / 2}, 4);
        }
        g.dispose();
        return image;
    }

    /** The sheet an effect's data cuts: each frame rectangle of the data filled in its own flat colour. */
    static BufferedImage sheet(byte[] data, int scale) {
        int n = data[0];
        int w = 1;
        int h = 1;
        for (int i = 0; i < n; i++) {
            w = Math.max(w, data[2 + i * 5] + data[4 + i * 5]);
            h = Math.max(h, data[3 + i * 5] + data[5 + i * 5]);
        }
        BufferedImage image = new BufferedImage(w * scale, h * scale, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < n; i++) {
            int offset = 1 + i * 5;
            g.setColor(Color.getHSBColor(0.55f + 0.1f * data[offset], 0.7f, 0.8f));
            g.fillRect(data[offset + 1] * scale, data[offset + 2] * scale, data[offset + 3] * scale, data[offset + 4] * scale);
        }
        g.dispose();
        return image;
    }
}
