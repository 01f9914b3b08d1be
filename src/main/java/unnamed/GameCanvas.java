/*
 * Owns the one canvas, the scale and logical screen size, and the shared input state that the key
 * and pointer callbacks fill and screens read. The constructor measures the display and shows the
 * splash; startGame, run from the splash, builds the other screens and connects the network
 * objects. Each frame the MIDlet thread calls update, which hands input to the first of dialog,
 * open menu, a popup with buttons, or the screen, and then advances the screen, menu, overlays and
 * popups. paint then draws the screen, menu, overlays, popups and dialog in that order, resetting
 * translation and clip after each layer. The static helpers open dialogs, confirms and notices.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game's canvas: input state, screens, dialogs and the per-frame update and paint
public final class GameCanvas extends Canvas implements ActionCallback {
    public static GameCanvas instance;
    public static int width;
    public static int height;
    public static int frameCount;
    /**
     * True when the device reports pointer events.
     */
    public static boolean touchMode;
    // touch phones keep a strip at the bottom for their own bar
    public static boolean hasBottomBar;

    // one-shot presses and held keys; 2 up, 4 left, 5 fire, 6 right, 8 down, 12 left soft, 13 right soft
    public static boolean[] keyPressed = new boolean[16];
    /**
     * Set on press and cleared only in keyReleased, which clears every slot at once.
     */
    public static boolean[] keyDown = new boolean[16];
    /**
     * Stays set from the press until the end of the frame after the release (clearKeyReleased), so
     * a tap is seen by update even when both the press and the release fall between two frames.
     */
    public static boolean pointerPressed;
    public static boolean pointerReleased;
    public static boolean pointerDown;
    public static int pointerX;
    public static int pointerY;

    public static GameScreen currentScreen;
    public static GameScreen previousScreen;
    public static Dialog dialog;
    public static MessageScreen inputDialog;
    public static InputField textInput;
    public static ScrollMenu menu;
    public static EffectData overlays = new EffectData("overlays");
    public static EffectData effects = new EffectData("effects");

    public static LoadingScreen loadingScreen;
    public static LoginScreen loginScreen;
    public static ServerSelectMenu serverScreen;
    public static OptionsScreen optionsScreen;
    public static ItemListScreen menuScreen;
    public static ZoneListScreen zoneScreen;
    public static RoomScreen roomScreen;
    public static ChatScreen chatScreen;
    public static ChatScreen privateChat;
    public static SearchScreen searchScreen;
    public static GameData playScreen;
    public static GameConfig config;
    public static Countdown countdown = new Countdown();

    public static final int STATE_PLAY = 1;
    /**
     * prepareScreenChange resets this to 0; STATE_PLAY is 1.
     */
    public static int state;
    public static boolean turnEnded;
    public static int turnTimer;

    // the key map of the soft keys, fire, up and down
    private static final ButtonScreen keyMap = new ButtonScreen() {
    };
    /**
     * One wrapper reused for every paint; paint gives it the current Graphics each time.
     */
    private final ScaledGraphics scaled = new ScaledGraphics();

    public GameCanvas() {
        // Full screen is set before measuring, so getWidth and getHeight cover the whole display.
        setFullScreenMode(true);
        instance = this;
        touchMode = hasPointerEvents();
        hasBottomBar = touchMode;
        int shortSide = Math.min(getWidth(), getHeight());
        // Short side over 240, clamped to 1..3: a 480x800 display gives 2 and a 240x400 logical
        // screen; a short side under 480 gives 1.
        ScaledGraphics.scale = Math.max(1, Math.min(3, shortSide / 240));
        width = getWidth() / ScaledGraphics.scale;
        height = getHeight() / ScaledGraphics.scale;
        GameScreen.screenWidth = width;
        GameScreen.screenHeight = height;
        dialog = new Dialog();
        textInput = new InputField();
        menu = new ScrollMenu();
        // Only the splash is built here; the other screens come from startGame on the splash's
        // first frame.
        new SplashScreen().activate();
    }

    // start-up work run on the splash's first frame
    public static void startGame() {
        GameScreen.loadImages();
        inputDialog = new MessageScreen();
        serverScreen = new ServerSelectMenu();
        loadingScreen = new LoadingScreen();
        loginScreen = new LoginScreen();
        optionsScreen = new OptionsScreen();
        zoneScreen = new ZoneListScreen();
        menuScreen = new ItemListScreen();
        roomScreen = new RoomScreen();
        chatScreen = new ChatScreen();
        searchScreen = new SearchScreen();
        playScreen = new GameData();
        // Incoming messages go to a MessageHandler, and outgoing requests use the same
        // NetworkConnection singleton.
        NetworkConnection.getInstance().listener = new MessageHandler();
        ServerRequests.getInstance().connection = NetworkConnection.getInstance();
    }

    // loads a PNG from the jar at the current scale (hole stamps, whose pixels are data, stay 1x); null when it is missing
    public static Image loadImage(String path) {
        try {
            Image image = Image.createImage(path);
            // At scale 1 the image is returned as loaded; otherwise PixelUtil expands its pixels
            // to scale times each side, keeping alpha.
            if (ScaledGraphics.scale == 1 || path.startsWith("/hole/")) {
                return image;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = new int[w * h];
            image.getRGB(pixels, 0, w, 0, 0, w, h);
            return Image.createRGBImage(PixelUtil.scaleImage(ScaledGraphics.scale, pixels, w, h), w * ScaledGraphics.scale, h * ScaledGraphics.scale, true);
        } catch (IOException e) {
            System.out.println("no image " + path);
            return null;
        }
    }

    public static Image findImage(String path) {
        // Checks the resource exists first, so a missing path gives null without going through
        // loadImage's exception path and its log line.
        InputStream in = "".getClass().getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            in.close();
        } catch (IOException e) {
        }
        return loadImage(path);
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        // Logical coordinates; left and top edges inside, right and bottom edges outside.
        return pointerX >= x && pointerY >= y && pointerX < x + w && pointerY < y + h;
    }

    public static void clearPointer() {
        pointerPressed = false;
        pointerReleased = false;
        pointerDown = false;
    }

    public static void clearKeyPressed() {
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
        }
    }

    // ends a tap once the release has been seen
    public static void clearKeyReleased() {
        if (pointerReleased) {
            pointerReleased = false;
            pointerPressed = false;
        }
    }

    public static void prepareScreenChange() {
        // Remembers the screen being left, so closeDialog can return to it from the text prompt.
        previousScreen = currentScreen;
        state = 0;
        clearPointer();
    }

    public static void onMenuActivate() {
        GameScreen.clearKeyState();
    }

    public static void resetGraphics(ScaledGraphics g) {
        // Undoes any translation a layer left and restores the full clip, so the next layer draws
        // from the origin.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, width, height);
    }

    public static void showMenu(EffectData items) {
        menu.open(items);
        // Attaching the menu to the current screen makes update send input to it before the
        // screen.
        currentScreen.menu = menu;
    }

    public static void showMessage(String text) {
        dialog.setText(text);
        dialog.activate();
    }

    public static void showWaitDialog(String text) {
        dialog.setContent(text, null, null, null);
        dialog.activate();
    }

    public static void showConfirm(String text, MenuItem ok) {
        // The default no is action 1 on the canvas, whose onAction closes the dialog.
        showConfirm(text, ok, new MenuItem(Localization.no(), instance, 1, null));
    }

    public static void showConfirm(String text, MenuItem yes, MenuItem no) {
        // An empty label is replaced in place on the given MenuItem with the localized yes.
        if (yes.label.equals("")) {
            yes.label = Localization.yes();
        }
        dialog.setContent(text, yes, null, no);
        dialog.activate();
    }

    public static void showNotice(String text) {
        Popup.show(text, 60);
    }

    // closes the dialog, and the text prompt if it is the current screen
    public static void closeDialog() {
        dialog.visible = false;
        // Only when the text prompt is the current screen is the previous screen brought back.
        if (currentScreen == inputDialog && previousScreen != null) {
            previousScreen.activate();
        }
    }

    // a new list may be shorter than the one the selection was made in
    public static void onServerListLoaded() {
        // With 3 names and selection 5, the selection returns to 0.
        if (ServerSelectMenu.selected >= ServerSelectMenu.names.length) {
            ServerSelectMenu.selected = 0;
        }
    }

    public final void onAction(int actionId, Object arg) {
        closeDialog();
    }

    // one frame of input and logic
    public final void update() {
        frameCount++;
        GameScreen screen = currentScreen;
        // One input target per frame, in priority order: visible dialog, the screen's menu, a
        // popup with an OK or yes button, otherwise the screen.
        if (dialog.visible) {
            dialog.handleInput();
        } else if (screen.menu != null) {
            screen.menu.handleInput();
        } else if (Popup.current != null && (Popup.current.okButton != null || Popup.current.yesButton != null)) {
            Popup.current.logic();
        } else {
            screen.handleInput();
        }
        // currentScreen is read again because the input step may have switched screens; the new
        // screen runs its frame.
        currentScreen.updateFrame();
        if (currentScreen.menu != null) {
            currentScreen.menu.updateAnimation();
        }
        // Counting down lets an element be removed during the loop without skipping the next one.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            ((Overlay) overlays.elementAt(i)).update();
        }
        for (int i = Effects.effect2.size() - 1; i >= 0; i--) {
            Popup popup = (Popup) Effects.effect2.elementAt(i);
            popup.update();
            // Every popup except the current one is dropped after one update; the current one
            // stays until its timer reaches 0.
            if (popup != Popup.current || popup.timer == 0) {
                Effects.effect2.removeElement(popup);
                // its time is up: its commands no longer take the keys
                if (popup == Popup.current) {
                    Popup.current = null;
                }
            }
        }
        SpriteCache.updateSmallSprites();
        // Ends a finished tap now that this frame has seen it.
        clearKeyReleased();
    }

    protected final void paint(Graphics graphics) {
        this.scaled.graphics = graphics;
        // Clears any translation and clip left from the last paint before filling the background
        // black.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        // After each layer the translation and clip are reset, so no layer inherits another's
        // offset.
        currentScreen.render(this.scaled);
        resetGraphics(this.scaled);
        if (currentScreen.menu != null) {
            currentScreen.menu.draw(this.scaled);
            resetGraphics(this.scaled);
        }
        for (int i = 0; i < overlays.size(); i++) {
            ((Overlay) overlays.elementAt(i)).render(this.scaled);
            resetGraphics(this.scaled);
        }
        for (int i = 0; i < Effects.effect2.size(); i++) {
            ((Popup) Effects.effect2.elementAt(i)).draw(this.scaled);
            resetGraphics(this.scaled);
        }
        // The dialog is painted last, above every other layer.
        if (dialog.visible) {
            dialog.render(this.scaled);
        }
    }

    protected final void keyPressed(int keyCode) {
        keyMap.onKey(keyCode);
        // Codes -3 and -4 also set the left (4) and right (6) slots, both pressed and held,
        // alongside the key map.
        if (keyCode == -3 || keyCode == -4) {
            int key = keyCode == -3 ? 4 : 6;
            keyPressed[key] = true;
            keyDown[key] = true;
        }
        // While a dialog shows, the screen gets no onKey, but the key map and the arrow slots have
        // already been updated.
        if (dialog.visible) {
            return;
        }
        currentScreen.onKey(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        // Any release clears every held key, so lifting one of two held keys stops both.
        for (int i = 0; i < keyDown.length; i++) {
            keyDown[i] = false;
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Pointer positions are stored in logical pixels, matching the scaled drawing.
        pointerX = x / ScaledGraphics.scale;
        pointerY = y / ScaledGraphics.scale;
        pointerDown = true;
        pointerPressed = true;
        // A new press cancels a release that has not yet been consumed.
        pointerReleased = false;
    }

    protected final void pointerDragged(int x, int y) {
        pointerX = x / ScaledGraphics.scale;
        pointerY = y / ScaledGraphics.scale;
    }

    protected final void pointerReleased(int x, int y) {
        pointerX = x / ScaledGraphics.scale;
        pointerY = y / ScaledGraphics.scale;
        pointerDown = false;
        pointerReleased = true;
    }
}
