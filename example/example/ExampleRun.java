/*
 * Starts AdServer on a free loopback port, points ads.baseUrl at it and runs ExampleActivity under
 * Robolectric. It then plays the user in a loop that ends once done is set or 30 seconds pass.
 * Each turn advances the main looper, presses Yes on any showing alert dialog and clicks the
 * banner's Close. It also brings back the example activity when another activity finishes, and
 * launches any activity the code has started. Robolectric only records startActivity calls, so the
 * loop builds each started activity itself.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AdServer;

/**
 * The host's part for the example: the stand-in server on a free loopback port, the activity's
 * life cycle, and the user's clicks on the consent dialog and the banner's Close.
 * Run: mvn -B -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun
{
    @Test
    public void run() throws Exception
    {
        // Port 0 lets the system pick a free port. The data directory can be overridden with the
        // example.data property.
        HttpServer server = AdServer.start(0, Paths.get(System.getProperty("example.data", "stubs/server")));
        // This must be set before setup(), because onCreate calls init and ApiService reads this
        // property on every call.
        System.setProperty("ads.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ActivityController<? extends Activity> current = controller;
        long end = System.currentTimeMillis() + 30_000;
        while (!controller.get().done && System.currentTimeMillis() < end)
        {
            // Runs the main-looper tasks that are due, which include the Retrofit callbacks posted
            // there.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing())
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The user closes the InMobi banner's activity once the banner is in it.
            FrameLayout frame = current.get().getWindow().getDecorView().findViewWithTag("frame");
            // InmobiAdsActivity brings Close to the front, which moves it to the end of the child
            // list. So once the banner is added, child 1 is the Close button.
            if (frame != null && frame.getChildCount() > 1)
                frame.getChildAt(1).performClick();
            // Close calls finish(), so the banner activity is taken down and the example activity
            // is resumed.
            if (current != controller && current.get().isFinishing())
            {
                current.pause().stop().destroy();
                current = controller.resume();
            }

            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null)
            {
                // The activity in front is paused, as the system would do, before the started one
                // is built and set up.
                current.pause();
                current = Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            }
            // Gives real time to the network threads that answer the requests.
            Thread.sleep(10);
        }
        server.stop(0);
    }
}
