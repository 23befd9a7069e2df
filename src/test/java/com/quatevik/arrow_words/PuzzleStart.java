package com.quatevik.arrow_words;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start, as Android does it: launches Mc_Main, picks the grid size given by
 * -Dsize (6 to 9), presses OK, waits for the puzzle, prints the clue lists and saves the screen
 * to target/screen.png. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1600dp")
public class PuzzleStart {
    @Test
    public void start() throws Exception {
        String size = System.getProperty("size", "9");
        Mc_Main main = Robolectric.buildActivity(Mc_Main.class).setup().get();
        Spinner spinner = main.findViewById(R.id.spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().startsWith(size + " ")) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.Bouton_ok).performClick();
        while (main.findViewById(R.id.table_commandes).getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println(((TextView) main.findViewById(R.id.horiz_definitions)).getText());
        System.out.println(((TextView) main.findViewById(R.id.vert_definitions)).getText());
        View page = ((android.view.ViewGroup) main.findViewById(R.id.main_vertical_scroll)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
