/*
 * Start screen that asks the player to load game data, shows a progress bar while waiting, then
 * offers a play button. It also allows a server change when more than one server is listed.
 * Progress and readiness are static and shared by all instances, and activate() resets them.
 * Action ids route every press through onAction: 1 and 4 open the server screen, 2 starts loading
 * and 3 starts the game.
 */
package unnamed;

public final class LoadingScreen extends GameScreen
    implements ActionCallback
{

    public static boolean waiting = false;
    public static int progress;
    public static boolean resourcesReady;
    public static boolean dataReady;
    public static int reservedValue;
    public static int reservedCount;
    public static int reservedIndex;
    public static int reservedSize;
    public MenuItem loadButton;
    public MenuItem playButton;
    public static boolean started;

    /**
     * Before start, the black screen and the load prompt or progress bar show only while data or
     * resources are missing. The title, the server name and the base drawing appear in every
     * state.
     */
    public final void render(ScaledGraphics g)
    {
        if(!started)
        {
            if(!dataReady || !resourcesReady)
            {
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
                if(!waiting)
                {
                    FontManager.largeFont.drawString(g, "T\u1EA3i d\u1EEF li\u1EC7u \u0111\u1EC3 ti\u1EBFp t\u1EE5c", GameCanvas.width / 2, GameCanvas.height / 2, 2);
                    loadButton.paint(g);
                } else
                {
                    GameData.drawSprite(GameData.progressBgImage, GameData.progressBgWidth, GameData.progressBgHeight, GameCanvas.width / 2 - 50, GameCanvas.height / 2, 100, 100F, g);
                    // Both bars pass 100 as width and take 100 or progress as the fill value, so
                    // progress runs from 0 to 100. This matches the progress == 100 check in
                    // updateFrame.
                    GameData.drawSprite(GameData.progressFgImage, GameData.progressFgWidth, GameData.progressFgHeight, GameCanvas.width / 2 - 50, GameCanvas.height / 2, 100, progress, g);
                    if(loadButton != null)
                    {
                        loadButton.paint(g);
                    }
                }
            }
        } else
        {
            Background.drawBackground(g);
            playButton.paint(g);
        }
        g.drawImage(GameData.titleImage, GameCanvas.width / 2, GameCanvas.height / 2 - 50, 3);
        FontManager.largeFont.drawString(g, ServerSelectMenu.names[ServerSelectMenu.selected], GameCanvas.width - 5, GameCanvas.height - (GameCanvas.touchMode ? 20 : 40), 1);
        super.render(g);
    }

    public final void updateFrame()
    {
        Camera.cameraX++;
        // The load or cancel button is dropped once both flags are set or progress reaches 100.
        if(dataReady && resourcesReady || progress == 100)
        {
            loadButton = null;
        }
        super.updateFrame();
    }

    private void createButtons()
    {
        playButton = new MenuItem("Ch\u01A1i game", this, 3, null);
        playButton.posX = GameCanvas.width / 2 - GameScreen.buttonWidth / 2;
        playButton.posY = GameCanvas.height / 2 + 10;
        if(!started)
        {
            // The middle command sits far off screen but still fires action 2 before start and
            // action 3 after.
            middleCommand = new MenuItem("", this, 2, null);
            middleCommand.posY = -1000;
            middleCommand.posX = -1000;
            loadButton = new MenuItem("T\u1EA3i d\u1EEF li\u1EC7u", this, 2, null);
            loadButton.posX = GameCanvas.width / 2 - GameScreen.buttonWidth / 2;
            loadButton.posY = GameCanvas.height / 2 + 30;
        } else
        {
            middleCommand = new MenuItem("", this, 3, null);
            middleCommand.posY = -1000;
            middleCommand.posX = -1000;
        }
        if(GameCanvas.touchMode)
        {
            // Touch mode removes the server command set in activate(), and handleInput offers a
            // corner tap instead.
            rightCommand = null;
        }
    }

    public final void activate()
    {
        progress = 0;
        resourcesReady = false;
        dataReady = false;
        if(ServerSelectMenu.names.length > 1)
        {
            // This is set before createButtons runs, so that createButtons can null it in touch
            // mode.
            rightCommand = new MenuItem(Localization.changeServerLabel(), this, 1, null);
        }
        createButtons();
        super.activate();
    }

    public final void handleInput()
    {
        // A tap in the 30x30 bottom-right corner fires action 1 through a throwaway item. Clearing
        // pointerPressed keeps the same tap from reaching the buttons below.
        if(GameCanvas.touchMode && ServerSelectMenu.names.length > 1 && GameCanvas.isPointerIn(GameCanvas.width - 30, GameCanvas.height - 30, 30, 30) && GameCanvas.pointerPressed)
        {
            GameCanvas.pointerPressed = false;
            (new MenuItem("", this, 1, null)).activate();
        }
        if(loadButton != null && loadButton.handlePointer())
        {
            loadButton.activate();
        }
        if(playButton != null && playButton.handlePointer())
        {
            playButton.activate();
        }
        super.handleInput();
    }

    public final void onAction(int actionId, Object arg)
    {
        // Action 4 is the cancel button installed by action 2. Both it and action 1 close the
        // connection and clear waiting, so a later load sends its requests again.
        if(actionId == 1 || actionId == 4)
        {
            if(GameCanvas.serverScreen == null)
            {
                GameCanvas.serverScreen = new ServerSelectMenu();
            }
            if(!started)
            {
                GameData.touchX = -100;
                GameData.touchY = -100;
            }
            GameCanvas.serverScreen.activate();
            NetworkConnection.getInstance().close();
            waiting = false;
        }
        if(actionId == 2)
        {
            loadButton = new MenuItem("H\u1EE7y", this, 4, null);
            loadButton.posX = GameCanvas.width / 2 - GameScreen.buttonWidth / 2;
            loadButton.posY = GameCanvas.height / 2 + 30;
            // The waiting flag sends the requests once per load attempt, and repeat presses only
            // rebuild the cancel button.
            if(!waiting)
            {
                GameConfig.init();
                ServerRequests.getInstance().requestIconTable();
                ServerRequests.getInstance().requestMapFiles();
                middleCommand = new MenuItem("", this, 4, null);
                waiting = true;
            }
        }
        if(actionId == 3)
        {
            GameCanvas.config = new GameConfig();
            GameCanvas.config.start();
        }
    }
}
