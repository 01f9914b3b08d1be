/*
 * Keeps the live Effect3 particles in one list that is updated and drawn each frame. The add
 * methods cap the list size using performance level and screen scale, while lines and type 10
 * particles bypass any cap. removeSmoke takes a particle out of the list. The disabled flag stops
 * drawing but not updating.
 */
package unnamed;

public final class SmokeManager {

	public EffectData smokes;
	public boolean disabled;

	public void addSmoke(float x, float y, byte type) {

		if (Background.skipLoad) {
			return;
		}

		// Later checks override earlier ones. Performance level 2 gives 0 (no particles), but a
		// scale of 1 then resets the cap to 10.
		int smokeMax = 300;
		if (GameConfig.performanceLevel == 1) {
			smokeMax = 20;
		}
		if (GameConfig.performanceLevel == 2) {
			smokeMax = 0;
		}
		if (ScaledGraphics.scale == 1) {
			smokeMax = 10;
		}
		if (Background.skipLoad) {
			smokeMax = 5;
		}

		int max = smokeMax;

		// Every type except these four uses a fixed cap of 30, whatever the settings above chose.
		if (type != 7 && type != 13
				&& type != 19 && type != 21) {
			max = 30;
		}

		if (smokes.size() < max) {
			if (type == 4) {
				// Type 4 is added only when CollisionUtil.random(2) returns 0.
				if (CollisionUtil.random(2) == 0) {
					smokes.addElement(new Effect3(x, y,
							type));
				}
			} else {

				smokes.addElement(new Effect3(x, y, type));

			}
		}
	}

	public void addLine(int x, int y, int toX, int toY, int colorIndex) {
		smokes.addElement(new Effect3(x, y, toX, toY,
				colorIndex));
	}

	public void addSmokeTyped(int x, int y, int velX, int velY, byte type) {

		if (Background.skipLoad) {
			return;
		}

		int smokeMax = 200;
		if (ScaledGraphics.scale == 1) {
			smokeMax = 30;
		}
		// Performance level is checked after scale, so level 1 raises a scale-1 cap of 30 to 40.
		if (GameConfig.performanceLevel == 1) {
			smokeMax = 40;
		} else if (GameConfig.performanceLevel == 2) {
			smokeMax = 10;
		}

		if (type == 10) {
			smokes.addElement(new Effect3(x, y, velX, velY,
					type));
			return;
		}

		if (type == 6 || type == 8
				|| type == 9 || type == 12) {
			if (smokes.size() < smokeMax) {
				smokes.addElement(new Effect3(x, y,
						velX, velY, type));
			}
		} else {
			if (smokes.size() < smokeMax) {
				smokes.addElement(new Effect3(x, y,
						velX, velY, type));
			}

		}

	}

	public SmokeManager() {
		smokes = new EffectData("smokes");
		
		disabled = false;
	}

	public void updateSmokes() {
		for (int i = 0; i < smokes.size(); i++) {

			((Effect3) smokes.elementAt(i))
					.update();

		}
	}

	public void drawSmokes(ScaledGraphics g) {

		if (disabled) {
			return;
		}

		for (int i = 0; i < smokes.size(); i++) {

			((Effect3) smokes.elementAt(i))
					.draw(g);
		}

	}

	public void removeSmoke(Object smoke) {
		smokes.removeElement(smoke);
	}
}
