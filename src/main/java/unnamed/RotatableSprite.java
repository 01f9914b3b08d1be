/*
 * Draws one frame from a strip of equal-sized frames stacked vertically in one image, through int
 * and float overloads that behave the same. On the plain path the frame index picks a vertical
 * offset into the strip. On the rotatable path the index becomes an angle: quarter turns draw the
 * base image with a rotation transform, and other angles draw a per-frame image from
 * rotatedFrames.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RotatableSprite {
    private Image      image;
    public int                   frameWidth, frameHeight;
    private boolean              rotatable;
    /**
     * Top row of each frame inside the image, i * frameHeight.
     */
    private int[]                frameOffsets;
    public int                   frameCount;
    private int                  imageHeight;
    private Image[]              rotatedFrames;

    public RotatableSprite(Image img, int fw, int fh) {
        this.image = img;
        this.frameWidth = fw;
        this.frameHeight = fh;

        // frames are stacked vertically
        this.imageHeight = ScaledGraphics.getScaledHeight(this.image);
        // Rounds down, so spare rows are never drawn; for example, scaled height 100 with frame
        // height 32 gives 3 frames.
        this.frameCount = imageHeight / this.frameHeight;
        this.frameOffsets = new int[this.frameCount];
        for (int i = 0; i < this.frameCount; i++) {
            this.frameOffsets[i] = i * this.frameHeight;
        }
    }

    public final void draw(int frame, int x, int y, int transform, int anchor, ScaledGraphics g) {
        if (!this.rotatable) {
            // A frame index outside 0..frameCount-1 draws nothing.
            if (frame >= 0 && frame < this.frameCount) {
                g.drawRegion(this.image, 0, this.frameOffsets[frame], this.frameWidth, this.frameHeight, transform, x, y, anchor);
            }
        } else if (frame >= 0 && frame < this.frameCount) {
            // The angle step is the integer 360 / frameCount; for example, 8 frames give 45
            // degrees, so frame 2 is 90 and frame 3 is 135.
            int degree = frame * (360 / this.frameCount);
            if (degree == 0) {
                // The zero angle draws the whole image centred (anchor 3), ignoring the given
                // transform and anchor.
                g.drawImage(this.image, x, y, 3);
            } else if (degree == 90) {
                g.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, Sprite.TRANS_ROT90, x, y, anchor);
            } else if (degree == 270) {
                g.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, Sprite.TRANS_ROT270, x, y, anchor);
            } else if (degree == 180) {
                g.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, Sprite.TRANS_ROT180, x, y, anchor);
            } else {
                // For angles that are not quarter turns, rotatedFrames must hold an image at this
                // frame index.
                g.drawRegion(this.rotatedFrames[frame], 0, 0, this.frameWidth, this.frameHeight, transform, x, y, anchor);
            }
        }
    }

    /**
     * Same steps as the int overload, passing float positions through to ScaledGraphics.
     */
    public final void draw(int frame, float x, float y, int transform, int anchor, ScaledGraphics g) {
        if (!this.rotatable) {
            if (frame >= 0 && frame < this.frameCount) {
                g.drawRegion(this.image, 0, this.frameOffsets[frame], this.frameWidth, this.frameHeight, transform, x, y, anchor);
            }
        } else if (frame >= 0 && frame < this.frameCount) {
            int degree = frame * (360 / this.frameCount);
            if (degree == 0) {
                g.drawImage(this.image, x, y, 3);
            } else if (degree == 90) {
                g.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, Sprite.TRANS_ROT90, x, y, anchor);
            } else if (degree == 270) {
                g.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, Sprite.TRANS_ROT270, x, y, anchor);
            } else if (degree == 180) {
                g.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, Sprite.TRANS_ROT180, x, y, anchor);
            } else {
                g.drawRegion(this.rotatedFrames[frame], 0, 0, this.frameWidth, this.frameHeight, transform, x, y, anchor);
            }
        }
    }

}
