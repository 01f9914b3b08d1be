/*
 * Represents one tappable menu entry, drawn either as an icon or as a text label on a normal or
 * pressed button image. handlePointer, run against the current pointer state, sets the pressed
 * look and reports a finished tap inside the hit box. activate then notifies GameCanvas and passes
 * actionId and actionArg to the listener. The hit box defaults to GameScreen's button size.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuItem {
    public String label;
    public int actionId;
    public int posX;
    public int posY;
    public int hitWidth;
    public int hitHeight;
    public ActionCallback listener;
    public Image icon;
    public String[] lines;
    public Object actionArg;
    public static Image closeImage;
    public static Image backImage;
    private boolean pressed;

    /**
     * Only this constructor sets a listener, so items built with the others call none unless
     * listener is assigned later.
     */
    public MenuItem(String label, ActionCallback listener, int actionId, Object actionArg) {
        this.posX = this.posY = 0;
        this.hitWidth = GameScreen.buttonWidth;
        this.hitHeight = GameScreen.buttonHeight;
        this.pressed = false;
        this.label = label;
        this.actionId = actionId;
        this.listener = listener;
        this.actionArg = actionArg;
    }

    public MenuItem(String label, int actionId) {
        this.posX = this.posY = 0;
        this.hitWidth = GameScreen.buttonWidth ;
        this.hitHeight = GameScreen.buttonHeight;
        this.pressed = false;
        this.label = label;
        this.actionId = actionId;
    }

    public MenuItem(String label, int actionId, int posX, int posY) {
        this.posX = this.posY = 0;
        this.hitWidth = GameScreen.buttonWidth ;
        this.hitHeight = GameScreen.buttonHeight;
        this.pressed = false;
        this.label = label;
        this.actionId = actionId;
        this.posX = posX;
        this.posY = posY;
    }

    public final void activate() {
        GameCanvas.onMenuActivate();
        // With actionId 0 or below, or with no listener, activation only notifies GameCanvas.
        if (this.actionId > 0 && this.listener != null) {
            this.listener.onAction(this.actionId, this.actionArg);
        }
    }

    public final void paint(ScaledGraphics g) {
        if (this.icon != null) {
            g.drawImage(this.icon, this.posX, this.posY, 0);
            // The pressed highlight is centred 11,11 into the close icon and 17,11 into any other
            // icon.
            if (this.pressed) {
                if (this.icon == closeImage) {
                    g.drawImage(GameData.pressedHighlight, this.posX + 11, this.posY + 11, 3);
                } else {
                    g.drawImage(GameData.pressedHighlight, this.posX + 17, this.posY + 11, 3);
                }
            }
        } else {
            // An empty label gets no button image, but drawString is still called; the text starts
            // 38 pixels right of and 7 pixels below posX and posY.
            if (!"".equals(this.label)) {
                if (!this.pressed) {
                    g.drawImage(GameScreen.normalBackground0, this.posX, this.posY, 0);
                } else {
                    g.drawImage(GameScreen.normalBackground1, this.posX, this.posY, 0);
                }
            }

            FontManager.menuFont.drawString(g, this.label, this.posX + 38, this.posY + 7, 2);
        }

    }

    public final boolean handlePointer() {
        // pressed is cleared on every call, so it shows only while the pointer is held inside the
        // box.
        this.pressed = false;
        if (GameCanvas.isPointerIn(this.posX, this.posY, this.hitWidth, this.hitHeight)) {
            if (GameCanvas.pointerDown) {
                this.pressed = true;
            }

            // A tap counts only when pointerReleased and pointerPressed are both set while the
            // pointer is inside the box.
            if (GameCanvas.pointerReleased && GameCanvas.pointerPressed) {
                return true;
            }
        }

        return false;
    }

    static {
        // Both images load when the class is first initialized; paint compares icon with
        // closeImage by reference to choose the highlight offset.
        closeImage = GameCanvas.loadImage("/close.png");
        backImage = GameCanvas.loadImage("/back.png");
    }
}
