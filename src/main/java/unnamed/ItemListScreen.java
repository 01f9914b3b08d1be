/*
 * Shows the boards of one world as a scrollable list of ZoneInfo rows and turns a selection into a
 * board-entry request to the server. setItems must store the list before activate runs, because
 * activate sizes the scroller from items.size(). The list slides in from the right edge: activate
 * sets scrollOffset to the screen width, and updateFrame halves it each frame. Key presses, or
 * touch input through the ListScroller, move selectedIndex. The soft commands and the password
 * dialog all report back through onAction, using action codes 1000 to 1004.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemListScreen extends GameScreen implements ActionCallback {

	/**
	 * Copied once, when the class is initialised, so these keep the GameConfig images that existed
	 * at that moment.
	 */
	public static Image levelIconsImage = GameConfig.levelIconsImage;
	public static Image lockImage = GameConfig.lockImage;

	public int itemHeight;

	/**
	 * Shared list whose elements are cast to ZoneInfo, replaced only by setItems.
	 */
	public static EffectData items;
	/**
	 * Static, so it is shared across instances; activate resets it to 0 and keyboard moves wrap it
	 * at both ends.
	 */
	public static int selectedIndex;
	public byte worldId;

	/**
	 * Horizontal x of the list, shrinking toward 0 while scrolling is true.
	 */
	public int scrollOffset;
	public int scrollStart;
	public static boolean scrolling;
	public static boolean showList = true;

	public static EffectData menuItems;
	public int rowHeight;

	public ListScroller scroller;
	public int listWidth;
	public int listHeight;

	public ItemListScreen() {
		scroller = new ListScroller();
		itemHeight = GameCanvas.width / 55;

		// In touch mode there is no middle command, and a tap on the already selected row triggers
		// action 1000 instead.
		if (!GameCanvas.touchMode) {
			middleCommand = new MenuItem(Localization.selectLabel(), this, 1000, null);
		}
		leftCommand = new MenuItem(Localization.refreshLabel(), this, 1001,
				null);
		rightCommand = new MenuItem(Localization.back(), this, 1002,
				null);

		scrollStart = GameScreen.screenWidth;

	}

	public static void logMessage(int id, String title) {

		String status;
		if (title == null || title.equals("")) {
			status = Localization.zonePrefix() + " " + id;
			status = "" + id;
		} else {
			status = Localization.zonePrefix() + " " + title;
		}

	}

	/**
	 * A locked zone opens the password dialog, whose OK item carries the zone as its source so
	 * action 1003 can read zone.id. An open zone is entered at once with an empty password.
	 */
	private void selectCurrent() {
		ZoneInfo zone = (ZoneInfo) items.elementAt(selectedIndex);
		logMessage(zone.id, zone.title);
		if (zone.locked) {
			GameCanvas.inputDialog.show(Localization.passwordLabel() + ":",
					new MenuItem("", this,
							1003, zone),
					new MenuItem("", this,
							1004, null), 0);
			GameCanvas.inputDialog.activate();
			return;
		}
		ServerRequests.getInstance().sendBoardEntry(worldId, zone.id, "");
		GameCanvas.showWaitDialog(Localization.pleaseWait());
	}

	private static void exitScreen() {
		ServerRequests.getInstance().requestZoneList();
		GameCanvas.showWaitDialog(Localization.pleaseWait());
	}

	private void refreshBoards() {
		GameCanvas.showWaitDialog(Localization.pleaseWait());
		ServerRequests.getInstance().requestBoardList(worldId);
	}

	/**
	 * The list area starts below the 25 px title bar and the header strip, and leaves room for the
	 * buttons. For example, a height of 320 with lineHeight 20 and buttonHeight 30 gives
	 * listHeight 245.
	 */
	public final void activate() {

		rowHeight = 40;
		listWidth = GameCanvas.width;
		listHeight = GameCanvas.height - 25 - GameScreen.lineHeight - GameScreen.buttonHeight;
		scroller.configure(items.size(), rowHeight, 0, GameScreen.lineHeight + 25, listWidth, listHeight, true, 1);
		
		super.activate();

		scrollOffset = GameScreen.screenWidth;
		scrolling = true;
		selectedIndex = 0;

	}

	public final void updateFrame() {
		if (scroller != null) {
			scroller.update();
		}
		if (scrolling) {
			if (scrollOffset > 0) {

				// Stepping by at least 1 lets the offset reach exactly 0; 240 goes 120, 60, 30,
				// 15, 8, 4, 2, 1, 0.
				scrollOffset -= Math.max(scrollOffset / 2, 1);
			}
		}

	}

	public final void render(ScaledGraphics g) {

		// Draw background tiles
		for (int i = 0; i <= GameCanvas.width; i += 32) {
			g.drawImage(GameData.groundTile, i, GameCanvas.height - 62, 0);
		}

		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);

		// Draw title
		FontManager.titleFont.drawString(g, Localization.worldPrefix() + " " + worldId,
				10 + 0, 3 + 0, 0);

		g.setColor(0x24496d);
		// This strip starts at y=25 with height lineHeight, the same top edge that activate and
		// drawItems use for the list.
		g.fillRect(0, 25, GameCanvas.width, GameScreen.lineHeight);

		FontManager.headerFont.drawString(g, Localization.listHeader(), 10,
				28, 0);

		// Draw items
		if (showList) {
			drawItems(scrollOffset, 0, g);
		}

		super.render(g);
	}

	/**
	 * Moves the origin to the list top and then up by the scroller's offset, so rows are drawn in
	 * list coordinates.
	 */
	private void drawItems(int x, int y, ScaledGraphics g) {
		g
				.translate(x, y + GameScreen.lineHeight
						+ 25);
		g.setClip(x, y, listWidth,
				listHeight);
		if (scroller != null) {
			g.translate(0, -scroller.scrollOffset);
		}

		int y0 = y;
		int height = rowHeight;

		// Starting one row above y makes the first increment place row 0 exactly at y.
		y0 -= height;
		for (int idx = 0; idx < items.size(); ++idx) {
			y0 += height;

			if (idx == selectedIndex) {
				g.setColor(0xffdb49);
				g.fillRect(x, y0 - 10, GameCanvas.width,
						height);
			}

			ZoneInfo zone = (ZoneInfo) items.elementAt(idx);
			String zoneLabel = Localization.zonePrefix() + " "
					+ zone.id;
			if (!zone.title.equals("")) {
				zoneLabel = zone.title;
			}

			// Level icons are 18x17 cells stacked vertically, so maxLevel picks the source row;
			// maxLevel 2 reads from y=34.
			g.drawRegion(levelIconsImage, 0, zone.maxLevel * 17,
					18, 17, 0, x + 8, y0 + 1,
					0);

			FontManager.itemFont.drawString(g, zoneLabel, x + 30, y0 + 2,
					0);

			FontManager.itemFont.drawString(g, zone.status + "/" + zone.minLevel, x
					+ GameCanvas.width - 3, y0 + 2, 1);

			FontManager.itemFont.drawString(g, zone.population + Localization.peopleSuffix(), x
					+ GameCanvas.width - 30, y0 + 2, 1);

			if (((ZoneInfo) items.elementAt(idx)).locked) {
				// The lock is placed left of the population text, using that text's measured width
				// plus a 5 px gap.
				g.drawImage(lockImage, x + GameCanvas.width - 30
						- FontManager.itemFont.getWidth(zone.population + Localization.peopleSuffix())
						- 5, y0 + 1, 24);
			}

		}
	}

	/**
	 * Each key flag is cleared once it is used, so one press moves one row.
	 */
	public final void handleInput() {
		super.handleInput();
		if (items == null) {
			return;
		}
		if (items.size() == 0) {
			return;
		}
		if (GameCanvas.keyPressed[8]
				|| GameScreen.downPressed) {

			GameCanvas.keyPressed[8] = false;
			GameScreen.downPressed = false;
			++selectedIndex;
			if (selectedIndex >= items.size()) {
				selectedIndex = 0;
			}
			scroller.select(selectedIndex);
		} else if (GameCanvas.keyPressed[2]
				|| GameScreen.upPressed) {

			GameCanvas.keyPressed[2] = false;
			GameScreen.upPressed = false;
			--selectedIndex;
			if (selectedIndex < 0) {
				selectedIndex = items.size() - 1;
			}
			scroller.select(selectedIndex);

		}

		if (scroller != null) {
			if (GameCanvas.touchMode) {
				scroller.handleInput();
				if (GameCanvas.pointerReleased
						&& scroller.selected == selectedIndex) {
					onAction(1000, null);

				}
				// The check above runs before selectedIndex is copied from the scroller. So a
				// release on a different row only moves the selection, and a release on the
				// current row enters it.
				selectedIndex = scroller.selected;
			}
		}
	}

	/**
	 * Also keeps a reference to the global menu's items when the board list arrives.
	 */
	public static void setItems(EffectData boards) {
		menuItems = GameCanvas.menu.items;
		items = boards;
	}

	/**
	 * Actions 1000 to 1002 come from the select, refresh and back commands; 1003 and 1004 come
	 * from the password dialog's two items.
	 */
	public final void onAction(final int action, Object src) {
		if (action == 1000) {
			if (selectedIndex == -1) {
				return;
			}
			if (items.size() == 0) {
				return;
			}
			selectCurrent();
		}

		if (action == 1001) {
			refreshBoards();
		}

		if (action == 1002) {
			exitScreen();
			// Stops updateFrame from moving the list any further.
			ItemListScreen.scrolling = false;
		}

		if (action == 1003) {
			ZoneInfo zone = (ZoneInfo) src;
			// The typed dialog text is sent as the zone password.
			ServerRequests.getInstance().sendBoardEntry(worldId, zone.id, GameCanvas.inputDialog.textField.text);
			GameCanvas.showWaitDialog(Localization.pleaseWait());
		}
		if (action == 1004) {
			GameCanvas.closeDialog();
		}

	}

}
