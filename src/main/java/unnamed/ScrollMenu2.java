/*
 * Drives up to three side-by-side cascading menu columns that scroll horizontally by touch.
 * setItems fills one column, and layoutMenus positions it and recomputes the scroll range.
 * handleInput turns pointer drags into scrolling, taps into row selection and quick releases into
 * flings. update eases the scroll and, after a set number of frames, commits a selection to Prefs
 * and the countdown. The scroll position, target, limit and column offsets are static, so every
 * instance shares them.
 */
package unnamed;

public final class ScrollMenu2 {

    public int[] menuHeight;
    public int totalHeight;
    public int endX;
    public int startX;
    public int startY;
    public int[] menuWidth;
    public int[] menuY;
    public int[] menuX;
    /**
     * Index of the deepest filled column. Layout, the touch area and the scroll range all follow
     * it.
     */
    public int menuCount;
    public int menuIndex;
    public int columnWidth;
    private boolean dragging;
    private boolean wasMoving;
    /**
     * Frames the pointer has been held in the current drag; a long, still hold clears the active
     * column's selection.
     */
    private int touchFrames;
    /**
     * Frames left before update commits a selection: 10 after a tap, 1 after a long hold.
     */
    private int pendingFrames;
    public String[][] items;
    public int[][] itemWidths;
    /**
     * The last three pointer x values, newest first, used for the drag delta and fling speed.
     */
    private int[] touchHistory;
    /**
     * Fling speed in hundredths of a pixel per frame.
     */
    private int flingVelocity;
    /**
     * Pointer x where the drag began. Setting it to -1000 makes the hold and tap tests stop
     * matching it.
     */
    private int lastTouch;

    /**
     * Selected row per column, or -1 for none.
     */
    public int[] selectedIndex;

    /**
     * Column of the most recently tapped row.
     */
    public static int activeMenu;
    /**
     * Position that scrollX eases toward; the code clamps it to 0..maxScroll.
     */
    public static int scrollTarget;
    public static int scrollX;
    public static int scrollDelta;
    public static int maxScroll;
    public static int scrollVelocity;
    /**
     * Per-column horizontal offsets, eased toward targetX in the same way as scrollX.
     */
    public static int[] targetX;
    public static int[] currentX;
    public static int[] deltaX;
    public static int[] velocityX;

    static {
        targetX  = new int[3];
        currentX = new int[3];
        deltaX = new int[3];
        velocityX = new int[3];
    }

    public ScrollMenu2() {
        this.menuCount = 3;
        this.columnWidth = 96;
        this.menuX = new int[this.menuCount];
        this.menuY = new int[this.menuCount];
        this.menuWidth = new int[this.menuCount];
        this.menuHeight = new int[this.menuCount];
        this.items = new String[this.menuCount][];
        this.selectedIndex = new int[3];
        this.itemWidths = new int[3][];
        this.touchHistory = new int[3];
    }

    /**
     * Setting a shallower level clears only the column at the previous deepest index.
     */
    public final void setItems(int level, String[] labels) {
        if (this.menuIndex > level) {
            this.items[this.menuIndex] = null;
        }
        this.menuIndex = level;
        // The labels are copied one by one, and each label's pixel width is cached in itemWidths.
        this.items[level] = new String[labels.length];
        this.itemWidths[level] = new int[labels.length];

        for (int i = 0; i < labels.length; i++) {
            this.items[level][i] = labels[i];
            this.itemWidths[level][i] = FontManager.labelFont.getWidth(labels[i]);
        }

        this.layoutMenus();
    }

    /**
     * Lays out only the deepest column. Each column sits columnWidth + 2 = 98 px right of the
     * previous one, starting at x 10; for example, column 2 is at 206.
     */
    private void layoutMenus() {
        this.menuX[this.menuIndex] = this.menuIndex * (this.columnWidth + 2) + 10;
        // Centres a 156 px block on tall screens and a 176 px block otherwise. For example, screen
        // height 320 gives (320 − 156)>>1 = 82.
        this.menuY[this.menuIndex] = GameScreen.screenHeight >= 200 ? GameScreen.screenHeight - 156 >> 1 : GameScreen.screenHeight - 176 >> 1;
        this.menuWidth[this.menuIndex] = this.columnWidth;
        // Each row is 26 px, with a 10 px margin above and below the rows.
        this.menuHeight[this.menuIndex] = this.items[this.menuIndex].length * 26 + 20;

        if (GameCanvas.height > 200) {
            // On tall screens, moves the column down until the pointer image, drawn half its
            // height above menuY − 25, is at least 5 px below the top.
            while (this.menuY[this.menuIndex] - 25 - ScaledGraphics.getScaledHeight(GameData.pointerImage) / 2 < 5) {
                menuY[menuIndex]++;
            }
        }

        // The touch area runs from the first column to the end of the deepest one, but its height
        // is the deepest column's height only.
        this.startX = this.menuX[0];
        this.startY = this.menuY[0];
        this.endX = this.startX + (this.columnWidth + 2) * (this.menuIndex + 1);
        this.totalHeight = this.menuHeight[this.menuIndex];

        int margin = 90;
        if (GameCanvas.width < 200) {
            margin = 82;
        }

        // The range is how far the columns reach past the screen width minus a 90 px margin (82 on
        // narrow screens), never below zero. For example, with menuIndex 2, endX is 10 + 3×98 =
        // 304, and on a 240 px screen maxScroll is 304 − 150 = 154.
        maxScroll = this.endX - (GameCanvas.width - margin);
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        // Aims to bring the deepest column into view, capped at maxScroll. In the same case, 196 +
        // 240 − 96 = 340 is capped to 154.
        scrollTarget = (this.columnWidth + 2) * this.menuIndex + GameCanvas.width - this.columnWidth;
        if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
        }
    }

    public final void draw(ScaledGraphics g) {
        g.translate(-scrollX, 0);

        // Draws the deepest column first, so shallower columns overlap it. The currentX
        // translations add up from one column to the next.
        for (int i = this.menuCount - 1; i >= 0; i--) {
            if (this.items[i] != null && this.items[i].length != 0) {
                g.translate(-currentX[i], 0);
                GameScreen.drawSmallPopup(g, this.menuX[i], this.menuY[i], this.items[i].length);

                // The banner appears above column 0 only on screens at least 200 px high.
                if (i == 0 && GameScreen.screenHeight >= 200) {
                    g.drawImage(GameData.bannerImage, this.menuX[i] + (this.columnWidth >> 1), this.menuY[i] - 33, 3);
                }

                for (int j = 0; j < this.items[i].length; j++) {
                    if (this.selectedIndex[i] == j) {
                        g.drawImage(GameScreen.normalBackground1, this.menuX[i] + 10, this.menuY[i] + 10 + j * 26, 0);
                    } else {
                        g.drawImage(GameScreen.normalBackground0, this.menuX[i] + 10, this.menuY[i] + 10 + j * 26, 0);
                    }

                    FontManager.labelFont.drawString(g, this.items[i][j], this.menuX[i] + (this.columnWidth >> 1), this.menuY[i] + 17 + j * 26, 2);
                }
            }
        }

        g.translate(-g.getOffsetX(), 0);
    }

    /**
     * Eases the scroll every frame, then counts down pendingFrames. When it reaches zero, the row
     * selected in activeMenu is committed, unless the selection was cleared in the meantime.
     */
    public final void update() {
        updateScroll();
        if (this.pendingFrames > 0) {
            this.pendingFrames--;
            if (this.pendingFrames == 0) {
                if (this.selectedIndex[activeMenu] != -1) {
                    // A selection in the deepest column is committed directly. A shallower
                    // selection first drops every deeper column and lays out again from that
                    // column.
                    if (activeMenu >= this.menuIndex) {
                        Prefs.selectedLevel = activeMenu;
                        GameCanvas.countdown.startValue = this.selectedIndex[ScrollMenu2.activeMenu];
                        GameCanvas.countdown.stop();
                    } else {
                        for (int i = activeMenu + 1; i <= this.menuIndex; i++) {
                            this.items[i] = null;
                        }

                        this.menuIndex = activeMenu;
                        this.layoutMenus();
                        Prefs.selectedLevel = activeMenu;
                        GameCanvas.countdown.startValue = this.selectedIndex[ScrollMenu2.activeMenu];
                        GameCanvas.countdown.stop();
                    }

                }
            }
        }
    }

    public final void handleInput() {
        // A release outside the touch area while not dragging closes every column and reopens
        // level 0 with Prefs.levelNames.
        if (GameCanvas.pointerReleased && !GameCanvas.isPointerIn(this.startX - scrollX, this.startY, this.endX, this.totalHeight) && !this.dragging) {
            for (int i = 0; i < this.menuCount; i++) {
                this.items[i] = null;
            }

            this.setItems(0, Prefs.levelNames);
            this.lastTouch = 0;
            this.touchFrames = 0;
            this.dragging = false;
            GameCanvas.clearPointer();
            return;
        }

        if (GameCanvas.pointerDown) {
            // A drag starts only inside the touch area. The history is filled with the current x
            // so the first delta is zero. A press during a fling stops the fling and sets
            // wasMoving, so this touch cannot count as a tap.
            if (!this.dragging && GameCanvas.isPointerIn(this.startX - scrollX, this.startY, this.endX, this.totalHeight)) {
                for (int i = 0; i < this.touchHistory.length; i++) {
                    touchHistory[i] = GameCanvas.pointerX;
                }

                this.lastTouch = GameCanvas.pointerX;
                this.dragging = true;
                this.wasMoving = this.flingVelocity != 0;
                this.flingVelocity = 0;
            } else if (this.dragging) {
                this.touchFrames++;
                // Holding still for more than 10 frames (5 when GameScreen.isUnlocked() is false)
                // clears the active column's selection once.
                if (this.touchFrames > (GameScreen.isUnlocked() ? 10 : 5) && this.lastTouch == GameCanvas.pointerX && !this.wasMoving) {
                    this.lastTouch = -1000;
                    this.selectedIndex[activeMenu] = -1;
                }

                // delta is the movement since the previous frame. Moving over any column that has
                // a selection clears the deepest column's selection.
                int delta = GameCanvas.pointerX - this.touchHistory[0];

                for (int i = 0; i < this.menuCount; i++) {
                    if (GameCanvas.isPointerIn(this.menuX[i] - scrollX, this.menuY[i] + 10, this.menuWidth[i], this.menuHeight[i]) && delta != 0 &&
                            this.selectedIndex[i] != -1) {
                        this.selectedIndex[this.menuIndex] = -1;
                        break;
                    }
                }

                for (int i = touchHistory.length - 1; i > 0; i--) {
                    this.touchHistory[i] = touchHistory[i - 1];
                }

                this.touchHistory[0] = GameCanvas.pointerX;
                // Only the target is clamped. scrollX itself can pass either end at half speed and
                // eases back to the target once the drag ends.
                scrollTarget -= delta;
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }

                if (scrollTarget > maxScroll) {
                    scrollTarget = maxScroll;
                }

                if (scrollX < 0 || scrollX > maxScroll) {
                    delta /= 2;
                }

                scrollX -= delta;
            }
        }

        if (GameCanvas.pointerReleased && this.dragging) {
            int delta = GameCanvas.pointerX - this.touchHistory[0];
            GameCanvas.pointerReleased = false;
            // A tap moves less than 20 px in the last frame, lands less than 20 px from where the
            // drag began, and did not interrupt a fling. It stops scrolling where it is and picks
            // a row.
            if (CollisionUtil.abs(delta) < 20 && CollisionUtil.abs(GameCanvas.pointerX - this.lastTouch) < 20 && !this.wasMoving) {
                this.flingVelocity = 0;
                scrollTarget = scrollX;

                for (int i = 0; i < this.menuCount; i++) {
                    // the rows only, not the margin below them
                    if (GameCanvas.isPointerIn(this.menuX[i] - scrollX, this.menuY[i] + 10, this.menuWidth[i], this.menuHeight[i] - 20)) {
                        // Row from pointer y. For example, menuY 82 and pointer y 150 give (150 −
                        // 92)/26 = 2.
                        this.selectedIndex[i] = (GameCanvas.pointerY - (this.menuY[i] + 10)) / 26;
                        ScrollMenu2.activeMenu = i;
                    }
                }

                this.lastTouch = -1000;
                this.touchFrames = 0;
                this.pendingFrames = 10;
            } else if (this.selectedIndex[this.menuIndex] != -1 && this.touchFrames > 5) {
                this.touchFrames = 0;
                this.pendingFrames = 1;
            } else if (this.selectedIndex[this.menuIndex] == -1 && !this.wasMoving) {
                // With no selection, an overscroll snaps back to the nearer end; otherwise the
                // release may start a fling.
                if (scrollX < 0) {
                    scrollTarget = 0;
                } else if (scrollX > maxScroll) {
                    scrollTarget = maxScroll;
                } else {
                    // Sums the last three frame movements. A total beyond 10 px either way flings
                    // at ±10 px per frame, and anything smaller is dropped, so a flick either
                    // flings fully or not at all.
                    int velocity = delta + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]);
                    if (velocity > 10) {
                        velocity = 10;
                    } else if (velocity < -10) {
                        velocity = -10;
                    } else {
                        velocity = 0;
                    }

                    this.flingVelocity = -velocity * 100;
                }
            }

            this.dragging = false;
            this.touchFrames = 0;
            GameCanvas.pointerReleased = false;
        }

        // Key press and release flags are cleared every frame, whatever the pointer did.
        GameCanvas.clearKeyPressed();
        GameCanvas.clearKeyReleased();
    }

    private void updateScroll() {
        if (this.flingVelocity != 0 && !this.dragging) {
            // While in range, the fling moves the target by velocity/100 px and scrollX jumps with
            // it; at an end, the target is clamped and scrollX catches up by easing.
            scrollTarget += this.flingVelocity / 100;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            } else if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            } else {
                scrollX = scrollTarget;
            }

            // Speed decays by a tenth each frame and stops below 1 px per frame, so 1000 reaches
            // zero in about twenty frames.
            this.flingVelocity = this.flingVelocity * 9 / 10;
            if (this.flingVelocity < 100 && this.flingVelocity > -100) {
                this.flingVelocity = 0;
            }
        }

        if (scrollX != scrollTarget && !this.dragging) {
            // Easing adds four times the gap to an accumulator. Its whole sixteenths move scrollX,
            // and the low 4 bits carry to the next frame, so each frame covers about a quarter of
            // the gap; for example, a gap of 100 gives 400>>4 = 25.
            scrollDelta = scrollTarget - scrollX << 2;
            scrollVelocity += scrollDelta;
            scrollX += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }

        // Each column's currentX eases toward targetX in the same quarter-of-the-gap way.
        for (int i = 0; i < this.menuCount; i++) {
            if (currentX[i] != targetX[i]) {
                deltaX[i] = targetX[i] - currentX[i] << 2;
                velocityX[i] += deltaX[i];
                currentX[i] += velocityX[i] >> 4;
                velocityX[i] = velocityX[i] & 15;
            }
        }
    }
}
