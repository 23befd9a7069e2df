/*
 * Turns a seek bar position into a zoom value and shows it through the format string. When the
 * user lets go of the bar, it resizes every grid cell's input box and layout, then every hint
 * view. The value is passed between the two callbacks through the shared ZoomControl holder, so
 * the release step applies whatever the last progress change computed.
 */
package app.dictionary;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TableRow;

import com.quatevik.arrow_words.Mc_Main;

public class FontSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final Mc_Main.ZoomControl holder;
    public final String format;

    /**
     * Besides keeping its arguments, the constructor points holder.main at the given activity; the
     * release handler reaches the grid and hint views through that link.
     */
    public FontSizeListener(Mc_Main.ZoomControl zoomControl, Mc_Main main, String str) {
        holder = zoomControl;
        holder.main = main;
        format = str;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This is a linear map from progress to zoom: progress 0 gives zoomMin. For example,
        // zoomMin 20, zoomStep 0.5 and progress 10 give 25.0.
        holder.zoomCurrent = holder.zoomMin + (((float) progress) * holder.zoomStep);
        holder.zoomValue.setText(String.format(format, holder.zoomCurrent));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The cast truncates, so 25.7 becomes 25 pixels.
        int size = (int) holder.zoomCurrent;
        int index = 0;
        // Every cell of the grid is resized.
        while (index < holder.main.grid.cellCount) {
            // The text is drawn smaller than the box by reduction, while the box and its layout
            // are cellBorder larger than size, so the text keeps a margin.
            holder.main.grid.cells[index].inputBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, size - holder.main.reduction);
            holder.main.grid.cells[index].inputBox.setWidth(holder.main.cellBorder + size);
            holder.main.grid.cells[index].inputBox.setHeight(holder.main.cellBorder + size);
            holder.main.grid.cells[index].gridLayout.setLayoutParams(new TableRow.LayoutParams(holder.main.cellBorder + size, holder.main.cellBorder + size));
            index++;
        }
        // Hints get a derived size: with zoomScale 0.5, zoomOffset 2 and size 25, they get (int)
        // 14.5 = 14.
        size = (int) (holder.main.zoomScale * ((float) size) + holder.main.zoomOffset);
        for (int j = 0; j < holder.main.hintViews.size(); j++) {
            holder.main.hintViews.elementAt(j).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
