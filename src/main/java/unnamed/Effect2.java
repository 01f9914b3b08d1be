/*
 * Short-lived visual effects, each adding itself to GameData.effects when it is built. update()
 * advances its frame and removes it from that list when its type's end condition is met, and
 * draw() renders it by type. The type byte picks the sprite sheet, frame pace, lifetime and draw
 * offsets. Player-bound types re-read a PlayerManager.players entry on every update. The sheets
 * are loaded once when the class is initialized and are shared by all instances.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Effect2
{

    public static Image ex3Image;
    public static Image teleportImage;
    public static Image waterBumImage;
    public static Image effImage;
    public static Image tangHinhImage;
    public static Image rainImage;
    public static Image bombImage;
    public static Image freezeImage;
    public static Image iceImage;
    public static Image poisonCloudImage;
    public static Image smokeBombImage;
    public static Image poisonAttackImage;
    /**
     * Stays null when the constructor assigns no sheet for the type and kind, such as types 12 or
     * 16 from the first constructor.
     */
    public RotatableSprite animation;
    public int x;
    public int y;
    /**
     * Used only by type 5: the y at which it is removed, 50 pixels above its shifted start.
     */
    public int stopY;
    /**
     * Counts update calls toward the next frame. A frame advances once this exceeds frameDelay, so
     * each frame lasts frameDelay + 1 counted calls.
     */
    public int frameTick;
    public int frame = 0;
    /**
     * Index into PlayerManager.players for effects that follow a player. For type 4 it is also
     * compared with GameData.myIndex in draw().
     */
    public byte targetIndex;
    /**
     * For type 4, kinds 4 and 34 mean a looping sprite shown to the target's team, and kind 3 ends
     * when the player stops being visible.
     */
    public byte targetType;
    public byte type;
    public short damage;
    public int frameDelay = 1;

    /**
     * Runs once when the class is first used, so every instance draws from these shared images.
     * Type 11 uses a sheet from Effect3 instead.
     */
    static 
    {
        ex3Image = GameCanvas.loadImage("/eff/ex3.png");
        teleportImage = GameCanvas.loadImage("/eff/teleport_eff.png");
        waterBumImage = GameCanvas.loadImage("/eff/waterBum.png");
        effImage = GameCanvas.loadImage("/eff/Eff.png");
        tangHinhImage = GameCanvas.loadImage("/eff/tangHinhEffect.png");
        rainImage = GameCanvas.loadImage("/eff/mua.png");
        bombImage = GameCanvas.loadImage("/eff/bomnguyentu.png");
        GameCanvas.loadImage("/eff/electric.png");
        GameCanvas.loadImage("/eff/electric2.png");
        freezeImage = GameCanvas.loadImage("/eff/freeze.png");
        iceImage = GameCanvas.loadImage("/eff/dongbang.png");
        poisonCloudImage = GameCanvas.loadImage("/eff/khoidoc.png");
        smokeBombImage = GameCanvas.loadImage("/eff/thuocno.png");
        poisonAttackImage = GameCanvas.loadImage("/eff/poison-attack.png");
    }

    public Effect2(int posX, int posY, byte effectType)
    {
        x = posX;
        y = posY;
        type = effectType;
        // Only the sheet is chosen here, and types without a case keep a null animation. Types 0,
        // 8, 9 and 13 share ex3Image with the same size arguments and differ only in update pace
        // and draw layout.
        switch(effectType)
        {
        default:
            break;

        case 10:
            animation = new RotatableSprite(poisonAttackImage, 12, 12);
            break;

        case 14:
            animation = new RotatableSprite(freezeImage, 40, 40);
            break;

        case 15:
            animation = new RotatableSprite(poisonCloudImage, 32, 32);
            break;

        case 8:
            animation = new RotatableSprite(ex3Image, 59, 64);
            break;

        case 6:
            animation = new RotatableSprite(rainImage, 13, 7);
            break;

        case 0:
            animation = new RotatableSprite(ex3Image, 59, 64);
            break;

        case 13:
            animation = new RotatableSprite(ex3Image, 59, 64);
            break;

        case 2:
            animation = new RotatableSprite(waterBumImage, 32, 48);
            break;

        case 1:
            animation = new RotatableSprite(teleportImage, 32, 32);
            break;

        case 9:
            animation = new RotatableSprite(ex3Image, 59, 64);
            break;

        case 11:
            animation = new RotatableSprite(Effect3.khoiImage, 27, 27);
            break;

        case 7:
            animation = new RotatableSprite(bombImage, 48, 62);
            break;
        }
        GameData.effects.addElement(this);
    }

    /**
     * Builds player-bound effects. playerIndex and targetKind are kept for update() and draw(),
     * and amount is the value EffectDrawer renders for types 4 and 5.
     */
    public Effect2(int posX, int posY, byte effectType, byte playerIndex, byte targetKind, short amount)
    {
        x = posX;
        y = posY;
        damage = amount;
        type = effectType;
        targetType = targetKind;
        targetIndex = playerIndex;
        if(effectType == 3)
        {
            animation = new RotatableSprite(effImage, 40, 40);
        } else
        if(effectType == 5)
        {
            // Type 5 starts 24 pixels above the given point and ends 50 pixels higher. Rising 1
            // pixel per update, it is removed on the 51st counted call.
            y -= 24;
            stopY = y - 50;
        }
        // These checks run after the type test, so kind 4 or 34 replaces any sheet chosen above.
        if(targetKind == 4)
        {
            animation = new RotatableSprite(tangHinhImage, 24, 32);
        }
        if(targetKind == 34)
        {
            animation = new RotatableSprite(tangHinhImage, 24, 32);
        }
        GameData.effects.addElement(this);
    }

    public final void update()
    {
        // During the blink phase nothing advances: no frame step, no movement and no removal.
        if(GameScreen.isBlinkPhase())
        {
            return;
        }
        switch(type)
        {
        default:
            break;

        // The delay is set before counting, so each frame takes 4 calls. Frame reaches 3 after 12
        // calls, and the effect is removed on the next one.
        case 7:
            if(frame == 3)
            {
                GameData.effects.removeElement(this);
                return;
            } else
            {
                frameDelay = 3;
                break;
            }

        case 0:
        case 11:
        case 13:
            if(frame == 5)
            {
                GameData.effects.removeElement(this);
                return;
            }
            break;

        // Follows the player 13 pixels above their position and freezes in place if the slot is
        // null. Kinds 4 and 34 loop frames 0 to 3 until the player dies. Kind 3 ends once the
        // player is not visible, and other kinds only follow.
        case 4:
            if(PlayerManager.players[targetIndex] != null)
            {
                x = PlayerManager.players[targetIndex].posX;
                y = PlayerManager.players[targetIndex].posY - 13;
                if(targetType != 4 && targetType != 34)
                {
                    if(targetType == 3 && !PlayerManager.players[targetIndex].visible)
                    {
                        GameData.effects.removeElement(this);
                        return;
                    }
                } else
                {
                    if(!PlayerManager.players[targetIndex].alive)
                    {
                        GameData.effects.removeElement(this);
                        return;
                    }
                    if(frame == 4)
                    {
                        frame = 0;
                    }
                }
            }
            break;

        // At the default delay of 1, four frames of two calls each pass before frame hits 4 and
        // the effect is removed.
        case 3:
            if(PlayerManager.players[targetIndex] != null)
            {
                x = PlayerManager.players[targetIndex].posX;
                y = PlayerManager.players[targetIndex].posY;
            }
            if(frame == 4)
            {
                GameData.effects.removeElement(this);
                return;
            }
            break;

        case 1:
            if(frame == 4)
            {
                GameData.effects.removeElement(this);
                return;
            }
            break;

        case 5:
            if(PlayerManager.players[targetIndex] != null)
            {
                x = PlayerManager.players[targetIndex].posX;
            }
            y--;
            if(y < stopY)
            {
                GameData.effects.removeElement(this);
                return;
            }
            break;

        case 6:
            if(frame == 2)
            {
                GameData.effects.removeElement(this);
            }
            break;

        case 2:
            if(frame == 4)
            {
                GameData.effects.removeElement(this);
                return;
            }
            break;

        // Types 8 and 9 run at 3 calls per frame and end when frame reaches 7, after 21 counted
        // calls.
        case 9:
        case 8:
            frameDelay = 2;
            if(frame == 7)
            {
                GameData.effects.removeElement(this);
                return;
            }
            break;

        case 10:
            if(frame == 3)
            {
                GameData.effects.removeElement(this);
                return;
            }
            break;

        case 14:
            frameDelay = 2;
            if(frame == 4)
            {
                GameData.effects.removeElement(this);
            }
            break;

        case 15:
            frameDelay = 2;
            if(frame == 4)
            {
                GameData.effects.removeElement(this);
            }
            break;
        }
        // Reached by every call that did not return above. With frameDelay 1, frameTick goes 1, 2,
        // and the frame advances on every second call.
        frameTick++;
        if(frameTick > frameDelay)
        {
            frame++;
            frameTick = 0;
        }
    }

    /**
     * Most sprite types draw 12 pixels above y. Type 10 draws 6 above, type 6 draws 5 above, and
     * type 2 draws 6 below with a different last argument. Types 12, 16 and any unlisted type draw
     * nothing.
     */
    public final void draw(ScaledGraphics g)
    {
        switch(type)
        {
        case 12:
        case 16:
        default:
            break;

        case 10:
            animation.draw(frame, x, y - 6, 0, 3, g);
            break;

        case 14:
            animation.draw(frame, x, y - 12, 0, 3, g);
            break;

        case 15:
            animation.draw(frame, x, y - 12, 0, 3, g);
            break;

        case 5:
            // Renders the stored damage through EffectDrawer instead of a sprite, 8 pixels left of
            // x.
            EffectDrawer.draw(g, damage, x - 8, y);
            break;

        case 0:
        case 8:
        case 9:
        case 11:
        case 1:
        case 3:
        case 7:
            animation.draw(frame, x, y - 12, 0, 3, g);
            break;

        // Draws nine copies of one frame: the centre, four at diagonal offsets of 10 and four at
        // straight offsets of 20, forming a diamond.
        case 13:
            animation.draw(frame, x, y - 12, 0, 3, g);
            animation.draw(frame, x + 10, y - 12 + 10, 0, 3, g);
            animation.draw(frame, x - 10, y - 12 + 10, 0, 3, g);
            animation.draw(frame, x + 10, y - 12 - 10, 0, 3, g);
            animation.draw(frame, x - 10, y - 12 - 10, 0, 3, g);
            animation.draw(frame, x, y - 12 + 20, 0, 3, g);
            animation.draw(frame, x, y - 12 - 20, 0, 3, g);
            animation.draw(frame, x + 20, y - 12, 0, 3, g);
            animation.draw(frame, x - 20, y - 12, 0, 3, g);
            break;

        case 6:
            animation.draw(frame, x, y - 5, 0, 3, g);
            break;

        case 2:
            animation.draw(frame, x, y + 6, 0, 33, g);
            break;

        case 4:
            if(PlayerManager.players[targetIndex] == null)
            {
                return;
            }
            // Kinds other than 4 and 34 show only the damage value, and only after the player has
            // died, on 7 of every 10 frames. Kinds 4 and 34 are hidden unless the target is the
            // local player or on the local player's team. They then draw the sprite every frame
            // and the value on 7 of every 10.
            if(targetType != 4 && targetType != 34)
            {
                if(!PlayerManager.players[targetIndex].alive && GameCanvas.frameCount % 10 > 2)
                {
                    EffectDrawer.draw(g, damage, x - 8, y - 37);
                    return;
                }
                return;
            } else if(PlayerManager.players[targetIndex].team != PlayerManager.players[GameData.myIndex].team && targetIndex != GameData.myIndex)
            {
                return;
            }
            animation.draw(frame, x, y - 2, 0, 3, g);
            if(GameCanvas.frameCount % 10 > 2)
            {
                EffectDrawer.draw(g, damage, x - 8, y - 37);
                return;
            }
            break;
        }
    }
}
