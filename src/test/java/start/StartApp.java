package start;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalix.common.tools.SPStorage;
import com.vellalix.main.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's runner (README): starts the stand-in API server, points the API prefix at
 * it, launches LauncherActivity under Robolectric (as a tourist with -Dtourist=true), lets the main
 * looper and the network settle, writes the screen to target/home.png and prints the texts that
 * show. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    /** The network counts as settled after this long without a new answer. */
    private static final long QUIET_MILLIS = 1500;
    private static final long TIMEOUT_MILLIS = 30000;

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            SPStorage.init(app);
            SPStorage.setApiUrl(app, server.getBaseUrl());
            boolean tourist = Boolean.getBoolean("tourist");
            Intent intent = new Intent(app, LauncherActivity.class).putExtra(LauncherActivity.EXTRA_TOURIST, tourist);
            ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
            settle(server);

            View decor = controller.get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started as " + (tourist ? "tourist" : "member") + " against " + server.getBaseUrl()
                    + " (" + server.getRequests().size() + " API calls); screen written to " + png.getAbsolutePath());
            System.out.println("Texts on screen:");
            printTexts(decor);
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper (and its clock) until no new server answer has come for a while. */
    private static void settle(ApiServer server) throws InterruptedException {
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        long quietSince = System.currentTimeMillis();
        int answers = -1;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            int now = server.getAnswerCount();
            if (now != answers) {
                answers = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MILLIS) {
                break;
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                System.out.println("  " + textView.getText());
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                System.out.println("  " + textView.getHint() + "  (hint)");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
