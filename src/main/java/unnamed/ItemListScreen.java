package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemListScreen extends GameScreen implements CommandListener {

	public static Image buttonImage = GameConfig.levelIconsImage;
	public static Image arrowImage = GameConfig.lockImage;

	public int itemHeight;

	public static ObjectList items;
	public static int selectedIndex;
	public byte worldId;

	public int scrollOffset;
	public int scrollStart;
	public static boolean scrolling;
	public static boolean showList = true;

	public static ObjectList menuItems;
	public int rowHeight;

	public Scroller scroller;
	public int listWidth;
	public int listHeight;

	public ItemListScreen() {
		scroller = new Scroller();
		itemHeight = GameCore.screenWidth / 55;

		if (!GameCore.touchScreen) {
			middleCommand = new MenuItem(Strings.selectLabel(), this, 1000, null);
		}
		leftCommand = new MenuItem(Strings.refreshLabel(), this, 1001,
				null);
		rightCommand = new MenuItem(Strings.backLabel(), this, 1002,
				null);

		scrollStart = GameScreen.screenWidth;

	}

	public static void logMessage(int id, String title) {

		String status;
		if (title == null || title.equals("")) {
			status = Strings.zonePrefix() + " " + id;
			status = "" + id;
		} else {
			status = Strings.zonePrefix() + " " + title;
		}

	}

	private void selectCurrent() {
		ZoneInfo zone = (ZoneInfo) items.elementAt(selectedIndex);
		logMessage(zone.typeId, zone.title);
		if (zone.locked) {
			GameCore.inputDialog.open(Strings.passwordLabel() + ":",
					new MenuItem("", this,
							1003, zone),
					new MenuItem("", this,
							1004, null), 0);
			GameCore.inputDialog.show();
			return;
		}
		ServerRequests.getInstance().sendBoardEntry(worldId, zone.typeId, "");
		GameCore.showWaiting(Strings.waitMessage());
	}

	private static void exitScreen() {
		ServerRequests.getInstance().sendZeroAction();
		GameCore.showLoading(Strings.waitMessage());
	}

	private void goHome() {
		GameCore.showWaiting(Strings.waitMessage());
		ServerRequests.getInstance().requestBoardList(worldId);
	}

	public final void activate() {

		rowHeight = 40;
		listWidth = GameCore.screenWidth;
		listHeight = GameCore.screenHeight - 25 - GameScreen.menuOffset - GameScreen.buttonHeight;
		scroller.init(items.size(), rowHeight, 0, GameScreen.menuOffset + 25, listWidth, listHeight, true, 1);
		
		super.activate();

		scrollOffset = GameScreen.screenWidth;
		scrolling = true;
		selectedIndex = 0;

	}

	public final void onShow() {
		if (scroller != null) {
			scroller.update();
		}
		if (scrolling) {
			if (scrollOffset > 0) {

				scrollOffset -= Math.max(scrollOffset / 2, 1);
			}
		}

	}

	public final void render(ScaledGraphics g) {

		// Draw background tiles
		for (int i = 0; i <= GameCore.screenWidth; i += 32) {
			g.drawImage(Images.groundTile, i, GameCore.screenHeight - 62, 0);
		}

		g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);

		// Draw title
		menuItems.elementAt(GameCore.menu.selected);
		Fonts.titleFont.drawString(g, Strings.worldPrefix() + " " + worldId,
				10 + 0, 3 + 0, 0);

		g.setColor(0x24496d);
		g.fillRect(0, 25, GameCore.screenWidth, GameScreen.menuOffset);

		Fonts.headerFont.drawString(g, Strings.listHeader(), 10,
				28, 0);

		// Draw items
		if (showList) {
			drawItems(scrollOffset, 0, g);
		}

		super.render(g);
	}

	private void drawItems(int world, int offset, ScaledGraphics g) {
		g
				.translate(world, offset + GameScreen.menuOffset
						+ 25);
		g.setClip(world, offset, listWidth,
				listHeight);
		if (scroller != null) {
			g.translate(0, -scroller.scrollY);
		}

		int y0 = offset;
		int height = rowHeight;

		y0 -= height;
		for (int idx = 0; idx < items.size(); ++idx) {
			y0 += height;

			if (idx == selectedIndex) {
				g.setColor(0xffdb49);
				g.fillRect(world, y0 - 10, GameCore.screenWidth,
						height);
			}

			ZoneInfo zone = (ZoneInfo) items.elementAt(idx);
			String zoneLabel = Strings.zonePrefix() + " "
					+ zone.typeId;
			if (!zone.title.equals("")) {
				zoneLabel = zone.title;
			}

			g.drawRegion(buttonImage, 0, zone.maxLevel * 17,
					18, 17, 0, world + 8, y0 + 1,
					0);

			Fonts.itemFont.drawString(g, zoneLabel, world + 30, y0 + 2,
					0);

			Fonts.itemFont.drawString(g, zone.status + "/" + zone.minLevel, world
					+ GameCore.screenWidth - 3, y0 + 2, 1);

			Fonts.itemFont.drawString(g, zone.population + Strings.peopleSuffix(), world
					+ GameCore.screenWidth - 30, y0 + 2, 1);

			ZoneInfo zone2 = (ZoneInfo) items.elementAt(idx);
			if (zone2.locked) {
				g.drawImage(arrowImage, world + GameCore.screenWidth - 30
						- Fonts.itemFont.getWidth(zone.population + Strings.peopleSuffix())
						- 5, y0 + 1, 24);
			}

		}
	}

	public final void handleInput() {
		super.handleInput();
		if (items == null) {
			return;
		}
		if (items.size() == 0) {
			return;
		}
		if (GameCore.keys[8]
				|| GameScreen.pointerDragged) {

			GameCore.keys[8] = false;
			GameScreen.pointerDragged = false;
			++selectedIndex;
			if (selectedIndex >= items.size()) {
				selectedIndex = 0;
			}
			scroller.scrollTo(selectedIndex);
		} else if (GameCore.keys[2]
				|| GameScreen.pointerHeld) {

			GameCore.keys[2] = false;
			GameScreen.pointerHeld = false;
			--selectedIndex;
			if (selectedIndex < 0) {
				selectedIndex = items.size() - 1;
			}
			scroller.scrollTo(selectedIndex);

		}

		if (scroller != null) {
			if (GameCore.touchScreen) {
				scroller.updateTouch();
				if (GameCore.pointerReleased
						&& scroller.selected == selectedIndex) {
					onCommand(1000, null);

				}
				selectedIndex = scroller.selected;
			}
		}
	}

	public static void setItems(ObjectList item) {
		menuItems = GameCore.menu.items;
		items = item;
	}

	public final void onCommand(final int i, Object src) {
		if (i == 1000) {
			if (selectedIndex == -1) {
				return;
			}
			if (items.size() == 0) {
				return;
			}
			selectCurrent();
		}

		if (i == 1001) {
			goHome();
		}

		if (i == 1002) {
			exitScreen();
			ItemListScreen.scrolling = false;
		}

		if (i == 1003) {
			ZoneInfo zone = (ZoneInfo) src;
			ServerRequests.getInstance().sendBoardEntry(worldId, zone.typeId, GameCore.inputDialog.textField.text);
			GameCore.showLoading(Strings.waitMessage());
		}
		if (i == 1004) {
			GameCore.closeDialog();
		}

	}

}
