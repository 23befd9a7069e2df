package com.quatevik.arrow_words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        Mc_Main main = Player.puzzle(Integer.parseInt(System.getProperty("size", "9")));
        System.out.println(((TextView) main.findViewById(R.id.horiz_definitions)).getText());
        System.out.println(((TextView) main.findViewById(R.id.vert_definitions)).getText());
        View page = ((ViewGroup) main.findViewById(R.id.main_vertical_scroll)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
