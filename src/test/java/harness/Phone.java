// Static helpers for tests: a headless 240x320 MicroEmulator phone with an in-memory record store; run a MIDlet, drive it, look.
package harness;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import javax.microedition.io.Connection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import org.microemu.*;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.*;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.*;
import org.microemu.log.Logger;
import org.microemu.log.LoggingEvent;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectionImplementation;
import org.microemu.microedition.io.ConnectorAdapter;

@SuppressWarnings("deprecation") // MIDletResourceLoader.classLoader and ClosedConnection are what MicroEmulator 2.0.4 itself uses
public final class Phone {
    public static final int WIDTH = 240, HEIGHT = 320;
    /**
     * Default timeout for waitUntil.
     */
    public static final long TIMEOUT_MS = 5000;
    /** The suite's JAD attributes (src/main/jad as pom.xml fills it in), answered by MIDlet.getAppProperty. */
    public static final String[][] APP_PROPERTIES = {
        {"MIDlet-Name", "TaltaVik Games"}, {"MIDlet-Vendor", "TaltaVik"}, {"MIDlet-Version", "1.0.0"},
        {"MIDlet-Jar-URL", "taltavik-games.jar"},
        {"MIDlet-1", "Bus Simulator 3D, , app.com.taltavik.platform.GameMIDlet"},
        {"MIDlet-2", "2048, , com.taltavik.platform.GameMIDlet"},
        {"MicroEdition-Profile", "MIDP-2.0"}, {"MicroEdition-Configuration", "CLDC-1.1"}};

    private static MidletLoader loader;
    private static Emulator emulator;
    private static NoUiDisplayComponent screen;
    /**
     * Written by the test thread and read on emulator threads, for example in getResourceAsStream.
     */
    private static volatile MIDlet midlet;
    /**
     * These lists are appended to from the event thread and MIDlet threads while the test thread
     * reads them.
     */
    private static final List<String> platformRequests = new CopyOnWriteArrayList<>();
    private static final List<Throwable> errors = new CopyOnWriteArrayList<>();
    private static final List<Integer> vibrations = new CopyOnWriteArrayList<>();

    /** MicroEmulator's device, which keeps what Display.vibrate asked of it. */
    public static final class VibratingDevice extends J2SEDevice {
        /**
         * Records every request and reports success.
         */
        public boolean vibrate(int duration) {
            vibrations.add(duration);
            return true;
        }
    }

    /** MicroEmulator's Common with our JAD; a MIDlet's notifyDestroyed() ends it instead of opening MicroEmulator's launcher. */
    private static final class Emulator extends Common {
        /**
         * Set on the thread that calls notifyDestroyed and polled by the test thread.
         */
        volatile boolean exited;

        Emulator(EmulatorContext context) {
            super(context);
            for (String[] p : APP_PROPERTIES) {
                // Placed in the JAD manifest so getAppProperty finds them.
                jad.getMainAttributes().putValue(p[0], p[1]);
            }
        }

        @Override
        public void notifyDestroyed(MIDletContext context) {
            // Set before destroyApp, so waiters see the exit even if destroyApp throws. Its
            // exception goes to errors.
            exited = true;
            try {
                context.getMIDletAccess().destroyApp(true);
            } catch (Exception e) {
                errors.add(e);
            }
        }
    }

    /** Called by MidletRunner before each test: a new emulator, device, record store and connection hooks. */
    static void boot(MidletLoader classLoader) {
        loader = classLoader;
        screen = new NoUiDisplayComponent();
        // Cleared per test so that nothing recorded by an earlier test carries over.
        platformRequests.clear();
        vibrations.clear();
        errors.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e)); // the event thread dies of these
        Logger.removeAllAppenders(); // MicroEmulator logs each class it loads: keep errors, and exceptions of MIDlet threads
        Logger.addAppender(event -> {
            if (event.getLevel() == LoggingEvent.ERROR || event.getMessage().startsWith("MIDletThread throws")) {
                System.err.println("MicroEmulator: " + event.getMessage());
                // Threads started outside a MIDlet context are printed but not counted as errors.
                if (event.getThrowable() != null && !event.getMessage().startsWith("Creating thread with no MIDlet context")) {
                    errors.add(event.getThrowable());
                }
            }
        });
        emulator = new Emulator(new EmulatorContext() {
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return screen; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            // Resolves through the running MIDlet's class, so it needs start() first.
            public InputStream getResourceAsStream(String name) { return midlet.getClass().getResourceAsStream(name); }
            // Records the URL and answers false, so the MIDlet is never asked to exit for it.
            public boolean platformRequest(String url) { platformRequests.add(url); return false; }
        });
        // --rms memory gives each boot an empty record store. The resizable device takes the
        // 240x320 size.
        emulator.initParams(new ArrayList<>(Arrays.asList(
                "--rms", "memory", "--resizableDevice", "" + WIDTH, "" + HEIGHT)), null, VibratingDevice.class);
        // the resizable device keeps its 176x220 layout inside: a normal Canvas gets the screen less a 22 px bar above and below
        Device device = DeviceFactory.getDevice();
        ((J2SEDeviceDisplay) device.getDeviceDisplay()).setDisplayPaintable(new Rectangle(0, 22, WIDTH, HEIGHT - 44));
        // Soft buttons keep their 176x220 positions. Right-hand buttons (x > 1) move 240 - 176 =
        // 64 px right, and all move 320 - 220 = 100 px down.
        for (Object button : device.getSoftButtons()) {
            Rectangle r = ((SoftButton) button).getPaintable();
            r.x += r.x > 1 ? WIDTH - 176 : 0;
            r.y += HEIGHT - 220;
        }
        MIDletResourceLoader.classLoader = classLoader; // where the instrumented getResourceAsStream calls look
        // Connector.open("x:...") would make org.microemu.cldc.x.Connection in MicroEmulator's class loader: use ours
        String[] schemes = new File(classLoader.classes, "org/microemu/cldc").list();
        for (String scheme : schemes == null ? new String[0] : schemes) {
            ImplFactory.registerGCF(scheme, new ConnectorAdapter() {
                public Connection open(String name, int mode, boolean timeouts) throws IOException {
                    try {
                        // Loaded through our loader so the connection class comes from the suite's
                        // directories.
                        Object c = loader.loadClass("org.microemu.cldc." + scheme + ".Connection").newInstance();
                        if (c instanceof org.microemu.cldc.ClosedConnection) { // how MicroEmulator opens them too
                            return ((org.microemu.cldc.ClosedConnection) c).open(name);
                        }
                        return ((ConnectionImplementation) c).openConnection(name, mode, timeouts);
                    } catch (ReflectiveOperationException e) {
                        // Reflection failures surface as the IOException that Connector.open
                        // callers handle.
                        throw new IOException("stand-in connection " + scheme, e);
                    }
                }
            });
        }
    }

    /** Starts the MIDlet (destroying a running one) and runs its startApp() on this thread, as MicroEmulator does. */
    public static MIDlet start(String midletClassName) throws Exception {
        // Any running MIDlet is destroyed first, and the exit flag is reset for the new one.
        destroy();
        emulator.exited = false;
        MIDletContext context = new MIDletContext();
        // The context is bound to this thread only while the MIDlet is made and started, and is
        // cleared even if either throws.
        MIDletBridge.setThreadMIDletContext(context);
        try {
            midlet = (MIDlet) loader.loadClass(midletClassName).getConstructor().newInstance();
            context.getMIDletAccess().startApp();
        } finally {
            MIDletBridge.setThreadMIDletContext(null);
        }
        return midlet;
    }

    /** destroyApp(true) on the running MIDlet, as MidletRunner does after each test; MicroEmulator then ends its threads. */
    public static void destroy() throws MIDletStateChangeException {
        MIDletAccess access = access();
        // Cleared before destroyApp, so a second destroy finds no access and does nothing, even if
        // this one throws.
        midlet = null;
        if (access != null) {
            access.destroyApp(true);
        }
    }

    /** pauseApp(), then startApp() again, as when a call comes in. */
    public static void pauseAndResume() throws Exception {
        // Needs a running MIDlet: access() is null otherwise.
        access().pauseApp();
        access().startApp();
    }

    public static MIDlet midlet() { return midlet; }
    /** True once the MIDlet has called notifyDestroyed(). */
    public static boolean exited() { return emulator.exited; }
    /** URLs the MIDlet passed to platformRequest (which answers false). */
    public static List<String> platformRequests() { return platformRequests; }
    /** Durations (ms) of the vibrations the MIDlet asked for. */
    public static List<Integer> vibrations() { return vibrations; }
    /** Exceptions MIDlet code let escape on the event thread or its own threads; Phone calls fail while this is not empty. */
    public static List<Throwable> errors() { return errors; }

    /** What is current on the MIDlet's Display, or null. */
    public static Displayable current() {
        DisplayAccess d = access() == null ? null : access().getDisplayAccess();
        return d == null ? null : d.getCurrent();
    }

    /**
     * Keys by MIDP key code (Canvas.KEY_NUM5, -1..-5 arrows and select, -6/-7 soft keys), handled on the event thread
     * before this returns. As in MicroEmulator, a soft key on a Displayable not in full screen fires the Command shown on it.
     */
    public static void press(int keyCode) {
        // Looked up on the test thread, from the soft buttons as they are when the key is sent.
        Command command = softKeyCommand(keyCode);
        send(d -> {
            if (command == null) {
                d.keyPressed(keyCode);
            } else {
                // Queued with callSerially, and send's flush queues after it, so the command has
                // run when press returns.
                d.getDisplay().callSerially(() -> d.commandAction(command, d.getCurrent()));
            }
        });
    }

    public static void repeat(int keyCode) { send(d -> d.keyRepeated(keyCode)); }
    public static void release(int keyCode) { send(d -> d.keyReleased(keyCode)); }

    /** press, then release. */
    public static void key(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    /** Pointer events at x,y of the current Displayable (full screen: of the screen). */
    public static void pointerPress(int x, int y) { send(d -> d.pointerPressed(x, y)); }
    public static void pointerDrag(int x, int y) { send(d -> d.pointerDragged(x, y)); }
    public static void pointerRelease(int x, int y) { send(d -> d.pointerReleased(x, y)); }

    /** Waits until the event thread has handled everything queued so far (or the MIDlet has exited). */
    public static void flush() {
        // Serial calls run in order, so the end of this empty one means everything queued earlier
        // has run.
        onEventThread(() -> { });
    }

    /** Polls the condition every 5 ms; fails the test after timeoutMs, or once MIDlet code has thrown (see errors()). */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            // Errors are checked before the timeout, so a MIDlet exception fails the test at once
            // with its cause.
            if (!errors.isEmpty()) {
                throw new AssertionError("uncaught in the MIDlet: " + errors.get(0), errors.get(0));
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            // Polls every 5 ms.
            LockSupport.parkNanos(5000000);
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, TIMEOUT_MS);
    }

    /** Paints the current Displayable into the 240x320 screen as MicroEmulator does and returns a copy (pixels: getRGB). */
    public static BufferedImage snapshot() {
        BufferedImage[] copy = new BufferedImage[1];
        onEventThread(() -> {
            // Painted on the event thread so it does not interleave with the MIDlet's own
            // painting.
            screen.repaintRequest(0, 0, WIDTH, HEIGHT);
            BufferedImage img = (BufferedImage) ((J2SEMutableImage) screen.getDisplayImage()).getImage();
            // copyData(null) copies the raster, so later painting leaves the returned image
            // unchanged.
            copy[0] = new BufferedImage(img.getColorModel(), img.copyData(null), img.isAlphaPremultiplied(), null);
        });
        return copy[0];
    }

    /** Runs r on the MIDlet's event thread (Display.callSerially) and waits for it; what it throws fails the test. */
    public static void onEventThread(Runnable r) {
        DisplayAccess d = display();
        // After an exit there is no display, and r does not run.
        if (d != null) {
            CountDownLatch done = new CountDownLatch(1);
            d.getDisplay().callSerially(() -> {
                try {
                    r.run();
                } catch (Throwable t) {
                    // Recorded rather than thrown, so the latch still counts down. waitUntil then
                    // fails with it.
                    errors.add(t);
                } finally {
                    done.countDown();
                }
            });
            // Also ends once the MIDlet exits, since queued calls may not run after that.
            waitUntil(() -> done.getCount() == 0 && errors.isEmpty() || emulator.exited);
        }
    }

    private static Command softKeyCommand(int keyCode) {
        // In full screen no Commands are shown, so soft keys reach keyPressed.
        if (DeviceFactory.getDevice().getDeviceDisplay().isFullScreenMode()) {
            return null;
        }
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
            // The same button object is read both as a J2SEButton (its key code) and as a
            // SoftButton (its Command).
            if (((J2SEButton) button).getKeyCode() == keyCode) {
                return ((SoftButton) button).getCommand();
            }
        }
        return null;
    }

    /** Queues an event on the MIDlet's display and waits until it is handled; does nothing once the MIDlet has exited. */
    private static void send(Consumer<DisplayAccess> event) {
        DisplayAccess d = display();
        if (d != null) {
            event.accept(d);
            flush();
        }
    }

    private static MIDletAccess access() {
        // With no MIDlet, or one without a context, the answer is null.
        MIDletContext context = midlet == null ? null : MIDletBridge.getMIDletContext(midlet);
        return context == null ? null : context.getMIDletAccess();
    }

    /** The running MIDlet's display; null once it has exited. */
    private static DisplayAccess display() {
        DisplayAccess d = access() == null ? null : access().getDisplayAccess();
        // A missing display before an exit is an error. After the exit it is null quietly, so
        // sends do nothing.
        if (d == null && !exited()) {
            throw new IllegalStateException("no running MIDlet with a Display");
        }
        return d;
    }
}
