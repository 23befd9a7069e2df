/*
 * Launches Mc_Main under Robolectric and checks the start screen, the grid-size spinner, the quit
 * button and the trial that licenceStore keeps. Two launches in one test share the app's files
 * directory, so a date written by the first is read by the second.
 */
package com.quatevik.arrow_words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsTheStartScreenAndStartsTheTrial() {
        Mc_Main main = Player.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.table_initial).getVisibility());
        assertFalse(((TextView) main.findViewById(R.id.text_View_menu)).getText().toString().isEmpty());
        assertTrue(main.findViewById(R.id.Bouton_ok).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.Panneau_Grille).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.table_commandes).getVisibility());
        // Launching runs the trial check, which creates mc_default in the files directory on the
        // first run.
        assertTrue(new File(main.getFilesDir(), "mc_default").exists());
        assertEquals(0, main.licenceStore.status);
        assertFalse(main.isLicenced());
    }

    @Test
    public void spinnerOffersTheFourSizes() {
        Mc_Main main = Player.launch();
        Spinner spinner = main.findViewById(R.id.spinner);
        String[] sizes = {"6 x 6", "7 x 7", "8 x 8", "9 x 9"};
        assertEquals(sizes.length, spinner.getCount());
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(sizes[i], spinner.getItemAtPosition(i));
            spinner.setSelection(i);
            // The spinner's selection listener runs from the main looper, so the looper must be
            // drained before rows, cols and cellCount change; item i gives a grid of 6 + i, e.g.
            // item 2 gives 8 rows, 8 columns and 64 cells.
            Player.idle();
            assertEquals(6 + i, main.rows);
            assertEquals(6 + i, main.cols);
            assertEquals((6 + i) * (6 + i), main.cellCount);
        }
    }

    @Test
    public void quitFinishesTheActivity() throws Exception {
        Mc_Main main = Player.puzzle(6);
        Player.click(main, R.id.Bouton_quitter);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExpiredTrialEndsAtTheNextLaunch() throws Exception {
        Mc_Main first = Player.launch();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Moves the end date in slot 0 to yesterday, so the next launch reading the same directory
        // finds the trial over.
        first.licenceStore.writeDate(new File(first.getFilesDir(), "mc_default"), yesterday.getTime(), 0);
        Mc_Main later = Player.launch();
        assertEquals(4, later.licenceStore.status);
        assertFalse(later.isLicenced());
        // Ending the trial also overwrites the last-seen slot with 10-10-1999.
        assertEquals("10-10-1999", later.licenceStore.readDate(new File(later.getFilesDir(), "mc_default"), 1));
    }
}
