/*
 * Opens the launcher activity against a local group server on port 8089 seeded from the JSON file,
 * and waits on TestSupport.waitFor until the list's adapter holds at least one row. It then forces
 * a measure and layout of the window's decor view and draws it into a bitmap, so the PNG shows the
 * loaded rows. printTexts walks the same view tree to print each text.
 */
package com.vidstatus.zalidm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.vidstatus.nomiya.R;

import groupserver.GroupServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README: mvn test -Dtest=AppStart): starts the stand-in group
 * server on its default port, opens the launcher as a phone would, waits for the first page, saves
 * target/screen.png and prints the texts on the screen. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 8089 is fixed and groups.api is left unset, unlike TestSupport.startServer, which
        // picks a free port and points the app at that port.
        HttpServer server = GroupServer.start(8089, Paths.get("stubs/groups-seed.json"));
        // Picasso.get() reads its context from this provider, so it is registered before the
        // activity is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Polls the main looper every 20 ms until the adapter reports a row, failing after five
        // seconds; setup() must already have set the adapter, or getAdapter() gives null and the
        // check throws.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        View root = activity.getWindow().getDecorView();
        // Measures and lays out again at the window's current size so that rows added after setup
        // are placed before drawing; a zero width or height would make createBitmap throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so Android ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png; texts on the screen:");
        printTexts(root);
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static void printTexts(View view) {
        // isShown also needs every ancestor to be visible and attached, so texts in hidden parents
        // and empty texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Pre-order walk in child-index order, so texts print in drawing order, which may differ
        // from their order on screen.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
