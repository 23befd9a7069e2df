/*
 * Checks three windows of a running 6 x 6 puzzle. The info button shows and hides the information
 * table and changes its own label. The licence button swaps the grid and commands for the licence
 * table, and cancel swaps them back. Dragging the zoom bar updates the zoom value at once, but
 * resizes cells and clue boxes only on release.
 */
package com.quatevik.arrow_words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowsTest {
    @Test
    public void infoButtonShowsAndHidesTheInformationWindow() throws Exception {
        Mc_Main main = Player.puzzle(6);
        Button info = main.findViewById(R.id.Bouton_info);
        Player.click(main, R.id.Bouton_info);
        assertEquals(View.VISIBLE, main.findViewById(R.id.table_information).getVisibility());
        assertEquals(". . . hide info . . .", info.getText().toString());
        Player.click(main, R.id.Bouton_info);
        assertEquals(View.GONE, main.findViewById(R.id.table_information).getVisibility());
        assertEquals("Info", info.getText().toString());
    }

    @Test
    public void licenceTableOpensAndCancelsBackToTheGrid() throws Exception {
        Mc_Main main = Player.puzzle(6);
        Player.click(main, R.id.Bouton_licence);
        assertEquals(View.VISIBLE, main.findViewById(R.id.table_licence).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Panneau_Grille).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.table_commandes).getVisibility());
        Player.click(main, R.id.Bouton_licence_annuler);
        assertEquals(View.GONE, main.findViewById(R.id.table_licence).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.Panneau_Grille).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.table_commandes).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.table_activation).getVisibility());
    }

    @Test
    public void releasingTheZoomThumbResizesCellsAndClues() throws Exception {
        Player.puzzle(6); // an earlier launch's clue boxes stay its own
        Mc_Main main = Player.puzzle(6);
        SeekBar bar = main.findViewById(R.id.seekBar_v);
        // Touches at mid-height and drags from just inside the left padding to the right end of
        // the track, moving the thumb to its maximum.
        float y = bar.getHeight() / 2f;
        float from = bar.getPaddingLeft() + 1;
        float to = bar.getWidth() - bar.getPaddingRight();
        long time = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        // The value shows 150 during the drag; a comma decimal sign is accepted as well.
        assertEquals("150.0", ((TextView) main.findViewById(R.id.zoom_value)).getText().toString().replace(',', '.'));
        int first = 0;
        while (main.grid.cells[first].locked) {
            first++;
        }
        // Before release the cells keep the size they had at the start, 60 less reduction.
        assertEquals(60 - main.reduction, main.grid.cells[first].inputBox.getTextSize(), 0.01);
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, to, y, 0));
        Player.idle();
        // After ACTION_UP and a looper pass, the text size becomes 150 less reduction and the
        // cell's layout width 150 plus cellBorder.
        assertEquals(150 - main.reduction, main.grid.cells[first].inputBox.getTextSize(), 0.01);
        assertEquals(150 + main.cellBorder, main.grid.cells[first].gridLayout.getLayoutParams().width);
        // Every clue box in hintViews must sit in this activity's window, not in that of the
        // launch at the top of the test.
        for (TextView box : main.hintViews) {
            assertSame(main.getWindow().getDecorView(), box.getRootView());
        }
        TextView clue = main.hintViews.lastElement();
        // The clue text size is zoomScale times the zoom value plus zoomOffset, cut to an int, and
        // must come out above 17.
        assertEquals((int) (main.zoomScale * 150 + main.zoomOffset), clue.getTextSize(), 0.01);
        assertTrue(clue.getTextSize() > 17);
    }
}
