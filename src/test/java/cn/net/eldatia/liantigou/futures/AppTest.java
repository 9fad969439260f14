package cn.net.eldatia.liantigou.futures;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.net.eldatia.liantigou.futures.units.startup.page.StartupActivity;
import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;
import cn.net.eldatia.liantigou.futures.utils.PassiveCmdUtil;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric creates SkbApp before each test, as Android does; the tests start the pages from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Set by openFirst. UnitPageTest hands page results to it.
     */
    protected StartupActivity startup;

    /**
     * Bugly ends the JVM after a crash unless a default handler, set before its first init, takes it on.
     */
    @BeforeClass
    public static void keepJvmAfterCrash() {
        // Sets a handler only when none exists, so an existing handler is not replaced. The empty
        // handler swallows the crash.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        }
    }

    /**
     * Each test's app is a new process: SkbApp sets Picasso's singleton, which may be set only once in a JVM,
     * and PassiveCmdUtil's singleton prepares the data pool of its process.
     */
    @After
    public void resetSingletons() throws Exception {
        reset(Picasso.class, "singleton");
        reset(PassiveCmdUtil.class, "cmdUtil");
    }

    private static void reset(Class<?> type, String name) throws Exception {
        // Private static fields, looked up by name, so the names must match the classes.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Starts the launcher, then the unit page it opens.
     */
    protected StartupFirstActivity openFirst() {
        // setup runs create, start and resume. The unit page it starts is only recorded, not
        // launched.
        startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // getNextStartedActivity pops the recorded intent, with its "unit" extra. A later call
        // returns nothing unless something new was started.
        return Robolectric.buildActivity(StartupFirstActivity.class,
                shadowOf(startup).getNextStartedActivity()).setup().get();
    }

    protected static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    protected static String pasted() {
        ClipData clip = clipboard().getPrimaryClip();
        // null when nothing was ever copied in this app.
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }
}
