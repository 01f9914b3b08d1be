/*
 * Base for screens that show three soft commands. render paints the command bar in screen
 * coordinates. onKey turns raw key codes into flags in GameCanvas's keyDown and keyPressed arrays.
 * update, called each frame, fires the command whose key flag or pointer tap is set and then
 * clears all pressed and released flags.
 */
package unnamed;

public abstract class ButtonScreen
{
    public MenuItem leftCommand;
    public MenuItem middleCommand;
    public MenuItem rightCommand;
    
    public void render(final ScaledGraphics ctGraphics) {
        // Undoes any translation left by earlier drawing, so the bar is placed relative to the
        // canvas corner.
        ctGraphics.translate(-ctGraphics.getOffsetX(), -ctGraphics.getOffsetY());
        ctGraphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        CommandBar.draw(ctGraphics, this.leftCommand, this.middleCommand, this.rightCommand);
    }
    
    /**
     * Two raw codes map to each slot. update reads slot 12 for the left command, 13 for the right
     * and 5 for the middle. Codes not listed are ignored.
     */
    public void onKey(final int key) {
        switch (key) {
            case -39:
            case -2: {
                GameCanvas.keyDown[8] = true;
                GameCanvas.keyPressed[8] = true;
                return;
            }
            case -38:
            case -1: {
                GameCanvas.keyDown[2] = true;
                GameCanvas.keyPressed[2] = true;
                return;
            }
            case -22:
            case -7: {
                GameCanvas.keyDown[13] = true;
                GameCanvas.keyPressed[13] = true;
                return;
            }
            case -21:
            case -6: {
                GameCanvas.keyDown[12] = true;
                GameCanvas.keyPressed[12] = true;
                return;
            }
            case -5:
            case 10: {
                GameCanvas.keyDown[5] = true;
                GameCanvas.keyPressed[5] = true;
                return;
            }
            default: {
                return;
            }
        }
    }
    
    public void update() {
        // Commands are checked middle, left, right. Each flag and pointer state is consumed before
        // activate, so a screen opened by activate does not see the same press.
        if (this.middleCommand != null && (GameCanvas.keyPressed[5] || GameScreen.isCommandPressed(this.middleCommand))) {
            GameCanvas.keyPressed[5] = false;
            GameCanvas.pointerReleased = false;
            GameScreen.pressedButton = -1;
            GameCanvas.pointerPressed = false;
            if (this.middleCommand != null) {
                this.middleCommand.activate();
            }
            // Reset again after activate so the highlight index is -1 whatever activate did
            // meanwhile.
            GameScreen.pressedButton = -1;
        }
        if (this.leftCommand != null && (GameCanvas.keyPressed[12] || GameScreen.isCommandPressed(this.leftCommand))) {
            GameCanvas.keyPressed[12] = false;
            GameCanvas.pointerReleased = false;
            GameScreen.pressedButton = -1;
            GameCanvas.pointerPressed = false;
            if (this.leftCommand != null) {
                this.leftCommand.activate();
            }
            GameScreen.pressedButton = -1;
        }
        if (this.rightCommand != null && (GameCanvas.keyPressed[13] || GameScreen.isCommandPressed(this.rightCommand))) {
            GameCanvas.keyPressed[13] = false;
            GameCanvas.pointerReleased = false;
            GameCanvas.pointerPressed = false;
            GameScreen.pressedButton = -1;
            if (this.rightCommand != null) {
                this.rightCommand.activate();
            }
            GameScreen.pressedButton = -1;
        }
        // Clearing every flag each frame means a key press acts for at most one update.
        GameCanvas.clearKeyPressed();
        GameCanvas.clearKeyReleased();
    }
}
