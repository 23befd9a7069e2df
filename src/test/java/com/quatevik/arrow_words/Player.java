package com.quatevik.arrow_words;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.robolectric.Robolectric;

/** Does what the player and Android do: launch, pick a size, press OK and wait for the grid. */
final class Player {
    static Mc_Main launch() {
        return Robolectric.buildActivity(Mc_Main.class).setup().get();
    }

    static Mc_Main puzzle(int size) throws InterruptedException {
        Mc_Main main = launch();
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(size - 6);
        idle();
        click(main, R.id.Bouton_ok);
        long end = System.currentTimeMillis() + 120_000;
        while (main.findViewById(R.id.table_commandes).getVisibility() != View.VISIBLE) {
            assertTrue("the puzzle is made in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Mc_Main main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    static String shown(Mc_Main main, int cell) {
        return main.grid.cells[cell].inputBox.getText().toString();
    }

    /** The letter the fill put in a cell, as the cell shows it. */
    static String letter(Mc_Main main, int cell) {
        return String.valueOf(main.grid.cells[cell].startLetter).toUpperCase();
    }
}
