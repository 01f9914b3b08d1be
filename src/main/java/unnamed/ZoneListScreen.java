/*
 * Shows a scrollable list of zones held in items as ZoneItem entries; an entry with id -1 is a
 * group header, drawn as a banner and skipped by key navigation. The selection moves with the up
 * and down keys or, in touch mode, follows the ListScroller. Opening a selection asks the server
 * either for a group's zones or to enter a zone's board, then shows a wait message. Commands
 * arrive through onAction by code: 1000 opens, 1001 shows a menu, 1002 returns to the options
 * screen, 1007 refreshes, and 1003 to 1006 run a two-step zone and room prompt. activate reads
 * items.size(), so items must be filled before it runs.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ZoneListScreen extends GameScreen implements ActionCallback {

    public int x;
    public int y;
    public int width;
    public int height;
    public int panelWidth;
    public int panelHeight;
    public int selectedIndex;
    public EffectData items;
    public static String[] labels = null;
    /**
     * Copied from GameData when the class is initialised, so later changes to those GameData
     * fields are not seen here.
     */
    public static Image groupIcon = GameData.groupIconImage;
    public static Image itemIcon = GameData.itemIconImage;
    /**
     * Static and rebuilt by each constructor; the 1001 menu reuses it to start the zone prompt
     * (action 1003).
     */
    public static MenuItem zoneButton;
    public int rowHeight;
    public ListScroller scroller = new ListScroller();

    public ZoneListScreen() {
        // Touch mode gets no middle select command; there, rows open through the scroller's
        // pendingOpen countdown in updateFrame.
        if (!GameCanvas.touchMode) {
            this.middleCommand = new MenuItem(Localization.selectLabel(), this, 1000, null);
        }
        this.leftCommand = new MenuItem("Menu", this, 1001, null);
        this.rightCommand = new MenuItem(Localization.cancelLabel(), this, 1002, null);
        ZoneListScreen.zoneButton = new MenuItem("T\u00ecm khu v\u1ef1c", this, 1003, null);
        // Canvases at least 200 wide get a panel 100 pixels narrower than GameScreen.screenWidth
        // at x 5; narrower ones get a panel 50 pixels narrower at x 25.
        if (GameCanvas.width >= 200) {
            this.panelWidth = GameScreen.screenWidth - 100;
            this.panelHeight = GameScreen.screenHeight - 40 - GameScreen.buttonHeight;
            this.x = 5;
            this.y = 20;
        } else {
            this.panelWidth = GameScreen.screenWidth - 50;
            this.panelHeight = GameScreen.screenHeight - 40 - GameScreen.buttonHeight;
            this.x = 25;
            this.y = 20;
        }
        // In touch mode the cancel command becomes a close icon in the panel's top-right corner.
        if (GameCanvas.touchMode) {
            this.rightCommand.icon = MenuItem.closeImage;
            this.rightCommand.posX = this.x + this.panelWidth - 24;
            this.rightCommand.posY = this.y + 2;
        }
    }

    private static void sendRequest() {
        // Refresh request: action 0 with no group (-1) and no payload, sent from action 1007.
        ServerRequests.getInstance().sendAction((byte) 0, (byte) -1, null);
    }

    private void openSelected() {
        // -1 means nothing is selected.
        if (this.selectedIndex == -1) {
            return;
        }
        ZoneItem zone = (ZoneItem) this.items.elementAt(this.selectedIndex);
        // A row without a server (serverId -1) requests its group with action 1; otherwise the
        // zone id and server go in a board entry request. The wait message shows in both cases.
        if (zone.serverId == -1) {
            ServerRequests.getInstance().sendAction((byte) 1, zone.groupId, null);
        }
        if (zone.serverId != -1) {
            ServerRequests.getInstance().sendBoardEntry(zone.id, zone.serverId, "");
        }
        GameCanvas.showMessage(Localization.pleaseWait());
    }

    public final void activate() {
        // The list area is the panel minus 10 pixels of height with fixed 40-pixel rows, and the
        // scroller takes the item count as it stands at this moment.
        this.width = this.panelWidth;
        this.height = this.panelHeight - 10;
        this.rowHeight = 40;
        this.scroller.configure(this.items.size(), this.rowHeight, this.x, this.y, this.width, this.height, true,
                1);
        super.activate();
    }

    public final void render(ScaledGraphics g) {
        OptionsScreen.drawBackground(g);
        if (GameScreen.screenWidth >= 200) {
            OptionsScreen.drawOverlay(g);
        }
        this.drawItems(g);
        super.render(g);
    }

    private void drawItems(ScaledGraphics g) {
        GameScreen.drawPopup(g, this.x, this.y, this.panelWidth, this.panelHeight);
        // The clip starts 5 pixels below the panel top, and the scroll offset shifts every row up,
        // so the scroller decides which rows are visible.
        g.setClip(this.x, this.y + 5, this.width, this.height);
        if (this.scroller != null) {
            g.translate(0, -this.scroller.scrollOffset);
        }
        int drawY = this.y + 5;
        ZoneItem zone;
        int i = 0;
        while (i < this.items.size()) {
            zone = (ZoneItem) this.items.elementAt(i);
            // Headers never get the yellow highlight, even when selected.
            if (i == this.selectedIndex && zone.id != -1) {
                g.setColor(0xffdb49);
                g.fillRect(this.x + 2, drawY + 2, this.panelWidth - 4, this.rowHeight - 2);
            }
            if (zone.id == -1) {
                // Tiles the group banner every 243 pixels across the canvas: a 480-wide canvas
                // gives j values 0 and 1, drawing copies at 0 and 243.
                for (int j = 0; j <= GameCanvas.width / 243; j++) {
                    g.drawImage(ZoneListScreen.groupIcon, j * 243, drawY + 8, 0);
                }
                FontManager.headerFont.drawString(g, zone.title, this.x + 4, drawY + 14, 0);
                drawY += this.rowHeight;
            } else {
                try {
                    // The icon image is read as a column of 12x14 cells counted from the bottom: a
                    // 70-pixel-tall image has 5 cells, so groupId 2 gives offset 3 and y 42.
                    // groupId 0 gives y 70, past the image; if that draw throws, the fallback
                    // draws the top cell, since 0 * groupId is 0.
                    int offset = ZoneListScreen.itemIcon.getHeight() / 14 - zone.groupId;
                    g.drawRegion(ZoneListScreen.itemIcon, 0, 14 * offset, 12, 14, 0, this.x + 4, drawY + 6, 0);
                } catch (Exception e) {
                    g.drawRegion(ZoneListScreen.itemIcon, 0, 0 * zone.groupId, 12, 14, 0, this.x + 4, drawY + 6, 0);
                }
                // A non-empty title is shown with its subtitle below it; otherwise the row shows
                // the zone prefix and the zone id.
                if (zone.title != null && !zone.title.equals("")) {
                    if (i == this.selectedIndex) {
                        FontManager.selectedTitleFont.drawString(g, zone.title, this.x + 25, drawY + 6, 0);
                    } else {
                        FontManager.titleFont.drawString(g, zone.title, this.x + 25, drawY + 6, 0);
                    }
                    if (i == this.selectedIndex) {
                        FontManager.selectedFont.drawString(g, zone.subtitle, this.x + 6, drawY + 24, 0);
                    } else {
                        FontManager.normalFont.drawString(g, zone.subtitle, this.x + 6, drawY + 24, 0);
                    }
                } else if (i == this.selectedIndex) {
                    FontManager.selectedFont.drawString(g, new StringBuffer(String.valueOf(Localization.zonePrefix())).append(" ").append(zone.id).toString(),
                            this.x + 4, drawY + 6, 0);
                } else {
                    FontManager.normalFont.drawString(g, new StringBuffer(String.valueOf(Localization.zonePrefix())).append(" ").append(zone.id).toString(),
                            this.x + 4, drawY + 6, 0);
                }
                // Population appears only on rows that have a server, at the right edge with
                // alignment 1.
                if (zone.serverId != -1) {
                    if (i == this.selectedIndex) {
                        FontManager.selectedFont.drawString(g, zone.population, this.x + this.panelWidth - 6, drawY + 24, 1);
                    } else {
                        FontManager.normalFont.drawString(g, zone.population, this.x + this.panelWidth - 6, drawY + 24, 1);
                    }
                }
                // A non-zero count draws the coin icon with the count just left of it.
                if (zone.count != 0) {
                    g.drawImage(GameScreen.coinIcon, this.x + this.panelWidth - 22, drawY + 4, 0);
                    FontManager.countFont.drawString(g, new StringBuffer(String.valueOf(zone.count)).toString(), this.x + this.panelWidth - 24, drawY + 8, 1);
                }
                drawY += this.rowHeight;
            }
            ++i;
        }
    }

    public final void handleInput() {
        super.handleInput();
        // Key flags are cleared on use, so each press moves exactly one row.
        if (this.items.size() > 0 && (GameCanvas.keyPressed[8] || GameScreen.downPressed)) {
            GameCanvas.keyPressed[8] = false;
            GameScreen.downPressed = false;
            // Down wraps to index 1 when the list has more than one item, else to 0, then steps
            // over one header. With [header, a, header, b], a goes to b and b wraps back to a.
            ++this.selectedIndex;
            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = this.items.size() > 1 ? 1 : 0;
            }
            if (((ZoneItem) this.items.elementAt(this.selectedIndex)).id == -1) {
                ++this.selectedIndex;
            }
            // The wrap check is repeated because stepping over a header can pass the end.
            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = this.items.size() > 1 ? 1 : 0;
            }
            this.scroller.select(this.selectedIndex);
        } else if (this.items.size() > 0 && (GameCanvas.keyPressed[2] || GameScreen.upPressed)) {
            GameCanvas.keyPressed[2] = false;
            GameScreen.upPressed = false;
            // Up wraps to the last item and steps over one header. With [header, a, header, b], a
            // goes to 0, which is a header, then to -1, and wraps to b.
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
            if (((ZoneItem) this.items.elementAt(this.selectedIndex)).id == -1) {
                --this.selectedIndex;
            }
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
            this.scroller.select(this.selectedIndex);
        }
        // In touch mode the scroller's selection replaces whatever the keys chose.
        if (this.scroller != null && GameCanvas.touchMode) {
            this.scroller.handleInput();
            this.selectedIndex = this.scroller.selected;
        }
    }

    public final void updateFrame() {
        OptionsScreen.update();
        if (this.scroller != null) {
            this.scroller.update();
            // pendingOpen counts frames down, and the selection opens on the frame it reaches 0.
            if (this.scroller.pendingOpen > 0) {
                --this.scroller.pendingOpen;
                if (this.scroller.pendingOpen == 0 && this.selectedIndex != -1) {
                    this.openSelected();
                }
            }
        }
        super.updateFrame();
    }

    public final void onAction(int action, Object target) {
        if (action == 1000) {
            this.openSelected();
        }
        if (action == 1007) {
            ZoneListScreen.sendRequest();
        }
        if (action == 1001) {
            // Builds a popup with refresh (1007) and the shared zone search button (1003).
            EffectData menu = new EffectData("action 1001");
            menu.addElement(new MenuItem(Localization.refreshLabel(), this, 1007, null));
            menu.addElement(ZoneListScreen.zoneButton);
            GameCanvas.showMenu(menu);
        }
        if (action == 1002) {
            GameCanvas.optionsScreen.activate();
        }
        if (action == 1003) {
            // The first prompt asks for a zone number; OK sends 1004 and cancel sends 1005. In
            // touch mode the text input opens at once.
            GameCanvas.inputDialog.show("Nh\u1eadp s\u1ed1 ph\u00f2ng",
                    new MenuItem(Localization.okLabel(), this, 1004, null),
                    new MenuItem(Localization.cancelLabel(), this, 1005, null), 1);
            GameCanvas.inputDialog.activate();
            if (GameCanvas.touchMode) {
                GameCanvas.inputDialog.textField.openInput();
            }
        }
        if (action == 1005) {
            GameCanvas.closeDialog();
        }
        if (action == 1004) {
            GameCanvas.closeDialog();
            // Empty input ends here with the dialog already closed; non-numeric input makes
            // parseInt throw NumberFormatException.
            if (GameCanvas.inputDialog.textField.text == null || GameCanvas.inputDialog.textField.text.equals("")) {
                return;
            }
            int zoneId = Integer.parseInt(GameCanvas.inputDialog.textField.text);
            // A fresh MessageScreen replaces the dialog, so the second prompt starts with empty
            // text; its OK item carries the zone number as a string for action 1006.
            GameCanvas.inputDialog = new MessageScreen();
            GameCanvas.inputDialog.show("Nh\u1eadp khu v\u1ef1c",
                    new MenuItem(Localization.okLabel(), this, 1006, new StringBuffer(String.valueOf(zoneId)).toString()),
                    new MenuItem(Localization.cancelLabel(), this, 1005, null), 1);
            GameCanvas.inputDialog.activate();
            if (GameCanvas.touchMode) {
                GameCanvas.inputDialog.textField.openInput();
            }
        }
        if (action == 1006) {
            int zoneId = Integer.parseInt((String) target);
            // Empty room input returns with the dialog still open.
            if (GameCanvas.inputDialog.textField.text == null || GameCanvas.inputDialog.textField.text.equals("")) {
                return;
            }
            int roomId = Integer.parseInt(GameCanvas.inputDialog.textField.text);
            // Zone and room are packed as zoneId*1000+roomId, so zone 3 and room 25 give "3025";
            // the two values stay apart only while the room is below 1000.
            ServerRequests.getInstance().sendAction((byte) 2, (byte) -1, new StringBuffer(String.valueOf(zoneId * 1000 + roomId)).toString());
            GameCanvas.closeDialog();
        }
    }

    public final void setItemText(int index, String text) {
        // Replaces the title of row index; once it is non-empty, drawItems shows it with the
        // subtitle instead of the zone prefix and id.
        ZoneItem zone = (ZoneItem) this.items.elementAt(index);
        zone.title = text;
    }
}
