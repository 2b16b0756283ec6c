/*
 * Launches the app under Robolectric against a local server from StandInServer, lets the main
 * looper and network run, then captures the screen it ends on. MainActivity is built first. If it
 * starts another activity within about 3.5 s, that intent is used to build GenerGuidActivity. When
 * start.choice is set and the guide is showing, the matching type is tapped, skip is tapped, and
 * the MainActivity the guide starts is built. save then lays out the final window at the
 * configured size and writes a PNG plus a list of its visible texts.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telvalio.books.R;
import com.telvalio.books.view.MainActivity;
import com.telvalio.books.view.common.GenerGuidActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StandInServer;

/**
 * The README's start command (not part of the test run): starts the app as a user would, with the
 * stand-in server, and leaves what the screen shows in target/start/ (screen.txt, screen.png).
 * A first start ends on the guide; -Dstart.choice=girl|boy picks that on the guide and goes on
 * to the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = StandInServer.start(0);
        StandInServer.pointAppAt(server);
        try {
            Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            run(3500);
            // Returns the intent the screen passed to startActivity, or null when it started none.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // Building from the recorded intent gives the guide the same extras the app put in
                // it.
                screen = Robolectric.buildActivity(GenerGuidActivity.class, next).setup().get();
                run(500);
            }
            String choice = System.getProperty("start.choice");
            if (choice != null && screen instanceof GenerGuidActivity) {
                // Any value other than boy picks the girl option.
                screen.findViewById("boy".equals(choice) ? R.id.type_boy_tcb : R.id.type_girl_tcb).performClick();
                screen.findViewById(R.id.skip_view).performClick();
                // The intent the guide started opens MainActivity, so the tabs come up as they
                // would after a real choice.
                screen = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
                run(3000);
            }
            save(screen);
        } finally {
            // Stopped in finally so a failed start does not leave the port held.
            server.stop(0);
        }
    }

    /** Lets the main thread and the network run for about ms milliseconds. */
    private static void run(long ms) throws InterruptedException {
        // Each step advances the looper clock 50 ms but sleeps only 20 ms of real time; 3500 ms is
        // 70 steps, about 1.4 s of wall time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void save(Activity screen) throws Exception {
        // A relative path, so the folder is created under the working directory; files already in
        // it are overwritten.
        File dir = new File("target/start");
        dir.mkdirs();
        View root = screen.getWindow().getDecorView();
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        // The window is measured and laid out at the display size so drawing has real bounds;
        // w360dp by h640dp at xxhdpi is 1080 by 1920 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes draw render real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity's class name heads the text so the output shows which screen was reached.
        StringBuilder texts = new StringBuilder(screen.getClass().getSimpleName()).append('\n');
        collectTexts(root, texts);
        Files.write(new File(dir, "screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(texts);
        System.out.println("screenshot: " + new File(dir, "screen.png").getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Only TextViews that are shown and non-empty are listed, so hidden or blank views add no
        // lines.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in index order, so the texts follow the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
