/*
 * Applies the board size chosen in a spinner to the activity, making the grid square and
 * recomputing its cell count.
 */
package app.dictionary;

import android.view.View;
import android.widget.AdapterView;

import com.quatevik.arrow_words.Mc_Main;

public class SizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final Mc_Main activity;

    public SizeSpinnerListener(Mc_Main main) {
        activity = main;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions 0 to 6 give a side of position + 6, from 6 to 12.
        switch (position) {
            case 0:
                activity.rows = 6;
                activity.cols = 6;
                break;
            case 1:
                activity.rows = 7;
                activity.cols = 7;
                break;
            case 2:
                activity.rows = 8;
                activity.cols = 8;
                break;
            case 3:
                activity.rows = 9;
                activity.cols = 9;
                break;
            case 4:
                activity.rows = 10;
                activity.cols = 10;
                break;
            case 5:
                activity.rows = 11;
                activity.cols = 11;
                break;
            case 6:
                activity.rows = 12;
                activity.cols = 12;
                break;
        }
        // This runs for any position; a position outside 0 to 6 keeps the previous rows and cols.
        // For example, position 3 gives 9 × 9 = 81 cells.
        activity.cellCount = activity.rows * activity.cols;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
