/*
 * Horizontal strip of 60 by 60 menu items that slides up from the bottom of the screen, scrolls
 * sideways by keys, drag or fling, and slides back down to close. open lays the items out and
 * starts them below the screen; handleInput reads keys and the pointer, updateAnimation runs the
 * slide, scroll easing and delayed actions, and draw paints the strip. A chosen item does not run
 * at once: handleInput sets a countdown in pendingAction, and updateAnimation either slides the
 * menu out so that close runs the item, or runs it in place. Scroll state and item heights are
 * static fields, so every instance shares them.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ScrollMenu
{
    public static Image itemImage;
    public static Image selectedItemImage;
    /**
     * Current y of each item: items start at the screen height, and updateAnimation slides them up
     * to top and back down.
     */
    public static int[] itemY;
    /**
     * Scroll offset the strip eases toward; keys, drags and flings set it, always clamped to
     * 0..maxScroll.
     */
    public static int scrollTarget;
    /**
     * Scroll offset that draw actually applies; during a drag it can pass the limits, with each
     * step halved while it is outside them.
     */
    public static int scrollPos;
    /**
     * Largest scroll offset: the total item width minus the screen width, or 0 when the items fit.
     */
    public static int maxScroll;
    /**
     * Set to 50 by open and halved by each updateAnimation call until it reaches 0.
     */
    public static int scrollVelocity;
    public MenuItem overlay;
    /**
     * True while the strip slides down to close; close runs once the last item reaches the bottom.
     */
    public boolean returning;
    public boolean active;
    public EffectData items;
    public int itemWidth;
    public int itemHeight;
    public int selected;
    public int left;
    public int top;
    public int regionWidth;
    /**
     * Frames the pointer has been held since touch-down; more than 5 without movement counts as a
     * long press.
     */
    private int dragFrames;
    /**
     * Pointer x at touch-down, or -1000 once a long press or tap has used it, so the long press
     * fires only once and the later release fails the tap test.
     */
    private int dragAnchor;
    /**
     * Pointer x for the current and the two previous drag frames, newest first; the release uses
     * it to measure the fling.
     */
    private int[] touchHistory;
    private boolean touchDown;
    /**
     * True when this touch stopped a running fling; such a touch cannot tap, long-press or start a
     * new fling.
     */
    private boolean hadFling;
    /**
     * Countdown, in updateAnimation calls, before the selected item is acted on; 0 means nothing
     * is pending.
     */
    private int pendingAction;
    /**
     * Fling speed in hundredths of a pixel per frame; applyScrollPhysics decays it.
     */
    private int flingVelocity;
    /**
     * Set when the menu closes in order to run the selected item; close runs it after the
     * slide-out.
     */
    private boolean pendingSelect;
    /**
     * Set when the menu is dismissed, which stops close from running any item.
     */
    private boolean exiting;
    /**
     * While true, the close key, the close command and outside taps cannot dismiss the menu; open
     * clears it.
     */
    public boolean locked;
    /**
     * Frame count for the staggered slide: item i starts moving only once this exceeds i.
     */
    public int settleFrames;
    public int scrollDelta;
    /**
     * Carries the sub-pixel remainder of the scroll easing, in sixteenths, between frames.
     */
    public int scrollMomentum;
    public MenuItem selectCommand;
    public MenuItem closeCommand;
    /**
     * Per-item flags, all false after open; updateAnimation runs a checked item in place instead
     * of closing the menu first.
     */
    public boolean[] itemChecked;
    
    /**
     * Creates the select command, the close command near the bottom-right corner, and the
     * three-slot touch history.
     */
    public ScrollMenu() {
        this.selectCommand = new MenuItem(Localization.selectLabel(), 0);
        this.closeCommand = new MenuItem(Localization.closeLabel(), 0, GameCanvas.width - 71, GameCanvas.height - GameScreen.buttonHeight + 1);
        this.overlay = null;
        this.touchHistory = new int[3];
    }
    
    /**
     * Lays out the items and starts the slide-in. Calls are ignored while the menu is active, and
     * an empty list leaves it inactive with items unchanged.
     */
    public final void open(final EffectData items) {
        if (this.active) {
            return;
        }
        this.returning = false;
        this.pendingSelect = false;
        this.exiting = false;
        this.settleFrames = 0;
        this.itemChecked = new boolean[items.size()];
        for (int i = 0; i < this.itemChecked.length; ++i) {
            this.itemChecked[i] = false;
        }
        this.locked = false;
        if (items.size() == 0) {
            return;
        }
        this.items = items;
        this.itemWidth = 60;
        this.itemHeight = 60;
        for (int i = 0; i < items.size(); ++i) {
            final MenuItem menuItem = (MenuItem)items.elementAt(i);
            FontManager.font.getWidth(menuItem.label);
            // Each label is wrapped to the item width minus 10; draw then centres the lines.
            menuItem.lines = FontManager.font.wrapText(menuItem.label, this.itemWidth - 10);
        }
        ScrollMenu.itemY = new int[items.size()];
        // The row is centred when it fits and otherwise starts at x 1: a 240 px screen with 3
        // items gives (240 - 180) / 2 = 30, while 5 items give -30, raised to 1.
        if ((this.left = (GameCanvas.width - items.size() * this.itemWidth) / 2) < 1) {
            this.left = 1;
        }
        // The strip sits above the command bar, 3 px higher in touch mode, and is then moved 27 px
        // down.
        this.top = GameCanvas.height - this.itemHeight - (CommandBar.height + 1) - 1;
        if (GameCanvas.touchMode) {
            this.top -= 3;
        }
        this.top += 27;
        // Every item starts at the screen height, below the strip, so the first updateAnimation
        // calls slide them in.
        for (int i = 0; i < ScrollMenu.itemY.length; ++i) {
            ScrollMenu.itemY[i] = GameCanvas.height;
        }
        this.active = true;
        this.selected = 0;
        // With 5 items on a 240 px screen, maxScroll is 300 - 240 = 60.
        ScrollMenu.maxScroll = this.items.size() * this.itemWidth - GameCanvas.width;
        if (ScrollMenu.maxScroll < 0) {
            ScrollMenu.maxScroll = 0;
        }
        ScrollMenu.scrollPos = (ScrollMenu.scrollTarget = 0);
        ScrollMenu.scrollVelocity = 50;
        // Pointer hit area: the row width minus one, at most the screen width minus 2.
        this.regionWidth = this.items.size() * this.itemWidth - 1;
        if (this.regionWidth > GameCanvas.width - 2) {
            this.regionWidth = GameCanvas.width - 2;
        }
        if (GameCanvas.touchMode) {
            // In touch mode nothing is highlighted until an item is tapped or long-pressed.
            this.selected = -1;
        }
    }
    
    /**
     * True while the slide-in or slide-out is still running; it checks the last item because the
     * stagger makes that item the last to arrive.
     */
    private boolean isSliding() {
        return (!this.returning && ScrollMenu.itemY[ScrollMenu.itemY.length - 1] > this.top) || (this.returning && ScrollMenu.itemY[ScrollMenu.itemY.length - 1] < GameCanvas.height);
    }
    
    /**
     * Handles keys, then the pointer, for one frame. Nothing is handled while the menu is inactive
     * or sliding, and keys are cleared at the end unless an outside release has already closed the
     * menu.
     */
    public final void handleInput() {
        if (!this.active) {
            return;
        }
        if (this.isSliding()) {
            return;
        }
        boolean moved = false;
        // Key indices 2 and 4 step back, and 8 or 6 step forward, both wrapping around the list.
        if (!GameCanvas.keyPressed[2] && !GameCanvas.keyPressed[4]) {
            if (GameCanvas.keyPressed[8] || GameCanvas.keyPressed[6]) {
                moved = true;
                ++this.selected;
                if (this.selected > this.items.size() - 1) {
                    this.selected = 0;
                }
            }
            else if (GameCanvas.keyPressed[5]) {
                if (this.overlay != null) {
                    if (this.overlay.actionId > 0 && this.overlay.listener != GameCanvas.instance) {
                    }
                }
                else {
                    // Without an overlay, key 5 queues the action for two updateAnimation calls
                    // later.
                    this.pendingAction = 2;
                }
            }
            else {
                // Key 12 queues the same action, but only when the select command has no action id
                // of its own.
                if (GameCanvas.keyPressed[12]) {
                    if (this.isSliding()) {
                        return;
                    }
                    if (this.selectCommand.actionId <= 0) {
                        this.pendingAction = 2;
                    }
                }
                else if (!this.locked && (GameCanvas.keyPressed[13] || GameScreen.isCommandPressed(this.closeCommand))) {
                    if (this.isSliding()) {
                        return;
                    }
                    // Dismissing sets exiting, so close will not run the selected item after the
                    // slide-out.
                    if (!this.exiting) {
                        this.exiting = true;
                    }
                    this.returning = true;
                    Popup.current = null;
                }
            }
        }
        else {
            moved = true;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
        }
        if (moved) {
            // Scrolls so the selected item sits near mid-screen: item 3 on a 240 px screen gives
            // 180 + 60 - 120 = 120, then clamped to maxScroll.
            ScrollMenu.scrollTarget = this.selected * this.itemWidth + this.itemWidth - GameCanvas.width / 2;
            if (ScrollMenu.scrollTarget > ScrollMenu.maxScroll) {
                ScrollMenu.scrollTarget = ScrollMenu.maxScroll;
            }
            if (ScrollMenu.scrollTarget < 0) {
                ScrollMenu.scrollTarget = 0;
            }
            // At either end, scrollPos jumps straight to the target, so wrapping from last to
            // first does not animate across the whole row.
            if (this.selected == this.items.size() - 1 || this.selected == 0) {
                ScrollMenu.scrollPos = ScrollMenu.scrollTarget;
            }
        }
        // A release outside the row while no drag is active dismisses the menu like the close key,
        // without running any item.
        if (!this.locked && GameCanvas.pointerReleased && !GameCanvas.isPointerIn(this.left, this.top, this.regionWidth, this.itemHeight) && !this.touchDown) {
            if (this.isSliding()) {
                return;
            }
            this.dragAnchor = (this.dragFrames = 0);
            this.touchDown = false;
            GameCanvas.clearPointer();
            this.returning = true;
            this.exiting = true;
            if (Popup.current != null) {
                Popup.current = null;
            }
            return;
        }
        else {
            if (GameCanvas.pointerDown) {
                // A press inside the row starts a drag: the history is filled with the press x so
                // the first delta is 0, and a running fling is stopped and remembered in hadFling.
                if (!this.touchDown && GameCanvas.isPointerIn(this.left, this.top, this.regionWidth, this.itemHeight)) {
                    for (int i = 0; i < this.touchHistory.length; ++i) {
                        this.touchHistory[i] = GameCanvas.pointerX;
                    }
                    this.dragAnchor = GameCanvas.pointerX;
                    this.touchDown = true;
                    this.hadFling = (this.flingVelocity != 0);
                    this.flingVelocity = 0;
                }
                else if (this.touchDown) {
                    ++this.dragFrames;
                    // Long press: holding more than 5 frames at exactly the press x selects the
                    // item under the pointer; scrollTarget 60, pointer 100 and left 1 give (60 +
                    // 99) / 60 = 2.
                    if (this.dragFrames > 5 && this.dragAnchor == GameCanvas.pointerX && !this.hadFling) {
                        this.dragAnchor = -1000;
                        this.selected = (ScrollMenu.scrollTarget + GameCanvas.pointerX - this.left) / this.itemWidth;
                    }
                    int delta;
                    // Any movement since the last frame clears the highlight, so a drag leaves no
                    // item selected.
                    if ((delta = GameCanvas.pointerX - this.touchHistory[0]) != 0 && this.selected != -1) {
                        this.selected = -1;
                    }
                    for (int i = this.touchHistory.length - 1; i > 0; --i) {
                        this.touchHistory[i] = this.touchHistory[i - 1];
                    }
                    this.touchHistory[0] = GameCanvas.pointerX;
                    // The target is clamped but scrollPos is not, so the row can be pulled past
                    // either end at half speed and eases back after release.
                    ScrollMenu.scrollTarget -= delta;
                    if (ScrollMenu.scrollTarget < 0) {
                        ScrollMenu.scrollTarget = 0;
                    }
                    if (ScrollMenu.scrollTarget > ScrollMenu.maxScroll) {
                        ScrollMenu.scrollTarget = ScrollMenu.maxScroll;
                    }
                    if (ScrollMenu.scrollPos < 0 || ScrollMenu.scrollPos > ScrollMenu.maxScroll) {
                        delta /= 2;
                    }
                    ScrollMenu.scrollPos -= delta;
                }
            }
            if (GameCanvas.pointerReleased && this.touchDown) {
                final int delta = GameCanvas.pointerX - this.touchHistory[0];
                GameCanvas.pointerReleased = false;
                // A tap, meaning under 20 px of movement both in the last frame and from the press
                // point, selects the item under the pointer and queues it for the 10th
                // updateAnimation call.
                if (CollisionUtil.abs(delta) < 20 && CollisionUtil.abs(GameCanvas.pointerX - this.dragAnchor) < 20 && !this.hadFling) {
                    this.flingVelocity = 0;
                    ScrollMenu.scrollTarget = ScrollMenu.scrollPos;
                    this.dragAnchor = -1000;
                    // a release just past the last item still taps it
                    this.selected = Math.min((ScrollMenu.scrollTarget + GameCanvas.pointerX - this.left) / this.itemWidth, this.items.size() - 1);
                    this.dragFrames = 0;
                    this.pendingAction = 10;
                }
                else if (this.selected != -1 && this.dragFrames > 5) {
                    this.dragFrames = 0;
                    this.pendingAction = 1;
                }
                else if (this.selected == -1 && !this.hadFling) {
                    // A plain drag release sends an overscrolled row back to its nearer edge;
                    // otherwise the last moves decide a fling.
                    if (ScrollMenu.scrollPos < 0) {
                        ScrollMenu.scrollTarget = 0;
                    }
                    else if (ScrollMenu.scrollPos > ScrollMenu.maxScroll) {
                        ScrollMenu.scrollTarget = ScrollMenu.maxScroll;
                    }
                    else {
                        // The sum telescopes to pointerX - touchHistory[2], the travel over the
                        // last few frames. More than 10 px either way sets a fling of 1000 that
                        // keeps the row moving the way it was dragged, 10 px on the first frame.
                        final int recentTravel = GameCanvas.pointerX - this.touchHistory[0] + (this.touchHistory[0] - this.touchHistory[1]) + (this.touchHistory[1] - this.touchHistory[2]);
                        int flingStep;
                        if (recentTravel > 10) {
                            flingStep = 10;
                        }
                        else if (recentTravel < -10) {
                            flingStep = -10;
                        }
                        else {
                            flingStep = 0;
                        }
                        this.flingVelocity = -flingStep * 100;
                    }
                }
                this.touchDown = false;
                this.dragFrames = 0;
                GameCanvas.pointerReleased = false;
            }
            GameCanvas.clearKeyPressed();
            GameCanvas.clearKeyReleased();
            return;
        }
    }
    
    /**
     * Runs the fling, then eases scrollPos toward scrollTarget; easing pauses while the pointer is
     * down, and a fling only runs after release.
     */
    private void applyScrollPhysics() {
        if (this.flingVelocity != 0 && !this.touchDown) {
            // A fling of 1000 moves 10 px now and loses a tenth each frame, stopping once its size
            // falls under 100, after 22 frames.
            ScrollMenu.scrollTarget += this.flingVelocity / 100;
            if (ScrollMenu.scrollTarget < 0) {
                ScrollMenu.scrollTarget = 0;
            }
            else if (ScrollMenu.scrollTarget > ScrollMenu.maxScroll) {
                ScrollMenu.scrollTarget = ScrollMenu.maxScroll;
            }
            else {
                // While the fling is inside the limits, scrollPos follows the target directly; at
                // an edge only the target is clamped, and easing takes over.
                ScrollMenu.scrollPos = ScrollMenu.scrollTarget;
            }
            this.flingVelocity = this.flingVelocity * 9 / 10;
            if (this.flingVelocity < 100 && this.flingVelocity > -100) {
                this.flingVelocity = 0;
            }
        }
        if (ScrollMenu.scrollPos == ScrollMenu.scrollTarget || this.touchDown) {
            return;
        }
        // Easing moves a quarter of the gap per frame, counted in sixteenths: the gap times 4
        // joins the carried remainder, whole sixteenths move scrollPos, and & 0xF keeps the rest,
        // which also holds for negative gaps because >> rounds down. A gap of 30 gives 120, a 7 px
        // step and 8 carried.
        this.scrollDelta = ScrollMenu.scrollTarget - ScrollMenu.scrollPos << 2;
        this.scrollMomentum += this.scrollDelta;
        ScrollMenu.scrollPos += this.scrollMomentum >> 4;
        this.scrollMomentum &= 0xF;
    }
    
    /**
     * Draws in screen coordinates, clipped to the strip from top down and shifted left by
     * scrollPos.
     */
    public final void draw(final ScaledGraphics scaledGraphics) {
        scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
        scaledGraphics.setClip(0, this.top, GameCanvas.width, GameCanvas.height - this.top + 1);
        scaledGraphics.translate(-ScrollMenu.scrollPos, 0);
        for (int i = 0; i < this.items.size(); ++i) {
            if (i == this.selected) {
                scaledGraphics.drawImage(ScrollMenu.selectedItemImage, this.left + i * this.itemWidth + 1, ScrollMenu.itemY[i] + 1, 0);
            }
            else {
                scaledGraphics.drawImage(ScrollMenu.itemImage, this.left + i * this.itemWidth + 1, ScrollMenu.itemY[i] + 1, 0);
            }
            String[] lines;
            // An item whose label was never wrapped falls back to its label as a single line.
            if ((lines = ((MenuItem)this.items.elementAt(i)).lines) == null) {
                lines = new String[] { ((MenuItem)this.items.elementAt(i)).label };
            }
            // Lines are 14 px apart and centred in the 60 px item: two lines start (60 - 28) / 2 +
            // 1 = 17 px below the item top.
            final int textTop = ScrollMenu.itemY[i] + (this.itemHeight - lines.length * 14) / 2 + 1;
            for (int j = 0; j < lines.length; ++j) {
                if (i == this.selected) {
                }
                FontManager.font.drawString(scaledGraphics, lines[j], this.left + i * this.itemWidth + this.itemWidth / 2, textTop + j * 14, 2);
            }
        }
        scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
    }
    
    /**
     * Ends the menu after the slide-out and detaches it from the current and previous screens. The
     * item runs last, when active is already false, and only if it was chosen rather than
     * dismissed.
     */
    private void close() {
        this.returning = false;
        this.active = false;
        GameCanvas.currentScreen.menu = null;
        if (GameCanvas.previousScreen != null && GameCanvas.previousScreen.menu != null) {
            GameCanvas.previousScreen.menu = null;
        }
        MenuItem menuItem;
        if (!this.exiting && this.pendingSelect && this.selected >= 0 && (menuItem = (MenuItem)this.items.elementAt(this.selected)) != null) {
            menuItem.activate();
        }
    }
    
    /**
     * Runs the selected item at once without closing the menu; a selection of -1 does nothing.
     */
    private void selectCurrent() {
        MenuItem menuItem;
        if (this.selected >= 0 && (menuItem = (MenuItem)this.items.elementAt(this.selected)) != null) {
            menuItem.activate();
        }
    }
    
    /**
     * Per-frame step: scroll physics, then the staggered slide, then the pending-action countdown
     * once sliding has stopped.
     */
    public final void updateAnimation() {
        this.applyScrollPhysics();
        if (!this.returning) {
            ++this.settleFrames;
            for (int i = 0; i < ScrollMenu.itemY.length; ++i) {
                if (ScrollMenu.itemY[i] > this.top) {
                    int step;
                    // Each item moves half its remaining distance, at least 1 px, so it lands
                    // exactly on top without passing it: a gap of 120 shrinks to 60, 30, 15, 8, 4,
                    // 2, 1, 0.
                    if ((step = ScrollMenu.itemY[i] - this.top >> 1) < 1) {
                        step = 1;
                    }
                    // Item i waits until settleFrames passes i, so the items start one frame apart
                    // from left to right.
                    if (this.settleFrames > i) {
                        ScrollMenu.itemY[i] -= step;
                    }
                }
            }
            if (ScrollMenu.itemY[ScrollMenu.itemY.length - 1] <= this.top) {
                this.settleFrames = 0;
            }
        }
        else {
            ++this.settleFrames;
            for (int i = 0; i < ScrollMenu.itemY.length; ++i) {
                if (ScrollMenu.itemY[i] < GameCanvas.height) {
                    int step;
                    // Sliding out, the step is half the distance to the bottom plus 2, so items
                    // speed up toward the edge and may pass it; close runs once the last one
                    // reaches the height.
                    if ((step = (GameCanvas.height - ScrollMenu.itemY[i] >> 1) + 2) < 1) {
                        step = 1;
                    }
                    if (this.settleFrames > i) {
                        ScrollMenu.itemY[i] += step;
                    }
                }
            }
            if (ScrollMenu.itemY[ScrollMenu.itemY.length - 1] >= GameCanvas.height) {
                this.settleFrames = 0;
                this.close();
            }
        }
        if (ScrollMenu.scrollVelocity != 0) {
            // Starting from 50, this gives 25, 12, 6, 3, 1, 0.
            ScrollMenu.scrollVelocity >>= 1;
            if (ScrollMenu.scrollVelocity < 0) {
                ScrollMenu.scrollVelocity = 0;
            }
        }
        if (this.isSliding()) {
            return;
        }
        // The countdown ticks only after sliding ends. At zero, an unchecked item starts the
        // slide-out with pendingSelect so that close runs it, while a checked item runs in place.
        if (this.pendingAction > 0) {
            --this.pendingAction;
            if (this.pendingAction == 0) {
                if (this.selected >= 0 && !this.itemChecked[this.selected]) {
                    this.returning = true;
                    this.pendingSelect = true;
                    return;
                }
                this.selectCurrent();
            }
        }
    }
    
    static {
        // Loads the normal and highlighted item backgrounds once, for all menus.
        ScrollMenu.itemImage = GameCanvas.loadImage("/gui2/menu0.png");
        ScrollMenu.selectedItemImage = GameCanvas.loadImage("/gui2/menu1.png");
    }
}
