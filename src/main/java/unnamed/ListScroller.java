/*
 * Keeps a selected row and a vertical scroll offset for count rows of rowHeight inside a viewport.
 * configure sets the sizes and resets the state. select and handleInput move targetScroll, and
 * update eases scrollOffset toward it each frame. A tap that is not a drag selects the row under
 * it and can set pendingOpen.
 */
package unnamed;

// A vertical list of rows in a viewport: key selection, touch scrolling and taps
public final class ListScroller {
    public int count;
    public int rowHeight;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean openOnTap;
    public int openDelay;
    public int selected;
    public int scrollOffset;
    public int targetScroll;
    public int maxScroll;
    public int pendingOpen;
    public boolean isScrolling;
    private boolean dragging;
    private int dragStartY;
    private int dragStartScroll;

    public final void configure(int count, int rowHeight, int x, int y, int width, int height, boolean openOnTap, int openDelay) {
        this.count = count;
        this.rowHeight = rowHeight;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.openOnTap = openOnTap;
        this.openDelay = openDelay;
        // This is the largest allowed scroll: for example, 10 rows of 20 in a viewport 150 high
        // give 200 - 150 = 50. A list that fits inside the viewport gives 0.
        this.maxScroll = Math.max(0, count * rowHeight - height);
        this.selected = 0;
        this.scrollOffset = this.targetScroll = 0;
        this.pendingOpen = 0;
    }

    // selects a row and scrolls so that it is in view
    public final void select(int index) {
        this.selected = index;
        // Only the target moves here. For example, with rowHeight 20, height 150, target 0 and
        // index 8, the row ends at 180, which is past 150, so the target becomes 30.
        int top = index * this.rowHeight;
        if (top < this.targetScroll) {
            this.targetScroll = top;
        } else if (top + this.rowHeight > this.targetScroll + this.height) {
            this.targetScroll = top + this.rowHeight - this.height;
        }
        this.targetScroll = Math.max(0, Math.min(this.maxScroll, this.targetScroll));
    }

    public final void handleInput() {
        if ((GameCanvas.pointerDown || GameCanvas.pointerPressed) && !this.dragging && GameCanvas.isPointerIn(this.x, this.y, this.width, this.height)) {
            this.dragging = true;
            this.isScrolling = false;
            this.dragStartY = GameCanvas.pointerY;
            this.dragStartScroll = this.targetScroll;
        }
        if (this.dragging && GameCanvas.pointerDown) {
            int moved = GameCanvas.pointerY - this.dragStartY;
            // A move of more than 5 pixels turns the press into a scroll. From then on, both
            // offsets are set directly, so the list follows the finger without easing.
            if (CollisionUtil.abs(moved) > 5) {
                this.isScrolling = true;
            }
            if (this.isScrolling) {
                this.targetScroll = Math.max(0, Math.min(this.maxScroll, this.dragStartScroll - moved));
                this.scrollOffset = this.targetScroll;
            }
        }
        if (this.dragging && GameCanvas.pointerReleased) {
            this.dragging = false;
            if (!this.isScrolling) {
                // For example, with pointerY 95, y 40, scrollOffset 30 and rowHeight 20, 85 / 20
                // gives row 4.
                int row = (GameCanvas.pointerY - this.y + this.scrollOffset) / this.rowHeight;
                if (row >= 0 && row < this.count) {
                    this.selected = row;
                    if (this.openOnTap) {
                        this.pendingOpen = this.openDelay;
                    }
                }
            }
            this.isScrolling = false;
        }
    }

    public final void update() {
        if (this.scrollOffset != this.targetScroll) {
            // The gap is halved each frame, by at least 1 pixel: going from 0 to 30 runs 15, 22,
            // 26, 28, 29, 30.
            int step = (this.targetScroll - this.scrollOffset) / 2;
            this.scrollOffset += step != 0 ? step : (this.targetScroll > this.scrollOffset ? 1 : -1);
        }
    }
}
