package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.FileRecordStoreManager;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs a MIDlet in this JVM under MicroEmulator 2.0.4 with no window: a 480x800 device, the JAD
 * properties given to {@link #set}, record stores as files in {@link #dir}/rms (a new temp dir per
 * Emu, kept across stop and start). Input methods return once the MIDlet's event thread has
 * handled the event. By default the MIDlet runs on the test class path's classes, so tests can
 * read its statics directly, and those statics survive a restart; with {@link #freshClasses}
 * each start() loads the MIDlet's classes anew, as a phone would (read them with {@link #get}).
 */
public final class Emu {
    /** MIDP key codes as MicroEmulator sends them. Digits are '0'..'9' (48..57). */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
            SOFT_LEFT = -6, SOFT_RIGHT = -7, STAR = '*', POUND = '#';
    public static final int WIDTH = 480, HEIGHT = 800;

    /** The device's screen size at the next start(). */
    public int width = WIDTH, height = HEIGHT;
    public final File dir;
    public final Map<String, String> props = new LinkedHashMap<>();
    /** URLs the MIDlet passed to platformRequest, in order. */
    public final List<String> platformRequests = new ArrayList<>();
    /** Load the MIDlet's classes anew at each start() (MicroEmulator's MIDletClassLoader). */
    public boolean freshClasses;
    private final String midletClass;
    private final NoUiDisplayComponent screen = new NoUiDisplayComponent();
    private volatile boolean destroyed;
    private MIDlet midlet;
    private Context context;
    /** First uncaught exception of any thread, or MicroEmulator error, since the last start(). */
    private static volatile Throwable crash;

    static {
        // Keeps only the first uncaught exception, so checkCrash reports the cause and not what
        // followed from it. The trace is still printed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (crash == null) crash = e;
            System.err.print("Exception in thread \"" + t.getName() + "\" ");
            e.printStackTrace();
        });
        // A MicroEmulator error with no exception is still recorded, as a RuntimeException built
        // from its title and text.
        Message.addListener((level, title, text, e) -> {
            if (level == Message.ERROR && crash == null) crash = e != null ? e : new RuntimeException(title + ": " + text);
        });
    }

    public Emu() { this("main.GameMIDlet"); }

    public Emu(String midletClass) {
        this.midletClass = midletClass;
        try {
            File target = new File("target");
            // The directory goes under target when that exists, so a clean build removes it.
            dir = (target.isDirectory() ? Files.createTempDirectory(target.toPath(), "emu-")
                    : Files.createTempDirectory("emu-")).toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        set("MIDlet-Name", "Cricket").set("MIDlet-Version", "1.0.0").set("MIDlet-Vendor", "unnamed");
    }

    /** Sets a JAD property (null removes it); takes effect at the next start(). */
    public Emu set(String key, String value) {
        if (value == null) props.remove(key); else props.put(key, value);
        return this;
    }

    /** Starts the MIDlet (stopping a running one first); returns after startApp and the events it queued. */
    public MIDlet start() {
        // Stopping first runs destroyApp and disposes the old input method before a new Context is
        // made.
        if (midlet != null) stop();
        try {
            File jad = new File(dir, "app.jad");
            try (Writer w = new OutputStreamWriter(new FileOutputStream(jad), "UTF-8")) {
                // The JAD is rewritten at every start, which is why set() only takes effect at the
                // next start().
                for (Map.Entry<String, String> e : props.entrySet()) w.write(e.getKey() + ": " + e.getValue() + "\n");
            }
            final File rms = new File(dir, "rms");
            context = new Context();
            Common common = new Common(context) {
                // Records the MIDlet's own notifyDestroyed, so sync and the waits stop instead of
                // timing out.
                public void notifyDestroyed(MIDletContext c) { destroyed = true; super.notifyDestroyed(c); }
            };
            common.setRecordStoreManager(new FileRecordStoreManager() {
                // Record stores live in dir/rms. Each Emu has its own, and they survive stop and
                // start.
                protected File getSuiteFolder() { return rms; }
            });
            List<String> args = new ArrayList<>(Arrays.asList("--propertiesjad", jad.getPath(),
                    "--resizableDevice", "" + width, "" + height, "--logCallLocation", "false", midletClass));
            // The system class loader shares the test's classes, so the MIDlet's statics are the
            // ones the test reads.
            if (!freshClasses) args.add(0, "--usesystemclassloader");
            common.initParams(args, new DeviceEntry("Default device", null,
                    "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            // Cleared just before initMIDlet, so an exception thrown during startApp is kept and
            // reported.
            destroyed = false;
            crash = null;
            common.initMIDlet(true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        midlet = MIDletBridge.getCurrentMIDlet();
        // Any MIDlet other than the named class, or none at all, means this start failed.
        if (midlet == null || !midlet.getClass().getName().equals(midletClass)) {
            midlet = null;
            throw new IllegalStateException("MIDlet " + midletClass + " did not start", crash);
        }
        sync();
        return midlet;
    }

    /** Calls destroyApp(true) unless the MIDlet already called notifyDestroyed(). RMS files stay. */
    public void stop() {
        MIDletContext c = midlet == null ? null : MIDletBridge.getMIDletContext(midlet);
        MIDletAccess a = c == null ? null : c.getMIDletAccess();
        // Cleared before destroyApp, so Emu counts as stopped even when destroyApp throws. The
        // finally block still disposes the input method.
        midlet = null;
        try {
            if (a != null) a.destroyApp(true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (context != null) context.input.dispose();
            context = null;
        }
    }

    public MIDlet restart() { stop(); return start(); }

    /** Sets up the emulated device with no MIDlet, so that the game's classes can draw and load on their own. */
    public static void device() {
        J2SEDevice device = new J2SEDevice();
        // Context is an inner class, so a throwaway Emu (with its own temp dir) supplies it.
        device.init(new Emu().new Context());
        org.microemu.device.DeviceFactory.setDevice(device);
    }

    /** True once the MIDlet has called notifyDestroyed() since the last start(). */
    public boolean destroyed() { return destroyed; }

    /** The running MIDlet, or null. */
    public MIDlet midlet() { return midlet; }

    /** The Displayable on screen, or null when the MIDlet is not running. */
    public Displayable current() {
        DisplayAccess a = accessOrNull();
        return a == null ? null : a.getCurrent();
    }

    /**
     * Each input call returns only after sync, so the event has been handled when it returns.
     */
    public void press(int key) { access().keyPressed(key); sync(); }
    public void release(int key) { access().keyReleased(key); sync(); }
    public void key(int key) { press(key); release(key); }

    public void pointerPress(int x, int y) { access().pointerPressed(x, y); sync(); }
    public void pointerDrag(int x, int y) { access().pointerDragged(x, y); sync(); }
    public void pointerRelease(int x, int y) { access().pointerReleased(x, y); sync(); }
    public void tap(int x, int y) { pointerPress(x, y); pointerRelease(x, y); }

    /** Waits until all events queued so far (input, repaints, callSerially) have run, or notifyDestroyed. */
    public void sync() {
        DisplayAccess a = accessOrNull();
        // After notifyDestroyed there is no display left to wait on, so this is not an error.
        if (a == null && destroyed) return;
        if (a == null) throw new IllegalStateException("MIDlet not running");
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after everything queued before it, so the count-down means all earlier
        // events have run.
        a.getDisplay().callSerially(done::countDown);
        long end = System.currentTimeMillis() + 10000;
        try {
            // Polls every 10 ms to notice a crash or notifyDestroyed, and gives up after 10 s.
            while (!done.await(10, TimeUnit.MILLISECONDS) && !destroyed) {
                checkCrash();
                if (System.currentTimeMillis() > end) throw new AssertionError("MIDlet event thread is stuck");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Polls cond every 10 ms; fails if it is still false after timeoutMs or a MIDlet thread crashed. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            checkCrash();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Fails if a thread died of an exception (e.g. the event thread, which then handles nothing more). */
    public static void checkCrash() {
        if (crash != null) throw new AssertionError("MIDlet crashed: " + crash, crash);
    }

    /** Reads a static field (any access) of a class as the running MIDlet sees it (use with freshClasses). */
    public Object get(String className, String field) {
        try {
            // With freshClasses, the running MIDlet's loader holds different statics from the
            // test's own classes.
            ClassLoader l = midlet != null ? midlet.getClass().getClassLoader() : Emu.class.getClassLoader();
            Field f = Class.forName(className, true, l).getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A copy of the last frame the MIDlet painted (null before its first paint). */
    public BufferedImage screenshot() {
        // A copy is returned, so later paints do not change a frame the test holds.
        J2SEMutableImage img = (J2SEMutableImage) screen.getDisplayImage();
        if (img == null) return null;
        BufferedImage copy = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(img.getImage(), 0, 0, null);
        return copy;
    }

    private DisplayAccess accessOrNull() {
        MIDletContext c = midlet == null ? null : MIDletBridge.getMIDletContext(midlet);
        return c == null || c.getMIDletAccess() == null ? null : c.getMIDletAccess().getDisplayAccess();
    }

    private DisplayAccess access() {
        DisplayAccess a = accessOrNull();
        if (a == null) throw new IllegalStateException("MIDlet not running");
        return a;
    }

    private final class Context implements EmulatorContext {
        final InputMethod input = new J2SEInputMethod();
        private final DeviceDisplay display = new J2SEDeviceDisplay(this);
        private final FontManager fonts = new J2SEFontManager();

        public DisplayComponent getDisplayComponent() { return screen; }
        public InputMethod getDeviceInputMethod() { return input; }
        public DeviceDisplay getDeviceDisplay() { return display; }
        public FontManager getDeviceFontManager() { return fonts; }
        public InputStream getResourceAsStream(String name) {
            // Resources come through the current MIDlet's class, so with freshClasses they come
            // from its loader.
            return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
        }
        public boolean platformRequest(String url) {
            // Called from MIDlet threads, so additions are synchronized. Returning false means the
            // MIDlet need not exit for the request.
            synchronized (platformRequests) { platformRequests.add(url); }
            return false;
        }
    }
}
