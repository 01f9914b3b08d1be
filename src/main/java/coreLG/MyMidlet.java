/*
 * Starts the game once: it stores the running instance, takes an optional server-list URL from the
 * application properties, builds the canvas, shows it and starts a thread that runs the canvas's
 * update and paint in an endless loop. The loop aims at one frame every 50 ms and writes the
 * number of frames counted in each second to Progress.level. quit ends the MIDlet through the
 * stored instance, and destroyApp closes the network connection.
 */
package coreLG;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ActionCallback;
import unnamed.Boss;
import unnamed.GameCanvas;
import unnamed.Localization;
import unnamed.NetworkConnection;
import unnamed.Progress;
import unnamed.ServerSelectMenu;

// The MIDlet: shows the game canvas and runs its frame loop
public final class MyMidlet extends MIDlet implements ActionCallback, Runnable {
    /**
     * Set in startApp; quit and other classes reach the MIDlet through it.
     */
    public static MyMidlet instance;
    public static boolean returnToOptions;
    public static boolean inGame;
    public static Boss currentPlayer;
    public static byte deviceType;
    public static String serverHost;
    public static int serverPort;
    private GameCanvas canvas;

    protected final void startApp() {
        // startApp can run again after a pause, and a built canvas means the game is already
        // running, so a second call must not make a second canvas or a second loop thread.
        if (this.canvas != null) {
            return;
        }
        instance = this;
        String url = getAppProperty("Server-List-URL");
        if (url != null) {
            ServerSelectMenu.serverListUrl = url;
        }
        this.canvas = new GameCanvas();
        // 1 on a device with pointer events, else 0; this must follow the canvas constructor,
        // which is what sets touchMode.
        deviceType = (byte) (GameCanvas.touchMode ? 1 : 0);
        Display.getDisplay(this).setCurrent(this.canvas);
        new Thread(this).start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        NetworkConnection.getInstance().close();
    }

    public static void quit() {
        instance.notifyDestroyed();
    }

    // about 20 frames a second; Progress.level is the measured frame rate
    public final void run() {
        // Start of the current one-second counting window.
        long second = System.currentTimeMillis();
        int frames = 0;
        while (true) {
            long start = System.currentTimeMillis();
            try {
                this.canvas.update();
                this.canvas.repaint();
                this.canvas.serviceRepaints();
            } catch (Exception e) {
                e.printStackTrace();
            }
            frames++;
            // Once a full second has passed, the count of frames in that window becomes the shown
            // rate; at the target pace this is about 20.
            if (start - second >= 1000) {
                Progress.level = frames;
                frames = 0;
                second = start;
            }
            // The rest of the 50 ms budget: a frame whose work took 30 ms sleeps 20, and one that
            // took 48 ms or more still sleeps the 5 ms floor so other threads get time.
            long wait = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    // the result of an SMS purchase: 1000 sent, 1001 not sent
    public final void onAction(int actionId, Object arg) {
        // Id 1000 shows the sent message; any other id shows the failure text.
        GameCanvas.showMessage(actionId == 1000 ? Localization.smsSent() : Localization.smsFailed());
    }
}
