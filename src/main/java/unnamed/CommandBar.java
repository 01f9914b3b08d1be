/*
 * Paints the bar background, then up to three commands: a command with its own position paints
 * itself, and otherwise its label is written at the left, centre or right of the bar.
 */
package unnamed;

// The soft-key bar at the bottom of the screen
public final class CommandBar {
    public static int height = 20;

    public static void draw(ScaledGraphics g, MenuItem left, MenuItem middle, MenuItem right) {
        GameScreen.drawCommandBackground(g);
        MenuItem[] commands = {left, middle, right};
        int[] slots = {3, GameCanvas.width / 2, GameCanvas.width - 3};
        for (int i = 0; i < 3; i++) {
            MenuItem command = commands[i];
            if (command == null) {
                continue;
            }
            // A command counts as placed only when both coordinates are non-zero; one at x 0 or y
            // 0 falls back to the label slot.
            if (command.posX != 0 && command.posY != 0) {
                command.paint(g);
            } else if (command.label != null && command.label.length() > 0) {
                // Slot 0 is left-aligned at x 3, slot 1 centred, slot 2 right-aligned at width
                // minus 3; the text top sits 3 below the bar's top.
                FontManager.headerFont.drawString(g, command.label, slots[i], GameCanvas.height - height + 3, i == 0 ? 0 : (i == 1 ? 2 : 1));
            }
        }
    }
}
