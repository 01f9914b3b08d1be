/*
 * Sets up MicroEmulator once per JVM and gives the tests their ways in. init builds the device;
 * startMidlet runs the game as a phone would; canvas builds the canvas without the frame loop;
 * serveList serves a list over local HTTP; and waitFor polls a condition. Every entry point except
 * waitFor calls init first, so tests need not call it in any order.
 */
package unnamed;

import coreLG.MyMidlet;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

// Test helper: MicroEmulator's device without a window, so Image, Font, Canvas and RecordStore work
public final class Emulator {
    /**
     * Set when init finishes, so later calls return at once.
     */
    private static boolean ready;

    /**
     * Being synchronized keeps two threads from building the device twice.
     */
    public static synchronized void init() {
        if (ready) {
            return;
        }
        final DisplayComponent component = new NoUiDisplayComponent();
        final InputMethod input = new J2SEInputMethod();
        final J2SEFontManager fonts = new J2SEFontManager();
        // The one-element array lets the anonymous context return the display, which can only be
        // built afterwards because its constructor takes the context.
        final DeviceDisplay[] display = new DeviceDisplay[1];
        EmulatorContext context = new EmulatorContext() {
            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display[0]; }
            public org.microemu.device.FontManager getDeviceFontManager() { return fonts; }
            // Resources are read from the test classpath.
            public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
            // Platform requests are refused.
            public boolean platformRequest(String url) { return false; }
        };
        display[0] = new J2SEDeviceDisplay(context);
        Common common = new Common(context);
        MIDletBridge.setMicroEmulator(common);
        // Record stores are kept in memory, so nothing outlives the JVM.
        common.setRecordStoreManager(new MemoryRecordStoreManager());
        J2SEDevice device = new J2SEDevice();
        device.init(context, "org/microemu/device/resizable/device.xml");
        DeviceFactory.setDevice(device);
        // Attaches a MIDlet context to the calling thread.
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        ready = true;
    }

    // the game as the phone starts it: the MIDlet, its canvas and its frame loop
    public static MyMidlet startMidlet() throws Exception {
        init();
        MyMidlet midlet = new MyMidlet();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        return midlet;
    }

    // the canvas and its screens without the frame loop, for tests that drive frames themselves
    public static GameCanvas canvas() {
        startMidletless();
        // Each call makes a new canvas, and startGame then sets up the game on it.
        GameCanvas canvas = new GameCanvas();
        GameCanvas.startGame();
        return canvas;
    }

    private static void startMidletless() {
        init();
        // A MyMidlet is made only when none exists, so the tests share one instance.
        if (MyMidlet.instance == null) {
            MyMidlet.instance = new MyMidlet();
        }
    }

    // serves the server-list text over HTTP on this machine and points the game at it
    public static HttpServer serveList(final String list) throws Exception {
        return serveList(200, list);
    }

    public static HttpServer serveList(final int status, final String list) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] bytes = list.getBytes("UTF-8");
            // Every path gets the same body with the given status.
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        http.start();
        init();
        ServerSelectMenu.serverListUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/srvip/";
        return http;
    }

    public static void waitFor(Condition condition) throws InterruptedException {
        // Polls every 50 ms for up to 200 tries (about 10 s) and returns quietly on timeout, so
        // callers assert after it.
        for (int i = 0; i < 200 && !condition.met(); i++) {
            Thread.sleep(50);
        }
    }

    public interface Condition {
        boolean met();
    }
}
