/*
 * Shows a message box kept in the static current. show wraps the text into lines and sizes the
 * box. update places it above the text input or the command bar each frame and counts down its
 * timers. draw paints the lines, with optional rules and per-line fonts, and logic turns key
 * presses and taps into yes, no or ok actions. Buttons call back into onAction, where 1000 opens
 * the url held by the button and 1001 dismisses the popup. When the static ListScroller menu is
 * set, it takes over scrolling and clips the text.
 */
package unnamed;

import coreLG.MyMidlet;

public final class Popup extends Effects implements ActionCallback {
    /**
     * Only the popup held here draws its command bar; each show call replaces it.
     */
    public static Popup current;
    public MenuItem okButton,  yesButton,  noButton;
    public static ListScroller menu;
    public String[] lines;
    public int x,  y,  width = 100,  height,  scrollOffset,  fadeDelay,  timer;
    public EffectDrawer icon;
    /**
     * Static, so it counts down once in every update call of any popup.
     */
    public static int displayTimer;

    public static void show(String text, int duration) {
        current = new Popup();
        menu = null;
        // Width leaves 15 pixels on each side, minus the width of a visible text input, and is
        // capped at 320. It shrinks to 60 for texts under 10 characters and is forced to 128 on a
        // 128-wide canvas; the last rule wins.
        current.width = GameCanvas.width - 30 - (GameCanvas.textInput.visible ? GameCanvas.textInput.width : 0);
        if(current.width > 320) current.width = 320;
        if(text.length() < 10) current.width = 60;
        if(GameCanvas.width == 128) current.width = 128;
        current.lines = FontManager.popupFont.wrapText(text, current.width - 10);
        current.timer = duration;
        // Each line takes 12 pixels, plus 25 of padding, minus fadeDelay, which is 0 on a new
        // popup. Three lines give a height of 61.
        current.height = 15 - current.fadeDelay + (current.lines.length * 12) + 10;
        // Joins the inherited effect2 list.
        effect2.addElement(current);
    }

    // a popup whose ok opens the link (1000) and whose no closes it (1001), as buttons on the command bar
    public static void showLink(String text, int duration, String url) {
        show(text, duration);
        current.noButton = new MenuItem(Localization.closeLabel(), current, 1001, null);
        current.okButton = new MenuItem(Localization.linkButton(), current, 1000, url);
        // Close sits at the left and the link button at the right, both on the bottom edge of the
        // canvas.
        current.noButton.posX = 2;
        current.okButton.posX = GameCanvas.width - GameScreen.buttonWidth - 2;
        current.noButton.posY = current.okButton.posY = GameCanvas.height - GameScreen.buttonHeight;
    }

    public void update() {
        // With a menu, the position is left as it is and only the menu is updated.
        if(menu != null) {
            menu.update();
        } else if(GameCanvas.textInput.visible) {
            scrollOffset = 0;
            this.x = GameCanvas.width / 2 - width / 2 - 1;
            this.y = GameCanvas.textInput.y - height;
        } else {
            scrollOffset = 0;
            if(GameCanvas.currentScreen.rightCommand == null && GameCanvas.currentScreen.leftCommand == null && GameCanvas.currentScreen.middleCommand == null && yesButton == null && noButton == null) { // ko co menu
                this.x = GameCanvas.width / 2 - width / 2 - 1;
                this.y = GameCanvas.height - 5 - height;
            } else {
                // With a command or button present, the box sits above the command bar and its
                // text moves up 5 pixels.
                scrollOffset = 5;
                this.x = GameCanvas.width / 2 - width / 2 - 1;
                this.y = GameCanvas.height - CommandBar.height - height;
            }
        }

        if(timer > 0) {
            timer--;
        }

        if(displayTimer > 0) {
            displayTimer--;
        }
        // Counts down but stops at 1, so a value above 1 never reaches 0 here.
        if(fadeDelay > 1) {
            fadeDelay--;
        }
    }

    public void draw(ScaledGraphics g2D) {
        GameCanvas.resetGraphics(g2D);
        int xshow = x;
        int yshow = y;
        int w = width + 2;
        int h = height;

        // x and y stay 0 until update has placed the box, so nothing is drawn before the first
        // update.
        if(xshow <= 0 || yshow <= 0) {
            return;
        }

        PaintUtil.drawBox(g2D, xshow, yshow, w, h, 16777215, false);
        if(icon != null) {
            EffectDrawer.draw(g2D, icon.iconId, this.x + 18, this.y);
        }
        if(menu != null) {
            // The clip keeps text out of the bottom 16 pixels, and the translate scrolls the
            // content by the menu's offset.
            g2D.setClip(xshow, yshow, w, h - 16);
            g2D.translate(0, -menu.scrollOffset);
        }
        // Declared outside the loop, so a font set by one formatted line carries over to the plain
        // lines after it.
        int fontType = -1;

        String[] txt = lines;
        if(txt == null) {
            return;
        }
        for(int i = 0; i < txt.length; i++) {
            // A line starting with "--" becomes a 1-pixel black rule instead of text.
            if(lines[i].startsWith("--")) {
                // đường kẻ ngang
                g2D.setColor(0);
                g2D.fillRect(xshow + 10, this.y + fadeDelay + i * 12 + 6, w - 20, 1);
            } else {
                int align = 2;
                FontManager f = FontManager.normalFont;
                String s = txt[i];
                if(lines[i].startsWith("|")) // dòng có định dạng: |font|chữ hoặc |font|canh lề|chữ
                {
                    // The piece at index 1 is the font number. With four pieces, index 2 is the
                    // alignment and index 3 the text.
                    String[] tempStrings = CollisionUtil.split(lines[i], "|", 0);
                    if(tempStrings.length == 3) {
                        s = tempStrings[2];
                    }
                    if (tempStrings.length == 4) {
						s = tempStrings[3];
						align = Integer.parseInt(tempStrings[2]);
					}
                    fontType = Integer.parseInt(tempStrings[1]);
                }
                // Font numbers 6 and above 7 fall to the default normal font.
                switch(fontType) {
                    case -1:
                    default:
                        f = FontManager.normalFont;
                        break;
                    case 0:
                        f = FontManager.labelFont;
                        break;
                    case 1:
                        f = FontManager.highlightFont;
                        break;
                    case 2:
                        f = FontManager.warningFont;
                        break;
                    case 3:
                        f = FontManager.popupFont;
                        break;
                    case 4:
                        f = FontManager.infoFont;
                        break;
                    case 5:
                        f = FontManager.titleFont;
                        break;
                    case 7:
                        f = FontManager.smallFont;
                        break;
                }
                // Align 2 centres the text on the box and align 1 puts it 5 pixels from the right
                // edge; any other value draws nothing. Line i sits at y + fadeDelay + 12 * i -
                // scrollOffset + 12.
                if(align == 2) {
                    f.drawString(g2D, s, (xshow + width / 2), (this.y + fadeDelay + i * 12 - (scrollOffset)) + 12, align);
                }
                if(align == 1) {
                    f.drawString(g2D, s, (xshow + width - 5), (this.y + fadeDelay + i * 12 - (scrollOffset)) + 12, align);
                }
            }

        }
        if(this == current && (okButton != null || noButton != null)) {
            GameCanvas.resetGraphics(g2D);
            CommandBar.draw(g2D, noButton, yesButton, okButton);
        }

    }

    public void logic() {
        if(menu != null) {
            if(GameCanvas.touchMode) {
                menu.handleInput();
            }
            // Keys scroll the menu 12 pixels at a time, kept between 0 and maxScroll.
            if(GameCanvas.keyDown[2]) {
                menu.targetScroll -= 12;
                if(menu.targetScroll < 0) {
                    menu.targetScroll = 0;
                }
            }
            if(GameCanvas.keyDown[8]) {
                GameCanvas.keyPressed[8] = false;
                menu.targetScroll += 12;
                if(menu.targetScroll > menu.maxScroll) {
                    menu.targetScroll = menu.maxScroll;
                }
            }
        }
        // Fire or the middle command presses the first button present, in the order yes, no, ok.
        if(GameCanvas.keyPressed[5] || GameScreen.isCommandPressed(GameCanvas.currentScreen.middleCommand)) {
            // Cleared here, so key 5 cannot also trigger the no check below in the same call.
            GameCanvas.keyPressed[5] = false;
            GameScreen.pressedButton = -1;

            if(yesButton != null) {
                yesButton.activate();
            } else if(noButton != null) {
                noButton.activate();
            } else if(okButton != null) {
                okButton.activate();
            }
        }
        // While the menu scrolls, no button reacts, so a drag is not taken as a tap.
        if(menu != null && menu.isScrolling) {
            return;
        }

        // Clearing the key and pointer flags consumes the input, so the screen beneath does not
        // also act on it.
        if(noButton != null && (GameCanvas.keyPressed[12] || GameCanvas.keyPressed[5] || GameScreen.isCommandPressed(noButton))) {
            GameCanvas.keyPressed[12] = false;
            GameCanvas.keyPressed[5] = false;
            GameCanvas.pointerPressed = false;
            GameCanvas.pointerReleased = false;
            noButton.activate();
            GameScreen.pressedButton = -1;
        }
        if(okButton != null && (GameCanvas.keyPressed[13] || GameScreen.isCommandPressed(okButton))) {
            GameCanvas.keyPressed[13] = false;
            GameCanvas.pointerPressed = false;
            GameCanvas.pointerReleased = false;
            okButton.activate();
            GameScreen.pressedButton = -1;
        }
    }

    public void onAction(int actionId, Object arg) {
        if(actionId == 1000) {
            try {
                // arg is the url stored by showLink; platformRequest hands it to the device, and
                // notifyDestroyed then ends the MIDlet.
                MyMidlet.instance.platformRequest((String) arg);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            MyMidlet.instance.notifyDestroyed();
            GameCanvas.closeDialog();
        }
        if(actionId == 1001) {
            // Clears both statics, so no popup owns the command bar any more.
            menu = null;
            current = null;
        }
    }
}
