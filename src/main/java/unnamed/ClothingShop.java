/*
 * Builds a character-creation screen where the player types a name and cycles three choices: a
 * hair style, an outfit set and a weapon. The result is previewed on a shared Boss.current figure.
 * Each choice is an index in selections. A change looks up item ids in slotTable, writes them onto
 * Boss.current, and rebuilds statValues so the stats shown match the chosen outfit and weapon.
 * Choices change by tapping a row in touch mode, or by moving selectedRow with keys and firing the
 * middle command. The start command sends the name and the six ids held by Boss.current to the
 * server.
 */
package unnamed;

/**
 * Acts as its own ActionCallback, so every MenuItem it creates routes its action id back to
 * onAction.
 */
public final class ClothingShop extends GameScreen implements ActionCallback {
    /**
     * -1 means the name field has focus; 0 to 2 pick one of the three option rows, which are drawn
     * top to bottom in that order.
     */
    public int selectedRow;
    // điểm vẽ
    public int x;
    public int y;
    public int width;
    public int height;

    // nút
    public MenuItem startButton;

    /**
     * Display names per choice row. Each row's length must equal the length of the matching
     * slotTable row (5, 5 and 8), because the same index reads both tables.
     */
    public static final String[][] optionNames = new String[][]{{ // các tên ở những lớp khác nhau
                "Tóc xanh", "Tóc đen", "Tóc cam", "Tóc lá cây", "Tóc xanh dạ",
                }, {
                "SWAT", "SAS", "SEAL", "DELTA", "CYBER",
                }, {
                "AT", "K98", "MG42", "Banana", "Flint locks", "Rocket", "Boomerang", "Lazer",
            }};
    /**
     * Current index per row: 0 is hair, 1 is the outfit set, which also picks the statValues row,
     * and 2 is the weapon, which also picks the price bonus.
     */
    public int[] selections = new int[3];
    /**
     * One row of six stat numbers per outfit set. It is rebuilt from the base table on every
     * change, so the weapon bonus added to column 2 is never counted twice.
     */
    public int[][] statValues;
    public int level;
    public InputField nameField;
    /**
     * Rows 0 to 2 give hair, hat and weapon ids per choice, matching the select argument of
     * setClothing. Rows 3 to 5 give shirt, pants and shoes ids, all indexed by the outfit choice
     * selections[1].
     */
    public int[][] slotTable = new int[][]{
        {0, 6, 11, 16, 21}, // Tóc
        {8, 2, 17, 22, 12}, // NON
        {57, 27, 54, 58, 123, 56, 120, 122}, // RIGHT HAND
        {10, 4, 20, 25, 15}, // AO
        {7, 1, 18, 23, 13}, // QUAN
        {9, 3, 19, 24, 14}, // GIAY
    };
    /**
     * Bonus added to stat column 2, one entry per weapon choice, so this array must stay as long
     * as slotTable row 2.
     */
    public int[] prices = new int[]{
        280,
        125,
        100,
        80,
        100,
        70,
        300,
        600,
    };

    public ClothingShop() {
        statValues = new int[][]{{400, 0, 0, 0, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 0, 20, 0, 0, 0}, {0, 0, 0, 40, 0, 0}, {0, 0, 0, 0, 40, 0},};
        width = 176;
        height = 176;
        // Centres the 176-pixel popup, then lifts it 6 pixels; on a 240-high screen y = ((240 -
        // 176) >> 1) - 6 = 26.
        x = (GameScreen.screenWidth - width) >> 1;
        y = (GameScreen.screenHeight - height) >> 1;
        y -= 6;
        // Boss.current must exist before randomizeSelections, which writes its ids onto this
        // figure.
        Boss.current = new Boss();
        Boss.current.facing = 0; // hướng nhìn
        randomizeSelections();
        // The preview figure is placed relative to the popup's top-left corner.
        Boss.current.posX = x + 43;
        Boss.current.posY = y + 110;
        nameField = new InputField();
        nameField.x = x + 16;
        nameField.y = y + 10;
        nameField.width = 138;
        nameField.height = GameScreen.lineHeight + 2;
        nameField.inputMode = 0;
        nameField.hint = "Tên nhân vật";
        nameField.isFocused = true;
        // Starts on the name field, matching the isFocused flag set just above.
        selectedRow = -1;
        // Action 1000 sends the character to the server.
        leftCommand = startButton = new MenuItem("Bắt đầu", this, 1000, null);

        // The unlabeled middle command fires 1001, which advances the option in the highlighted
        // row.
        middleCommand = new MenuItem("", this, 1001, null);
        startButton.posX = GameCanvas.width / 2 - 38;
        // The button goes 3 pixels under the popup when its 24-pixel height still fits. With y at
        // 26 on a 240-high screen the test is 26 + 176 + 27 = 229 <= 240, so posY is 205;
        // otherwise it is pinned 24 pixels above the bottom.
        if (y + height + 3 + 24 <= GameScreen.screenHeight) {
            startButton.posY = y + height + 3;
        } else {
            startButton.posY = GameScreen.screenHeight - 24;
        }


        statValues = new int[][]{
            {400, 0, 0, 0, 0, 0},
            {0, 20, 0, 0, 0, 0},
            {0, 0, 20, 0, 0, 0},
            {0, 0, 0, 40, 0, 0},
            {0, 0, 0, 0, 40, 0},
        };
        // Example: outfit 2 with weapon 7 uses row {0, 0, 20, 0, 0, 0}, and column 2 is raised by
        // 600 to 620.
        statValues[selections[1]][2] += prices[selections[2]];
        Boss.current.pantsId = (short) slotTable[4][selections[1]]; // quần
        Boss.current.shirtId = (short) slotTable[3][selections[1]]; // áo
        Boss.current.shoesId = (short) slotTable[5][selections[1]]; // giày
    }

    /**
     * Writes id into the Boss.current slot chosen by select: 0 is hair, 1 is hat, 2 is weapon; any
     * other value changes nothing.
     */
    private static void setClothing(short id, int select) {
        System.out.println("set clothes " + id);
        if (select == 0) {
            Boss.current.hairId = id;
        }
        if (select == 1) {
            Boss.current.hatId = id;
        }
        if (select == 2) {
            Boss.current.weaponId = id;
        }
    }

    public void activate() {
        // The back command uses action 2000; in touch mode it is drawn as the back icon in the
        // top-left corner.
        rightCommand = new MenuItem(Localization.back(), this, 2000, null);
        if (GameCanvas.touchMode) {
            rightCommand.icon = MenuItem.backImage;
            rightCommand.posX = 5;
            rightCommand.posY = 5;
        }
        super.activate();
    }

    public void onKey(int keyCode) {
        // While the name field has focus, keys go to it first and its command replaces the right
        // command. Moving to an option row in updateFrame puts the back command back.
        if (selectedRow == -1) {
            nameField.onKey(keyCode);
            rightCommand = nameField.command;
        }
        super.onKey(keyCode);
    }

    public void updateFrame() {
        Boss.current.update();
        nameField.update();
        if (GameCanvas.touchMode) {
            // A press inside the name field opens text input. Clearing pointerPressed keeps the
            // same press from being handled again.
            if (GameCanvas.isPointerIn(nameField.x, nameField.y, nameField.width, nameField.height) && GameCanvas.pointerPressed) {
                nameField.openInput();
                GameCanvas.pointerPressed = false;
            }
            if (GameCanvas.pointerReleased) {
                // A release clears the highlight, then hit-tests the three 76 by 24 row boxes.
                // They start at y + 40 and are 28 pixels apart; with width 176 their left edge is
                // x + 84.
                selectedRow = -1;
                int yOptionAdd = y + 40;
                for (int i = 0; i < 3; i++) {
                    if (GameCanvas.isPointerIn(x + width - 92, yOptionAdd, 76, 24)) {
                        GameCanvas.clearPointer();
                        // Advances to the next option and wraps to 0 after the last, so weapon 7
                        // goes back to 0.
                        selections[i]++;
                        if (selections[i] > slotTable[i].length - 1) {
                            selections[i] = 0;
                        }
                        int index = selections[i];
                        short id = (short) slotTable[i][index];
                        setClothing(id, i);
                        // The outfit choice also dresses shirt, pants and shoes from slotTable
                        // rows 3 to 5.
                        if (i == 1) {
                            Boss.current.pantsId = (short) slotTable[4][index]; // quần
                            Boss.current.shirtId = (short) slotTable[3][index]; // áo
                            Boss.current.shoesId = (short) slotTable[5][index]; // giày

                        }
                        statValues = new int[][]{
                            {400, 0, 0, 0, 0, 0},
                            {0, 20, 0, 0, 0, 0},
                            {0, 0, 20, 0, 0, 0},
                            {0, 0, 0, 40, 0, 0},
                            {0, 0, 0, 0, 40, 0},
                        };
                        statValues[selections[1]][2] += prices[selections[2]];
                        // Returning here skips super.updateFrame for this frame.
                        return;
                    }
                    yOptionAdd += 28;
                }
            } else if (GameCanvas.pointerDown) { // chọn hàng
                int yOptionAdd = y + 40;
                for (int i = 0; i < 3; i++) {
                    if (GameCanvas.isPointerIn(x + width - 92, yOptionAdd, 76, 24)) {
                        selectedRow = i;
                        return;
                    }
                    yOptionAdd += 28;
                }
                selectedRow = -1;
            }
        } else {
            // Key 2 moves focus to the row above and key 8 to the row below. Both wrap through -1,
            // so the cycle runs name field, row 0, row 1, row 2.
            if (GameCanvas.keyPressed[2]) {
                GameScreen.clearKeyState();
                selectedRow--;
                if (selectedRow < -1) {
                    selectedRow = 2;
                }
                if (selectedRow == -1) {
                    nameField.isFocused = true;
                } else {
                    // Leaving the name field puts back the back command that onKey replaced.
                    rightCommand = new MenuItem(Localization.back(), this, 2000, null);
                    nameField.isFocused = false;
                }
            }
            if (GameCanvas.keyPressed[8]) {
                GameScreen.clearKeyState();
                selectedRow++;
                if (selectedRow > 2) {
                    selectedRow = -1;
                }
                if (selectedRow == -1) {
                    nameField.isFocused = true;
                } else {
                    rightCommand = new MenuItem(Localization.back(), this, 2000, null);
                    nameField.isFocused = false;
                }
            }
        }
        super.updateFrame();
    }

    private void randomizeSelections() {
        // Relies on CollisionUtil.random staying below its upper bound, because the result indexes
        // slotTable rows of the same length.
        selections[0] = CollisionUtil.random(0, optionNames[0].length);
        selections[1] = CollisionUtil.random(0, optionNames[1].length);
        selections[2] = CollisionUtil.random(0, optionNames[2].length);
        for (int i = 0; i < 3; i++) {
            int index = selections[i];
            short id = (short) slotTable[i][index];
            setClothing(id, i);
            if (i == 1) {
                Boss.current.pantsId = (short) slotTable[4][index]; // quần
                Boss.current.shirtId = (short) slotTable[3][index]; // áo
                Boss.current.shoesId = (short) slotTable[5][index]; // giày
            }
        }
        statValues = new int[][]{
            {400, 0, 0, 0, 0, 0},
            {0, 20, 0, 0, 0, 0},
            {0, 0, 20, 0, 0, 0},
            {0, 0, 0, 40, 0, 0},
            {0, 0, 0, 0, 40, 0},
        };
        statValues[selections[1]][2] += prices[selections[2]];
    }

    public void render(ScaledGraphics g2D) {
        Background.drawBackground(g2D);
        // Undoes any translation left by the background, so the popup is drawn in screen
        // coordinates.
        g2D.translate(-g2D.getOffsetX(), -g2D.getOffsetY());
        GameScreen.drawPopup(g2D, x, y, width, height);
        g2D.drawImage(Boss.shadowImage, Boss.current.posX, Boss.current.posY, 3);
        Boss.current.draw(g2D, Boss.current.posX, Boss.current.posY);
        // The level label appears only when level is non-zero, and it shows level + 1.
        if (level != 0) {
            FontManager.labelFont.drawString(g2D, "Cấp " + (level + 1), Boss.current.posX, Boss.current.posY - 60, 2);
        }
        int yOptionAdd = y + 40;
        for (int i = 0; i < 3; i++) {
            if (selectedRow == i) {
                g2D.drawImage(GameScreen.normalBackground1, x + width - 92, yOptionAdd, 0);
            } else {
                g2D.drawImage(GameScreen.normalBackground0, x + width - 92, yOptionAdd, 0);
            }
            // x + width - 54 is the middle of the 76-wide box that starts at x + width - 92.
            FontManager.labelFont.drawString(g2D, optionNames[i][selections[i]], x + width - 54, yOptionAdd + 6, 2);
            yOptionAdd += 28;
        }
        int xSkill = x + 15;
        for (int i = 0; i < PaintUtil.statIcons.length; i++) {
            g2D.drawImage(PaintUtil.statIcons[i], xSkill, yOptionAdd, 0);
            // Values come from the outfit's statValues row, so they include the weapon bonus in
            // column 2.
            FontManager.labelFont.drawString(g2D, "" + statValues[selections[1]][i], xSkill + 25, yOptionAdd + 6, 0);
            if (i == 2) {
                xSkill = x + 15;
                yOptionAdd += 24;
            } else {
                xSkill += 53;
            }
        }
        nameField.draw(g2D);
        super.render(g2D);
    }

    public void onAction(int idAction, Object arg) {
        // 10020 is the "no" answer of the logout confirmation and only closes it.
        if (idAction == 10020) {
            GameCanvas.closeDialog();
        }
        // 10019 is the "yes" answer: it drops the connection and wipes the saved login data, then
        // returns to the login screen.
        if (idAction == 10019) { // NHAT TRI
            NetworkConnection.getInstance().close();
            GameCanvas.closeDialog();
            RecordStorage.saveString("userAo", "");

            GameCanvas.loginScreen.hasSavedLogin = false;
            RecordStorage.saveString("armyUser", "");
            RecordStorage.saveString("armyPass", "");
            GameCanvas.loginScreen.passwordField.setText("");
            GameCanvas.loginScreen.usernameField.setText("");
            GameCanvas.loginScreen.resetForm();
            GameCanvas.loginScreen.activate();
        }
        if (idAction == 2000) { // back
            // With a saved login, going back means logging out, so it asks first; otherwise it
            // just closes the connection and returns.
            if (GameCanvas.loginScreen.hasSavedLogin) {
                GameCanvas.showConfirm(Localization.confirmLogout(),
                        new MenuItem(Localization.yes(), this, 10019, null),
                        new MenuItem(Localization.no(), this, 10020, null));
            } else {
                NetworkConnection.getInstance().close();
                GameCanvas.loginScreen.activate();
            }
        }
        if (idAction == 1000) {
            GameCanvas.showWaitDialog(Localization.pleaseWait());
            // The name is sent trimmed. The ids come from Boss.current, so they are whatever the
            // last choice set.
            String nameCreatedCharacter = nameField.text.trim();

            ServerRequests.getInstance().sendCharacter(nameCreatedCharacter, Boss.current.hairId, Boss.current.pantsId, Boss.current.hatId,
                    Boss.current.shirtId, Boss.current.weaponId, Boss.current.shoesId);

        }
        if (idAction == 1001) {

            // Ignored while the name field has focus, since no option row is selected.
            if (selectedRow == -1) {
                return;
            }
            System.out.println("select=" + selectedRow);
            selections[selectedRow]++;
            if (selections[selectedRow] > slotTable[selectedRow].length - 1) {
                selections[selectedRow] = 0;
            }
            int index = selections[selectedRow];
            short id = (short) slotTable[selectedRow][index];
            setClothing(id, selectedRow);
            if (selectedRow == 1) {
                Boss.current.pantsId = (short) slotTable[4][index]; // quần
                Boss.current.shirtId = (short) slotTable[3][index]; // áo
                Boss.current.shoesId = (short) slotTable[5][index]; // giày
            }
            statValues = new int[][]{
                {400, 0, 0, 0, 0, 0},
                {0, 20, 0, 0, 0, 0},
                {0, 0, 20, 0, 0, 0},
                {0, 0, 0, 40, 0, 0},
                {0, 0, 0, 0, 40, 0},
            };
            statValues[selections[1]][2] += prices[selections[2]];
        }
    }
}
