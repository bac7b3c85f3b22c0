/*
 * Launches the app once under Robolectric, as a member or, when the tourist system property is
 * true, as a tourist. It draws the window's decor view into an ARGB_8888 bitmap and writes it to
 * target/home.png. It then prints the server's base URL, the number of recorded API calls and
 * every text that shows. Native graphics mode makes draw paint real pixels into the bitmap.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mirito.shopmall.product.homepage.HomePageTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command's runner (README): starts the stand-in API server, points the API prefix at
 * it, launches LauncherActivity under Robolectric (as a tourist with -Dtourist=true), lets the main
 * looper and the network settle, writes the screen to target/home.png and prints the texts that
 * show. Not part of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends HomePageTestBase {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads a system property, so only -Dtourist=true selects the tourist;
        // an absent or different value means member.
        boolean tourist = Boolean.getBoolean("tourist");
        View decor = launch(tourist).getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; if the target folder does not
        // exist, FileOutputStream throws FileNotFoundException.
        File png = new File("target/home.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started as " + (tourist ? "tourist" : "member") + " against " + server.getBaseUrl()
                + " (" + server.getRequests().size() + " API calls); screen written to " + png.getAbsolutePath());
        System.out.println("Texts on screen:");
        for (String text : visibleTexts(decor)) {
            System.out.println("  " + text);
        }
    }
}
