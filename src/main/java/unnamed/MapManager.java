/*
 * Keeps the terrain of the current map as HoleSprite lands and answers pixel-level collision
 * queries against them. readMapFiles fills mapFiles with raw map tables. loadMap parses one of
 * these tables into lands, reusing cached land images or requesting missing ones from the server.
 * onLandImage attaches each arriving image and counts arrivals against landCount, then activates
 * the play screen once every requested id has arrived. applyAt digs holes into the lands and
 * updates nearby players and clouds. Map size (w, h), the land list and the image cache are static
 * and shared.
 */
package unnamed;

import coreLG.MyMidlet;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class MapManager {
	/**
	 * Set from the first two fields of the map table; h also bounds the fall search in applyAt.
	 */
	public static int w;
	public static int h;
	public static EffectData maps = new EffectData("maps");
	public static boolean mapLoaded;
	public int mapId;
	public HoleSprite currentL;
	/**
	 * ImageSlot cache keyed by land id, oldest entry first, trimmed in onLandImage.
	 */
	public static EffectData imgs = new EffectData("mapImage");

	public MapManager() {
		landCount = 0;
		loadedCount = 0;
	}

	public final void loadMap(int id) {
		mapLoaded = false;
		mapId = id;
		loadLandTable(id);
	}

	/**
	 * If ids repeat, this keeps the last match, while getMapInfo returns the first.
	 */
	private static byte[] findMapData(int id) {
		byte[] data = null;
		for (int idx = 0; idx < mapFiles.size(); ++idx) {
			MapData m = (MapData) mapFiles.elementAt(idx);
			if (m.mapId == id) {
				data = m.tiles;
			}
		}
		return data;
	}

	public static MapData getMapInfo(int id) {
		for (int i = 0; i < mapFiles.size(); i++) {
			MapData mapData = (MapData) mapFiles.elementAt(i);
			if (mapData.mapId == id) {
				return mapData;
			}
		}
		return null;
	}

	/**
	 * emptyLandIds must already be set, since its length is read without a null check.
	 */
	private static boolean emptyLand(int id) {
		for (int i = 0; i < emptyLandIds.length; i++) {
			if (id == emptyLandIds[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the image on every land with this id. Because landCount counts distinct requested ids,
	 * one call per id completes the load.
	 */
	public final void onLandImage(int id, Image img) {

		for (int i = 0; i < maps.size(); i++) {
			HoleSprite map = (HoleSprite) maps.elementAt(i);
			if (map.id == id) {
				map.setImage(img);
			}
		}

		loadedCount++;
		if (loadedCount == landCount && MyMidlet.inGame) {

			if (!Prefs.silentLoad) {
				GameCanvas.closeDialog();
				GameCanvas.playScreen.activate();
			}

		}

		ImageSlot mapImg = new ImageSlot(img, id);
		imgs.addElement(mapImg);
		int maxImages = 30;
		if (GameConfig.performanceLevel == 2) {
			maxImages = 5;
		}
		// Nothing is removed at exactly the limit. With a limit of 5, a sixth image removes the
		// oldest entry, leaving 5.
		if (imgs.size() >= maxImages) {
			while (imgs.size() > maxImages) {
				imgs.removeElementAt(0);
			}
		}
	}

	private static boolean hasCachedImage(int id) {
		for (int idx = 0; idx < imgs.size(); ++idx) {
			ImageSlot img = (ImageSlot) imgs.elementAt(idx);
			if (img.id == id) {
				return true;
			}
		}
		return false;
	}

	// dung ham nay de lay ve image
	private static Image getCachedImage(int id) {
		for (int idx = 0; idx < imgs.size(); ++idx) {
			ImageSlot img = (ImageSlot) imgs.elementAt(idx);
			if (img.id == id) {
				return img.image;
			}
		}
		return null;
	}

	public static boolean hasLandData(int id) {
		for (int i = 0; i < maps.size(); i++) {
			HoleSprite map = (HoleSprite) maps.elementAt(i);
			if (map.pixels != null && map.id == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first land with this id even when its pixels are still null, unlike hasLandData.
	 */
	public static int[] getLandData(int id) {
		for (int i = 0; i < maps.size(); i++) {
			HoleSprite map = (HoleSprite) maps.elementAt(i);
			if (map.id == id) {
				return map.pixels;
			}
		}
		return null;
	}

	public int landCount;
	public int loadedCount;

	/**
	 * Table layout: a two-byte width, a two-byte height, a count byte, then 5 bytes per land (an
	 * id byte, a two-byte x and a two-byte y).
	 */
	private void loadLandTable(int mapId) {
		byte[] data = findMapData(mapId);

		landCount = 0;
		loadedCount = 0;
		if (data == null || data.length < 5) {
			return;
		}
		int idx = 0;
		w = CollisionUtil.readShort(idx, data);
		idx += 2;
		h = CollisionUtil.readShort(idx, data);
		idx += 2;
		int landNum = data[idx];
		// Clamps the count so the land reads stay inside the array. With 15 bytes, (15-4-1)/5 = 2,
		// so a count of 3 is cut to 2; a negative signed count becomes 0.
		landNum = Math.max(0, Math.min(landNum, (data.length - idx - 1) / 5));
		int[] landIds = new int[landNum];
		idx += 1;
		// Keyed by the id as text, so an id shared by several lands is requested only once.
		StringHashMap requestedLands = new StringHashMap("hash map");

		for (int i = 0; i < landNum; i++) {
			landIds[i] = data[idx];

			if (hasCachedImage(landIds[i])) {

				HoleSprite landData = new HoleSprite(landIds[i], CollisionUtil.readShort(
						idx + 1, data), CollisionUtil.readShort(idx + 3, data),
						getCachedImage(landIds[i]), !emptyLand(landIds[i]));
				addLand(landData);

			} else {

				HoleSprite landData = new HoleSprite(landIds[i], CollisionUtil.readShort(
						idx + 1, data), CollisionUtil.readShort(idx + 3, data), null,
						!emptyLand(landIds[i]));
				addLand(landData);

				// Only the request is guarded; the put below runs on every miss, so a repeated id
				// just replaces its slot.
				if (!requestedLands
						.containsKey(new StringBuffer(String.valueOf(landIds[i]))
								.toString()))
					ServerRequests.getInstance().requestMaterialIcon(
							(short) landIds[i]);
				ImageSlot img = new ImageSlot(null, landIds[i]);
				requestedLands.put(
						new StringBuffer(String.valueOf(landIds[i])).toString(),
						img);
			}

			idx += 5;
		}

		// Counts distinct ids still waiting for an image; onLandImage compares loadedCount against
		// this.
		landCount = requestedLands.size();

		// With nothing to wait for, the map finishes loading here and its background is loaded
		// from the map's bgId.
		if (landCount == 0) {

			GameData.onLandsReady();
			Background
					.loadBackground(MapManager.getMapInfo(this.mapId).bgId);
		}

	}

	public static void addLand(HoleSprite land) {
		maps.addElement(land);
	}
	
	/**
	 * A point is blocked only if it lies inside some land's rectangle and that land's pixel there
	 * is solid; currentL is left on the last land checked.
	 */
	public final boolean isBlocked(int x, int y) {
		for (int i = 0; i < maps.size(); i++) {
			currentL = (HoleSprite) maps.elementAt(i);
			if (CollisionUtil.inRect(x, y, currentL.x, currentL.y,
					currentL.width, currentL.height)
					&& CollisionUtil
							.isSolid(currentL.getPixel(x
									- currentL.x, y
									- currentL.y))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isPaused() {
		return false;
	}

	/**
	 * The hole is centred on (x, y) with the size of the given type. The tinted debris lists are
	 * cleared first, so each land id gets at most one image per list per call.
	 */
	public final void applyAt(int x, int y, byte type) {

		int holeW = HoleSprite.getTypeWidth(type);
		int holeH = HoleSprite.getTypeHeight(type);

		int areaW = HoleSprite.getOffsetX();
		int areaH = HoleSprite.getOffsetY();

		Effect3.imageList.removeAllElements();
		Effect3.imageListAlt.removeAllElements();
		// Digg map
		for (int idx = 0; idx < maps.size(); ++idx) {
			currentL = (HoleSprite) maps.elementAt(idx);
			if (currentL.enabled
					&& CollisionUtil.rectsOverlap(x - holeW / 2, y - holeH / 2, holeW, holeH,
							currentL.x, currentL.y, currentL.width,
							currentL.height)) {
				// landColors is indexed by id minus one, and a 0 entry produces no tinted image
				// for that land.
				if (currentL.id <= landColors.length - 1
						&& !Effect3.hasImageId(currentL.id)) {
					if (landColors[currentL.id - 1] != 0) {
						Effect3.imageList
								.addElement(new IdImage(
										currentL.id,
										ScaledGraphics
												.blendImage(
														Effect3.rock1Image,
														0.6f,
														landColors[currentL.id - 1])));
					}
				}
				if (currentL.id <= landColors.length - 1
						&& !Effect3.hasImageIdAlt(currentL.id)) {
					if (landColors[currentL.id - 1] != 0) {
						Effect3.imageListAlt
								.addElement(new IdImage(
										currentL.id,
										ScaledGraphics
												.blendImage(
														Effect3.rock2Image,
														0.6f,
														landColors[currentL.id - 1])));
					}
				}
				((HoleSprite) maps.elementAt(idx)).digHole(x,
						y, type);

			}
		}
		for (int idx = 0; idx < maps.size(); ++idx) {
			currentL = (HoleSprite) maps.elementAt(idx);
			if (currentL.enabled
					&& CollisionUtil.rectsOverlap(x - areaW / 2, y - areaH / 2, areaW,
							areaH, currentL.x, currentL.y, currentL.width,
							currentL.height)) {
				maps.elementAt(idx);
			}
		}

		// Any player standing inside the hole rectangle loses its footing and is marked to fall
		// and update.
		for (int idx = 0; idx < PlayerManager.players.length; ++idx) {
			if (PlayerManager.players[idx] != null) {
				if (CollisionUtil.inRect(PlayerManager.players[idx].posX,
						PlayerManager.players[idx].posY, x - holeW / 2, y
								- holeH / 2, holeW, holeH)) {
					if (PlayerManager.players[idx].state != 5
							&& PlayerManager.players[idx].effectId != 30) {
						PlayerManager.players[idx].onGroundDug();
					}

					PlayerManager.players[idx].standing = false;
					PlayerManager.players[idx].needsFall = true;
					PlayerManager.players[idx].needsUpdate = true;
				}

				// Check Player roi xuong
				if (PlayerManager.players[idx].actionType == 16) {
					do {
						if (isBlocked(PlayerManager.players[idx].posX, PlayerManager.players[idx].dropY)) {
							break;
						}
						PlayerManager.players[idx].dropY++;
					} while (PlayerManager.players[idx].dropY <= h);

				}
			}
		}
		// check clouds
		for (int idx = 0; idx < GameConfig.clouds.size(); idx++) {
			Cloud cloud = (Cloud) GameConfig.clouds.elementAt(idx);
			if (cloud != null) {
				if (!cloud.checkPending) {
					cloud.checkPending = true;
				}
			}
		}
	}

	public static void updateLands() {
		for (int i = 0; i < maps.size(); i++) {
			if ((HoleSprite) maps.elementAt(i) != null) {
				((HoleSprite) maps.elementAt(i)).update();
			}
		}
	}

	public static void drawLands(ScaledGraphics g) {
		// When the flag is set, lands are still updated by updateLands but not drawn.
		if (GameConfig.skipLandDraw) {
			return;
		}
		for (int i = 0; i < maps.size(); i++) {
			if ((HoleSprite) maps.elementAt(i) != null) {
				((HoleSprite) maps.elementAt(i)).draw(g);
			}
		}
	}

	/**
	 * Stream layout: an unsigned count byte, then for each map an id byte, an unsigned big-endian
	 * length, that many bytes, a UTF name, a short info field and a kind byte. Maps are appended
	 * to mapFiles; on error the stack trace is printed and the maps read so far are kept.
	 */
	public static void readMapFiles(DataInputStream stream) {
		try {
			mapCount = stream.readUnsignedByte();
			for (int i = 0; i < mapCount; i++) {
				byte id = stream.readByte();
				int size = stream.readUnsignedShort();
				byte[] data = new byte[size];
				stream.readFully(data, 0, size);
				String name = stream.readUTF();
				short info = stream.readShort();
				byte kind = stream.readByte();
				MapData mapData = new MapData(data, id, name, info, kind);
				mapFiles.addElement(mapData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int mapCount;
	public static EffectData mapFiles = new EffectData("mapFiles");
	public static short[] emptyLandIds;

	/**
	 * Tint colors passed to blendImage for debris, indexed by land id minus one; 0 entries are
	 * skipped.
	 */
	public static int[] landColors = {
			11899466, 11899466, 11899466,
			4887114, 4887114,
			12171116,
			9624575, 9624575,
			14077060, 14077060, 14077060, 14077060, 14077060, 14077060,
			7104880,
			14285647,
			11244361,
			12566463,
			14399049, 14399049,
			9013950, 9013950, 9013950,
			2965409, 2965409, 2965409, 2965409,
			2121992, 2121992, 2121992,
			9581312, 9581312, 9581312,
			0, 0, 0,
			14192388,
			11645103,
			6186362, 6186362, 6186362, 6186362, 6186362, 6186362, 6186362, 6186362,
			50175, 50175, 50175, 50175, 50175, 50175, 50175,
			16777215,
			9722194, 9722194, 9722194, 9722194, 9722194, 9722194, 9722194, 9722194, 9722194,
			6710886, 6710886, 6710886, 6710886, 6710886,
			0,
			12617122, 12617122, 12617122, 12617122, 12617122, 12617122, 12617122,
			6186362, 6186362, 6186362,
			16762447,
			6112568, 6112568, 6112568, 6112568, 6112568,
			0, 0, 0, 0, 0,
			16777215, 16777215,
			11908292, 11908292, 11908292, 11908292,
			5649460,
			6908265, 6908265,
			9854045, 9854045, 9854045,
			3429946,
			13494259, 13494259, 13494259, 13494259, 13494259, 13494259, 13494259, 13494259, 13494259,
			8421631,
			16744591, 16744591,
			8421631 };

}
