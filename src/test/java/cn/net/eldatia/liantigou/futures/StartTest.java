/*
 * Checks what SkbApp leaves in place after Robolectric starts it: the data pool, the style, the
 * image folder and the Bugly upgrade listener. It then checks that the package's launch intent
 * names StartupActivity, which reaches RESUMED and opens StartupFirstActivity for request 1 with
 * the "startup_first" unit.
 */
package cn.net.eldatia.liantigou.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import cn.net.eldatia.liantigou.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.liantigou.futures.units.startup.page.StartupActivity;
import cn.net.eldatia.liantigou.futures.units.startup_first.page.StartupFirstActivity;
import cn.net.liantigou.pdu.Pdu;

import com.tencent.bugly.beta.Beta;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The app's start: SkbApp, then the launcher page. Run alone with {@code mvn test -Dtest=StartTest}.
 */
public class StartTest extends AppTest {

    @Test
    public void appStartsAndLauncherOpensFirstUnit() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SkbApp);
        assertNotNull(Pdu.dp);
        assertNotNull(SkbApp.style);
        // The image download folder must exist on disk once the app has started.
        assertTrue(new File(SkbApp.imageDownPath).isDirectory());
        assertNotNull(Beta.upgradeListener);

        // The launch intent comes from the manifest's launcher entry for the application id.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(StartupActivity.class.getName(), launch.getComponent().getClassName());
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        assertSame(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(startup));

        // Robolectric records the started intent and its request code without creating the next
        // page.
        IntentForResult opened = shadowOf(startup).getNextStartedActivityForResult();
        assertEquals(1, opened.requestCode);
        assertEquals(StartupFirstActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The extra is rebuilt through BaseUnit's CREATOR.
        BaseUnit unit = opened.intent.getParcelableExtra("unit");
        assertEquals("startup_first", unit.unitKey);
    }
}
