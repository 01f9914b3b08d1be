/*
 * Base for game screens, also holding the UI images and layout sizes that all screens share.
 * loadImages must run before any drawing helper, since those helpers draw the static images it
 * fills. activate clears key state and makes the screen current. handleInput fires commands from
 * key slots or pointer taps, using isCommandPressed to hit-test three button zones along the
 * bottom edge. The popup helpers tile 22-pixel border pieces around a filled centre.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class GameScreen
{
    public MenuItem leftCommand;
    public MenuItem middleCommand;
    public MenuItem rightCommand;
    // the menu open on this screen, null when none
    public ScrollMenu menu;
    
    public static int screenWidth;
    public static int screenHeight;
    public static int lineHeight;
    public static int buttonWidth;
    public static int buttonHeight;
    public static Image normalBackground0;
    public static Image normalBackground1;
    public static Image coinIcon;
    public static Image commandBar;
    public static Image popupCornerTopLeft;
    public static Image popupTopEdge;
    public static Image popupCornerTopRight;
    public static Image popupLeftEdge;
    public static Image popupRightEdge;
    public static Image popupCornerBottomRight;
    public static Image popupBottomEdge;
    public static Image popupCornerBottomLeft;
    public static Image popupAltCornerTopLeft;
    public static Image popupAltTopEdge;
    public static Image popupAltCornerTopRight;
    public static Image popupAltLeftEdge;
    public static Image popupAltRightEdge;
    public static Image popupAltCornerBottomRight;
    public static Image popupAltBottomEdge;
    public static Image popupAltCornerBottomLeft;
    /**
     * These flags are reset together with the key arrays by clearKeyState.
     */
    public static boolean pointerMode;
    public static boolean upPressed;
    public static boolean downPressed;
    public static boolean leftPressed;
    public static boolean rightPressed;
    // Index of the soft button under the pointer (0 left, 1 middle, 2 right), -1 for none
    public static int pressedButton;
    
    public static void loadImages() {
        // All loads share one try block, so an exception stops the remaining loads, prints its
        // trace and leaves the later fields as they were.
        try {
            GameCanvas.loadImage("/map/corner.png");
            GameCanvas.loadImage("/map/arrow.png");
            GameCanvas.loadImage("/lever-up.png");
            GameCanvas.loadImage("/cup.png");
            GameCanvas.loadImage("/x.png");
            GameCanvas.loadImage("/v.png");
            GameScreen.coinIcon = GameCanvas.loadImage("/coin2.png");
            GameCanvas.loadImage("/gold.png");
            GameScreen.commandBar = GameCanvas.loadImage("/gui2/cmd.png");
            GameScreen.normalBackground0 = GameCanvas.loadImage("/gui2/normal0.png");
            GameScreen.normalBackground1 = GameCanvas.loadImage("/gui2/normal1.png");
            GameScreen.popupCornerTopLeft = GameCanvas.loadImage("/gui2/popup00.png");
            GameScreen.popupTopEdge = GameCanvas.loadImage("/gui2/popup01.png");
            GameScreen.popupCornerTopRight = GameCanvas.loadImage("/gui2/popup02.png");
            GameScreen.popupLeftEdge = GameCanvas.loadImage("/gui2/popup03.png");
            GameScreen.popupRightEdge = GameCanvas.loadImage("/gui2/popup04.png");
            GameScreen.popupCornerBottomRight = GameCanvas.loadImage("/gui2/popup05.png");
            GameScreen.popupBottomEdge = GameCanvas.loadImage("/gui2/popup06.png");
            GameScreen.popupCornerBottomLeft = GameCanvas.loadImage("/gui2/popup07.png");
            GameScreen.popupAltCornerTopLeft = GameCanvas.loadImage("/gui2/popup10.png");
            GameScreen.popupAltTopEdge = GameCanvas.loadImage("/gui2/popup11.png");
            GameScreen.popupAltCornerTopRight = GameCanvas.loadImage("/gui2/popup12.png");
            GameScreen.popupAltLeftEdge = GameCanvas.loadImage("/gui2/popup13.png");
            GameScreen.popupAltRightEdge = GameCanvas.loadImage("/gui2/popup14.png");
            GameScreen.popupAltCornerBottomRight = GameCanvas.loadImage("/gui2/popup15.png");
            GameScreen.popupAltBottomEdge = GameCanvas.loadImage("/gui2/popup16.png");
            GameScreen.popupAltCornerBottomLeft = GameCanvas.loadImage("/gui2/popup17.png");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public static void drawCommandBackground(final ScaledGraphics ctGraphics) {
        // Copies are placed every 50 pixels, one more than the integer quotient. For screenWidth
        // 240 that gives 5 copies at x 0 to 200.
        for (int i = 0; i < GameScreen.screenWidth / 50 + 1; ++i) {
            ctGraphics.drawImage(GameScreen.commandBar, i * 50, GameScreen.screenHeight - CommandBar.height, 0);
        }
    }
    
    public void render(final ScaledGraphics ctGraphics) {
        ctGraphics.translate(-ctGraphics.getOffsetX(), -ctGraphics.getOffsetY());
        ctGraphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        // The bar is skipped while the dialog or the text input is visible.
        if (!GameCanvas.dialog.visible && !GameCanvas.textInput.visible && !GameCanvas.textInput.visible) {
            CommandBar.draw(ctGraphics, this.leftCommand, this.middleCommand, this.rightCommand);
        }
    }
    
    /**
     * Per-frame hook; does nothing unless a subclass overrides it.
     */
    public void updateFrame() {
    }
    
    public final boolean isActive() {
        return GameCanvas.currentScreen == this;
    }
    
    public void handleInput() {
        // The pointer is tested against the current screen's commands, but only this screen's
        // commands are activated. A set key flag is consumed even when the matching command is
        // null.
        if (GameCanvas.keyPressed[5] || isCommandPressed(GameCanvas.currentScreen.middleCommand)) {
            GameCanvas.keyPressed[5] = false;
            pressedButton = -1;
            GameCanvas.pointerPressed = false;
            GameCanvas.pointerReleased = false;
            if (this.middleCommand != null) {
                this.middleCommand.activate();
            }
        }
        if (GameCanvas.keyPressed[12] || isCommandPressed(GameCanvas.currentScreen.leftCommand)) {
            GameCanvas.keyPressed[12] = false;
            pressedButton = -1;
            GameCanvas.pointerPressed = false;
            GameCanvas.pointerReleased = false;
            if (this.leftCommand != null) {
                this.leftCommand.activate();
            }
        }
        if (GameCanvas.keyPressed[13] || isCommandPressed(GameCanvas.currentScreen.rightCommand)) {
            GameCanvas.keyPressed[13] = false;
            pressedButton = -1;
            GameCanvas.pointerPressed = false;
            GameCanvas.pointerReleased = false;
            if (this.rightCommand != null) {
                this.rightCommand.activate();
            }
        }
    }
    
    public static void clearKeyState() {
        // The bound is keyPressed.length, so keyDown must be at least as long.
        for (int i = 0; i < GameCanvas.keyPressed.length; ++i) {
            GameCanvas.keyDown[i] = false;
            GameCanvas.keyPressed[i] = false;
        }
        GameScreen.upPressed = false;
        GameScreen.downPressed = false;
        GameScreen.leftPressed = false;
        GameScreen.rightPressed = false;
    }
    
    public void activate() {
        // Clears key state before switching so the key that caused the switch is not seen by the
        // new screen.
        clearKeyState();
        GameCanvas.prepareScreenChange();
        GameCanvas.currentScreen = this;
    }
    
    /**
     * Raw key hook; ignores keys unless a subclass overrides it.
     */
    public void onKey(final int key) {
    }
    
    public static boolean isCommandPressed(final MenuItem command) {
        if (command == null) {
            return false;
        }
        // A command with both posX and posY non-zero does its own hit test. A command with either
        // at 0 uses the fixed bottom zones below.
        if (command.posX != 0 && command.posY != 0) {
            return command.handlePointer();
        }
        if (GameCanvas.dialog.visible) {
            // Each zone is buttonWidth wide and buttonHeight + 10 tall, starting 5 pixels above a
            // button's height from the bottom. For a 240x320 canvas the middle zone is x 82 to 158
            // and y 290 to 325. Subtraction binds before the shift, so x is (width - buttonWidth)
            // / 2.
            if (GameCanvas.dialog.middleCommand != null && GameCanvas.isPointerIn(GameCanvas.width - GameScreen.buttonWidth >> 1, GameCanvas.height - GameScreen.buttonHeight - 5, GameScreen.buttonWidth, GameScreen.buttonHeight + 10)) {
                // With a dialog up, hovering any zone whose dialog command exists sets the
                // highlight, even when command is a different one.
                GameScreen.pressedButton = 1;
                // True only on a tap: both pointerReleased and pointerPressed must be set and
                // command must be the dialog's command for that zone.
                if (command == GameCanvas.dialog.middleCommand && GameCanvas.pointerReleased && GameCanvas.pointerPressed) {
                    return true;
                }
            }
            if (GameCanvas.dialog.leftCommand != null && GameCanvas.isPointerIn(0, GameCanvas.height - GameScreen.buttonHeight - 5, GameScreen.buttonWidth, GameScreen.buttonHeight + 10)) {
                GameScreen.pressedButton = 0;
                if (command == GameCanvas.dialog.leftCommand && GameCanvas.pointerReleased && GameCanvas.pointerPressed) {
                    return true;
                }
            }
            if (GameCanvas.dialog.rightCommand != null && GameCanvas.isPointerIn(GameCanvas.width - GameScreen.buttonWidth, GameCanvas.height - GameScreen.buttonHeight - 5, GameScreen.buttonWidth, GameScreen.buttonHeight + 10)) {
                GameScreen.pressedButton = 2;
                if (command == GameCanvas.dialog.rightCommand && GameCanvas.pointerReleased && GameCanvas.pointerPressed) {
                    return true;
                }
            }
        }
        else {
            // Without a dialog, a zone is tested only when command is the current screen's command
            // for that zone. The highlight is set only in that case.
            if (command == GameCanvas.currentScreen.leftCommand && GameCanvas.isPointerIn(0, GameCanvas.height - GameScreen.buttonHeight - 5, GameScreen.buttonWidth, GameScreen.buttonHeight + 10)) {
                GameScreen.pressedButton = 0;
                if (GameCanvas.pointerReleased && GameCanvas.pointerPressed) {
                    return true;
                }
            }
            if (command == GameCanvas.currentScreen.rightCommand && GameCanvas.isPointerIn(GameCanvas.width - GameScreen.buttonWidth, GameCanvas.height - GameScreen.buttonHeight - 5, GameScreen.buttonWidth, GameScreen.buttonHeight + 10)) {
                GameScreen.pressedButton = 2;
                if (GameCanvas.pointerReleased && GameCanvas.pointerPressed) {
                    return true;
                }
            }
            if (command == GameCanvas.currentScreen.middleCommand && GameCanvas.isPointerIn(GameCanvas.width - GameScreen.buttonWidth >> 1, GameCanvas.height - GameScreen.buttonHeight - 5, GameScreen.buttonWidth, GameScreen.buttonHeight + 10)) {
                GameScreen.pressedButton = 1;
                if (GameCanvas.pointerReleased && GameCanvas.pointerPressed) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static void drawSmallPopup(final ScaledGraphics ctGraphics, final int x, final int y, final int rows) {
        // The box is a fixed 96 pixels wide: corners at x and x + 74, with three 22-pixel edge
        // tiles from x + 22. It grows 26 pixels per row, plus 20.
        final int height = rows * 26 + 20;
        // For rows 2, height is 72 and sideCount is 72 / 22 - 1 = 2. The last side tile is snapped
        // to y + 28 so it meets the bottom corner at y + 50.
        final int sideCount = height / 22 - 1;
        ctGraphics.drawImage(GameScreen.popupCornerTopLeft, x, y, 0);
        for (int i = 0; i < 3; ++i) {
            ctGraphics.drawImage(GameScreen.popupTopEdge, x + 22 + i * 22, y, 0);
            ctGraphics.drawImage(GameScreen.popupBottomEdge, x + 22 + i * 22, y + height - 22, 0);
        }
        ctGraphics.drawImage(GameScreen.popupCornerTopRight, x + 96 - 22, y, 0);
        for (int j = 0; j < sideCount; ++j) {
            if (j == sideCount - 1) {
                final int offset = height - 44;
                ctGraphics.drawImage(GameScreen.popupLeftEdge, x, y + offset, 0);
                ctGraphics.drawImage(GameScreen.popupRightEdge, x + 96 - 22, y + offset, 0);
            }
            else {
                ctGraphics.drawImage(GameScreen.popupLeftEdge, x, y + 22 + j * 22, 0);
                ctGraphics.drawImage(GameScreen.popupRightEdge, x + 96 - 22, y + 22 + j * 22, 0);
            }
        }
        ctGraphics.drawImage(GameScreen.popupCornerBottomLeft, x, y + height - 22, 0);
        ctGraphics.drawImage(GameScreen.popupCornerBottomRight, x + 96 - 22, y + height - 22, 0);
        ctGraphics.setColor(40416);
        // The fill's width of 52 is 96 less the two 22-pixel borders.
        ctGraphics.fillRect(x + 22, y + 22, 52, height - 44);
    }
    
    public static void drawPopup(final ScaledGraphics ctGraphics, final int x, final int y, final int width, final int height) {
        final int popupWidth = width;
        // For width 100, columns is 100 / 22 - 1 = 3. The loop draws edge tiles at x + 22 and x +
        // 44, the extra tile at x + 56 overlaps them, and the right corner sits at x + 78.
        final int columns = width / 22 - 1;
        final int rows = height / 22 - 1;
        ctGraphics.drawImage(GameScreen.popupCornerTopLeft, x, y, 0);
        for (int i = 0; i < columns - 1; ++i) {
            ctGraphics.drawImage(GameScreen.popupTopEdge, x + 22 + i * 22, y, 0);
            ctGraphics.drawImage(GameScreen.popupBottomEdge, x + 22 + i * 22, y + height - 22, 0);
        }
        // This tile is anchored to the right corner, so the edge closes whatever the width modulo
        // 22.
        ctGraphics.drawImage(GameScreen.popupTopEdge, x + popupWidth - 44, y, 0);
        ctGraphics.drawImage(GameScreen.popupBottomEdge, x + popupWidth - 44, y + height - 22, 0);
        ctGraphics.drawImage(GameScreen.popupCornerTopRight, x + popupWidth - 22, y, 0);
        for (int j = 0; j < rows; ++j) {
            // The last side tile is placed at height - 44 rather than on the 22-pixel grid, so it
            // touches the bottom corners.
            if (j == rows - 1) {
                final int offset = height - 44;
                ctGraphics.drawImage(GameScreen.popupLeftEdge, x, y + offset, 0);
                ctGraphics.drawImage(GameScreen.popupRightEdge, x + popupWidth - 22, y + offset, 0);
            }
            else {
                ctGraphics.drawImage(GameScreen.popupLeftEdge, x, y + 22 + j * 22, 0);
                ctGraphics.drawImage(GameScreen.popupRightEdge, x + popupWidth - 22, y + 22 + j * 22, 0);
            }
        }
        ctGraphics.drawImage(GameScreen.popupCornerBottomLeft, x, y + height - 22, 0);
        ctGraphics.drawImage(GameScreen.popupCornerBottomRight, x + popupWidth - 22, y + height - 22, 0);
        ctGraphics.setColor(40416);
        ctGraphics.fillRect(x + 22, y + 22, popupWidth - 44, height - 44);
    }
    
    /**
     * Same tiling as drawPopup, using the alternate border images and a different fill colour.
     */
    public static void drawAltPopup(final ScaledGraphics ctGraphics, final int x, final int y, final int width, final int height) {
        final int popupWidth = width;
        final int columns = width / 22 - 1;
        final int rows = height / 22 - 1;
        ctGraphics.drawImage(GameScreen.popupAltCornerTopLeft, x, y, 0);
        for (int i = 0; i < columns - 1; ++i) {
            ctGraphics.drawImage(GameScreen.popupAltTopEdge, x + 22 + i * 22, y, 0);
            ctGraphics.drawImage(GameScreen.popupAltBottomEdge, x + 22 + i * 22, y + height - 22, 0);
        }
        ctGraphics.drawImage(GameScreen.popupAltTopEdge, x + width - 44, y, 0);
        ctGraphics.drawImage(GameScreen.popupAltBottomEdge, x + width - 44, y + height - 22, 0);
        ctGraphics.drawImage(GameScreen.popupAltCornerTopRight, x + popupWidth - 22, y, 0);
        for (int j = 0; j < rows; ++j) {
            if (j == rows - 1) {
                final int offset = height - 44;
                ctGraphics.drawImage(GameScreen.popupAltLeftEdge, x, y + offset, 0);
                ctGraphics.drawImage(GameScreen.popupAltRightEdge, x + popupWidth - 22, y + offset, 0);
            }
            else {
                ctGraphics.drawImage(GameScreen.popupAltLeftEdge, x, y + 22 + j * 22, 0);
                ctGraphics.drawImage(GameScreen.popupAltRightEdge, x + popupWidth - 22, y + 22 + j * 22, 0);
            }
        }
        ctGraphics.drawImage(GameScreen.popupAltCornerBottomLeft, x, y + height - 22, 0);
        ctGraphics.drawImage(GameScreen.popupAltCornerBottomRight, x + popupWidth - 22, y + height - 22, 0);
        ctGraphics.setColor(16769464);
        ctGraphics.fillRect(x + 22, y + 22, popupWidth - 44, height - 44);
    }
    
    public static boolean isUnlocked() {
        return Progress.level >= 48;
    }
    
    public static boolean isBlinkPhase() {
        // True on even frames once the level is at least 48, so callers alternating on it toggle
        // every frame.
        return Progress.level >= 48 && GameCanvas.frameCount % 2 == 0;
    }
    
    /**
     * Forwards to drawPopup with the graphics argument moved to the end.
     */
    public static void drawPopupAt(final int x, final int y, final int width, final int height, final ScaledGraphics ctGraphics) {
        drawPopup(ctGraphics, x, y, width, height);
    }
    
    static {
        // Needs FontManager.titleFont loaded when this class initialises.
        GameScreen.lineHeight = FontManager.titleFont.height + 6;
        GameScreen.buttonWidth = 76;
        GameScreen.buttonHeight = 25;
        GameScreen.pressedButton = -1;
    }
}
