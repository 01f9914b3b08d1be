/*
 * Loads a binary sprite description, from a resource or a byte array, and draws composite sprites
 * by cutting rectangles out of one image. The data holds frames (rectangles with an id), sprites
 * made of frame ids with offsets, and a table of shorts. draw looks up each part's frame by id and
 * blits it at the given point, optionally mirrored. The image field it draws from is not set by
 * the loaders here.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteData {

    public Image image;
    public Bounds[] frames;
    public DataTable[] sprites;
    public short[] indices;
    public int effectId;

    /**
     * Linear scan: with duplicate ids the first match wins, and a missing id returns null, which
     * the try in draw absorbs by skipping that part.
     */
    private Bounds findFrame(byte id) {
        for (int i = 0; i < this.frames.length; i++) {
            if (this.frames[i].id == id) {
                return this.frames[i];
            }
        }
        return null;
    }

    /**
     * If the resource cannot be opened, the method returns and leaves every field as it was.
     */
    public final void loadResource(String path) {
        DataInputStream stream = null;
        try {
            InputStream raw = ResourceLoader.open(path);
            stream = new DataInputStream(raw);
        } catch (Exception e) {
            return;
        }
        readData(stream);
        try {
            stream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads in order a byte frame count, then five signed bytes per frame (id, x, y, width,
     * height). Next come a short sprite count and, per sprite, a byte part count followed by a
     * short dx, a short dy and a byte frame id for each part, and finally a short count of shorts.
     * Signed bytes limit frame coordinates and sizes to -128..127. Any exception is printed and
     * stops reading, so arrays already created keep null or zero entries past that point.
     */
    private void readData(DataInputStream stream) {
        DataTable entry;
        try {
            byte frameCount = stream.readByte();
            this.frames = new Bounds[frameCount];
            for (int i = 0; i < frameCount; i++) {
                this.frames[i] = new Bounds();
                this.frames[i].id = stream.readByte();
                this.frames[i].x = stream.readByte();
                this.frames[i].y = stream.readByte();
                this.frames[i].width = stream.readByte();
                this.frames[i].height = stream.readByte();
            }

            short spriteCount = stream.readShort();
            this.sprites = new DataTable[spriteCount];
            for (int i = 0; i < spriteCount; i++) {
                entry = new DataTable();
                this.sprites[i] = entry;
                byte partCount = stream.readByte();
                entry.dx = new short[partCount];
                entry.dy = new short[partCount];
                entry.frameIds = new byte[partCount];
                for (int j = 0; j < partCount; j++) {
                    entry.dx[j] = stream.readShort();
                    entry.dy[j] = stream.readShort();
                    entry.frameIds[j] = stream.readByte();
                }
            }

            short indexCount = stream.readShort();
            this.indices = new short[indexCount];
            for (int i = 0; i < indexCount; i++) {
                this.indices[i] = stream.readShort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // a sheet made for one scale: its pixels are used as they are
    public static Image loadSheet(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    public final void loadBytes(byte[] data) {
        // A byte-array stream needs no closing, so the data is read and the stream dropped.
        DataInputStream stream = null;
        stream = new DataInputStream(new ByteArrayInputStream(data));
        readData(stream);
    }

    public final void draw(ScaledGraphics g, int index, int x, int y, int mode) {
        // index must lie within sprites, and only modes 0 and 1 draw anything.
        if (this.sprites == null || this.sprites.length == 0) {
            return;
        }
        DataTable parts = this.sprites[index];
        for (int i = 0; i < parts.dx.length; i++) {
            Bounds frame = this.findFrame(parts.frameIds[i]);
            try {
                // Mode 0 places each part at its offset with no transform.
                if (mode == 0) {
                    g.drawRegion(this.image, frame.x, frame.y, frame.width, frame.height, 0, x + parts.dx[i],
                            y + parts.dy[i], 0);
                }
                // Mode 1 mirrors each region and negates dx, and 16|8 matches the TOP|RIGHT
                // anchors of MIDP Graphics. Each part's right edge therefore sits where its left
                // edge would be unmirrored, flipping the whole sprite around x.
                if (mode == 1) {
                    g.drawRegion(this.image, frame.x, frame.y, frame.width, frame.height,
                            Sprite.TRANS_MIRROR, x - parts.dx[i], y + parts.dy[i], 16 | 8);
                }
            } catch (Exception e) {
                // Ignore draw failures
            }
        }
    }
}
