/*
 * Builds and runs an arrow-word crossword screen: the player picks a grid size, a background task
 * places black cells, fills the white cells letter by letter from a dictionary trie with
 * backtracking, then gets a clue for each word and shows it in a black cell. The task's
 * onPreExecute creates the PuzzleState cells and their EditText views on the UI thread.
 * doInBackground fills the grid and queues colour changes and clue text in shared vectors, and
 * onProgressUpdate drains those vectors into the views. The start button attaches listeners that
 * reveal letters, check typed letters, erase entries and toggle the info and licence panels, all
 * by indexing the row-major grid.cells array. A licence status read at start-up from files in the
 * app's files directory decides whether key entry is offered and whether some clues are masked,
 * and KeyValidateListener restarts the activity when a typed key is accepted.
 */
package com.quatevik.arrow_words;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import app.dictionary.BinaryModPow;
import app.dictionary.FontSizeListener;
import app.dictionary.GridSolver;
import app.dictionary.PuzzleState;
import app.dictionary.SizeSpinnerListener;
import app.dictionary.TrialChecker;
import app.dictionary.TrieNode;
import app.dictionary.WordSolver;

/**
 * The activity holds every view reference and the grid model; the inner listener classes and the
 * task read and change these fields directly, so they form one shared state.
 */
public class Mc_Main extends Activity
{
    /**
     * Clue fragments produced by the background task; onProgressUpdate appends them to the
     * definition views and empties them, so they only hold text not yet shown.
     */
    public static Vector<String>horizontalClues=new Vector<String>();
    public static Vector<String>verticalClues=new Vector<String>();
    /**
     * Every clue view placed in a black cell by onPostExecute, kept so their text size can be set
     * together once the grid is sized.
     */
    public Vector<TextView>hintViews=new Vector<TextView>();
    public TextView menuText;
    public TextView horizDefinitionsView,vertDefinitionsView;
    public TextView[]colNumberViews,rowNumberViews;
    /**
     * Set to the activity in onCreate and used wherever a Context is needed for new views and
     * toasts.
     */
    public Context context;
    public TableRow []gridRows;
    public EditText keyInput;
    public TextView keyLabel;
    public Spinner sizeSpinner;
    public TextView infoWindow,invalidKeyText;
    public TableLayout gridTable,zoomTable,initialTable,definitionsTable,invalidKeyTable,infoTable,controlCommandTable,licenceTable,activationTable;
    public Button okButton,keyOkButton,solutionButton,solveCaseButton,solveHorizWordButton,solveVertWordButton,solveRowButton,solveColumnButton,
           checkButton,eraseButton,infoButton,licenceButton,licenceCancelButton,quitButton;
    public ViewGroup.LayoutParams caseLayoutParams,numColLayoutParams,numLigLayoutParams,trNumLigLayoutParams,definitionLayoutParams;
    public ScrollView scrollView;
    public SeekBar zoomSeekBar;
    public ContextThemeWrapper definitionContext,numColStyleContext = new ContextThemeWrapper(this, R.style.style_num_col),
            numLigStyleContext = new ContextThemeWrapper(this, R.style.style_num_lig),
            trNumLigStyleContext = new ContextThemeWrapper(this, R.style.style_tr_num_lig);

    public LinearLayout gridPanel;
    /**
     * Values for mode; showLetter uses them to choose between the placed letter, the across match
     * character and the down match character.
     */
    protected static final int mod=1,pivot1=2,pivot2=3;

    // Value of mode "mod" indicates the way to find the letter to be displayed in the grid by a command for solution
    // This value can take three numbers 1,2 or 3, But in this version only = 1 is used
    public int mode=mod;
    /**
     * Records whether the info table is open, so InfoToggleListener alternates between showing and
     * hiding it.
     */
    public boolean infoShown=false;
    //the following variables are read from the integer resources
    public int menuTextSize ,numTextSize ,definitionTextSize,infoTextSize;
    public int cellBorder=10;
    /**
     * Grid text sizes in pixels; the starting values here are replaced from integer resources in
     * onCreate. rows and cols hold the chosen grid size that onPreExecute copies into grid.
     */
    public int defaultTextSize,reduction=0,minTextSize =40,maxTextSize =150,rows,cols,cellCount;
    public float defMinTextSize,defMaxTextSize;
    /**
     * Linear map from a grid text size to a clue text size, clue = zoomOffset + zoomScale × size,
     * set in onPostExecute.
     */
    public float zoomScale,zoomOffset;
    public String creatingMessage ="Creating puzzle ...",keyPrompt ="Enter your key",hideInfoText =". . . hide info . . .";
    /**
     * Dictionary access: its trie is loaded in the background task, and suggestLetter returns clue
     * text for each filled word through WordSolver's static fields.
     */
    public WordSolver dictionary=new WordSolver();
    /**
     * Grid model; onPreExecute builds its cells, the background task fills them, and every
     * listener reads them by row-major index.
     */
    public GridSolver grid =new GridSolver();
    /**
     * One task instance for the activity; an AsyncTask may be executed only once, and the start
     * button's table is hidden on the first click, so execute is reached once.
     */
    public PuzzleTask puzzleTask =new PuzzleTask();
    /**
     * Licence state; status 1 and 2 count as licensed and checkLicenceKey sets 3 for a key whose
     * date has passed.
     */
    public TrialChecker licenceStore =new TrialChecker();
    /**
     * Working state for key checking: the accepted code, the parts cut from the key, and the
     * values modPow uses.
     */
    public BinaryModPow wordCipher=new BinaryModPow ();

    /**
     * Clue size bounds used only until onCreate reads them from the resources.
     */
    public Mc_Main()
    {
        defMinTextSize=15.0f;
        defMaxTextSize=20.0f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // setContentView must come before every findViewById below, since they look up views of
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_grille_layout);
        context=this;
        gridPanel=(LinearLayout)findViewById(R.id.Panneau_Grille);
        okButton=(Button)findViewById(R.id.Bouton_ok);
        menuText=(TextView)findViewById(R.id.text_View_menu);
        initialTable=(TableLayout)findViewById(R.id.table_initial);
        //The table zoomTable contains the views to adjust the font size of the text used in the crossword
        zoomTable=(TableLayout)findViewById(R.id.table_zoom);
        //This table contains the two texts (vertical and horizontal) that present the definitions
        definitionsTable=(TableLayout)findViewById(R.id.table_definitions);
        scrollView =(ScrollView)findViewById(R.id.main_vertical_scroll);
        horizDefinitionsView=(TextView) findViewById(R.id.horiz_definitions);
        vertDefinitionsView=(TextView)findViewById(R.id.vert_definitions);
        // This table contains the command buttons
        controlCommandTable=(TableLayout)findViewById(R.id.table_commandes);
        keyOkButton=(Button)findViewById(R.id.Bouton_key_ok);
        keyInput =(EditText) findViewById(R.id.key);
        invalidKeyTable=(TableLayout)findViewById(R.id.table_cle_non_valide);
        activationTable=(TableLayout)findViewById(R.id.table_activation);
        licenceTable=(TableLayout)findViewById(R.id.table_licence);
        solutionButton=(Button)findViewById(R.id.Bouton_solution);
        // Buttons to resolve the grid partially:
        // 1- individual cell
        solveCaseButton=(Button)findViewById(R.id.Bouton_solution_case);
        // 2- horizontal word
        solveHorizWordButton=(Button)findViewById(R.id.Bouton_solution_mot_horiz);
        // 3- vertical word
        solveVertWordButton=(Button)findViewById(R.id.Bouton_solution_mot_vert);
        // 4- line
        solveRowButton=(Button)findViewById(R.id.Bouton_solution_ligne);
        // 5- column
        solveColumnButton=(Button)findViewById(R.id.Bouton_solution_colonne);
        infoTable=(TableLayout)findViewById(R.id.table_information);
        zoomTable=(TableLayout)findViewById(R.id.table_zoom);
        zoomSeekBar=(SeekBar)findViewById(R.id.seekBar_v);
        definitionLayoutParams =findViewById(R.id.Definition_model).getLayoutParams();
        definitionContext =new ContextThemeWrapper(context, R.style.style_definition);
        //This button verifies the content of the grid
        checkButton=(Button)findViewById(R.id.Bouton_correction);
       //This button erases the letters entered in the grid
       eraseButton=(Button)findViewById(R.id.Bouton_effacer);
       //This button shows or hides the information window
        infoButton=(Button)findViewById(R.id.Bouton_info);
       // This button opens the licence table
        licenceButton=(Button)findViewById(R.id.Bouton_licence);
        infoWindow=(TextView)findViewById(R.id.fenetre_info);
       //This button terminates this session
        quitButton=(Button)findViewById(R.id.Bouton_quitter);
        // The keyLabel is the label indicating that the zone below it is to enter the key
        keyLabel=(TextView)findViewById(R.id.Key_text1);
        // the following button closes the licence table
        licenceCancelButton=(Button)findViewById(R.id.Bouton_licence_annuler);
        TextView licenceTypeView =(TextView)findViewById(R.id.txtv_licence_type);
        invalidKeyText=(TextView)findViewById(R.id.textv_non_vali_key);
        // All panels except the start table are hidden until a puzzle is built; showGrid reveals
        // them later.
        hideViews();
        // To get the values of parameters such as text size ,etc;
        menuTextSize =getResources().getInteger(R.integer.taille_carac_menu);
        numTextSize =getResources().getInteger(R.integer.taille_carac_num);
        definitionTextSize=getResources().getInteger(R.integer.taille_carac_def);
        infoTextSize=getResources().getInteger(R.integer.taille_carac_info);
        cellBorder=getResources().getInteger(R.integer.cell_border);
        reduction=getResources().getInteger(R.integer.taille_carac_reduction);
        minTextSize =getResources().getInteger(R.integer.taille_caractere_min);
        maxTextSize =getResources().getInteger(R.integer.taille_caractere_max);
        defaultTextSize=getResources().getInteger(R.integer.taille_caractere_default);
        defMinTextSize=getResources().getInteger(R.integer.taille_caractere_def_min);
        defMaxTextSize=getResources().getInteger(R.integer.taille_caractere_def_max);
        // The menu text uses scaled pixels and the other texts density pixels, so only the menu
        // follows the user's font scale setting.
        menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP,menuTextSize);
        horizDefinitionsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,definitionTextSize);
        vertDefinitionsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,definitionTextSize);
        infoWindow.setTextSize(TypedValue.COMPLEX_UNIT_DIP,infoTextSize);
        keyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,menuTextSize);
        keyInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,menuTextSize);
        ((TextView)findViewById(R.id.txtv_licence_type)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,definitionTextSize);
        ((TextView)findViewById(R.id.textv_non_vali_key)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,menuTextSize);
        ((TextView)findViewById(R.id.solution)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,definitionTextSize);
        // The files directory and the three licence files must be set before checkTrial, which
        // uses them to set status.
        licenceStore.storeFile=getFilesDir();
        licenceStore.trialFile=new File(licenceStore.storeFile,"mc_default");
        licenceStore.primaryFile=new File(licenceStore.storeFile,"mc_essai");
        licenceStore.fallbackFile=new File(licenceStore.storeFile,"mc_perm");
        try
        {
            licenceStore.checkTrial ();
        }
        catch (ParseException e1)
        {
		    e1.printStackTrace();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        int status =licenceStore.status;
        // With a valid licence the key entry views are removed from the command table,
        // otherwise the key button gets its listener.
        if(status ==2||status ==1)
        {
            // Removing info_licence takes the key entry out of the command table until the
            // activity is created again.
            View view=findViewById(R.id.info_licence);
            controlCommandTable.removeView(view);
        }
        else
        {
            //the following Button onClickListener verifies the key entered by the user
            keyOkButton.setOnClickListener(new KeyValidateListener ());
        }
        // The different values offered by the Spinner
        String[] grid_size=new String[]{"6 x 6","7 x 7","8 x 8" ,"9 x 9"};
        // The spinner lists four sizes; SizeSpinnerListener gets the activity so it can react to a
        // choice.
        ArrayAdapter<String>spinnerAdapter=new ArrayAdapter<String>(this, R.layout.mc_spinner_item, grid_size);
        // the following spinner is to choose the grid size
        sizeSpinner=(Spinner)findViewById(R.id.spinner);
        sizeSpinner.setAdapter(spinnerAdapter);
        sizeSpinner.setOnItemSelectedListener(new SizeSpinnerListener (this));
        // Only the start button works at first; the puzzle buttons get their listeners when it is
        // pressed.
        okButton.setOnClickListener(new StartPuzzleListener());
    }
    /**
     * Starts puzzle creation and attaches a listener to every puzzle button.
     */
    public class StartPuzzleListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // Hiding the initial table also hides the start button, so execute is not reached a
            // second time.
            initialTable.setVisibility(View.GONE);
            gridPanel.setVisibility(View.VISIBLE);
            puzzleTask.execute();
            // The command table stays hidden until showGrid runs after the fill, so these buttons
            // cannot be pressed while the grid is still being built.
            solutionButton.setOnClickListener(new SolveAllListener());
            solveCaseButton.setOnClickListener(new SolveCellListener ());
            solveHorizWordButton.setOnClickListener(new SolveAcrossWordListener ());
            solveVertWordButton.setOnClickListener(new SolveDownWordListener());
            solveRowButton.setOnClickListener(new SolveRowListener());
            solveColumnButton.setOnClickListener(new SolveColumnListener ());
            checkButton.setOnClickListener(new CheckCellsListener ());
            eraseButton.setOnClickListener(new EraseListener());
            infoButton.setOnClickListener(new InfoToggleListener());
            licenceButton.setOnClickListener(new LicenceButtonListener ());
            licenceCancelButton.setOnClickListener(new LicenceCancelListener());
            quitButton.setOnClickListener(new QuitListener());
        }
    }
    /**
     * Reveals the puzzle panels and moves focus to the first white cell in row-major order; the
     * activation table is shown only to unlicensed users.
     */
    public void showGrid()
    {
        gridPanel.setVisibility(View.VISIBLE);
        definitionsTable.setVisibility(View.VISIBLE);
        controlCommandTable.setVisibility(View.VISIBLE);
        zoomTable.setVisibility(View.VISIBLE);
        if(!isLicenced())
        {
            activationTable.setVisibility(View.VISIBLE);
        }
        // The search starts at index 0 and skips black cells; e.g. with (0,0) black and (0,1)
        // white in any grid, focus goes to index 1.
        int j=0;
        while(grid.cells[j].locked==true)
        {
            j++;
        }
        grid.cells[j].inputBox.requestFocus();
    }
    // This class sets up the zoom title, value and seek bar that control the font size of the crossword.
    public class ZoomControl
    {
        /**
         * The title and value views come from the layout; this class only fills and colours them.
         */
        public TextView zoomTitle=(TextView)findViewById(R.id.zoom_title),zoomValue=(TextView)findViewById(R.id.zoom_value);
        public float zoomMin,zoomStep,zoomCurrent;
        public Mc_Main main;
        /**
         * Sets the seek bar so that one step equals progressIncrement: max = (progressMax −
         * progressMin) / progressIncrement and progress = (progressVal0 − progressMin) /
         * progressIncrement. Example: min 40, max 150, step 1 and start 90 give max 110 and
         * progress 50. zoomMin, zoomStep and zoomCurrent keep these values for the
         * FontSizeListener, which receives this control.
         */
        public ZoomControl(String title,float progressMin,float progressMax,float progressIncrement,float progressVal0,String format)
        {
            zoomMin=progressMin;
            zoomStep=progressIncrement;
            zoomCurrent=progressVal0;
            zoomTitle.setText(title);
            zoomValue.setText(progressVal0+"");
            zoomTitle.setTextColor(Color.parseColor("#c7cf00"));
            zoomTitle.setGravity(Gravity.CENTER);
            zoomValue.setTextColor(Color.parseColor("#c7cf00"));
            zoomValue.setGravity(Gravity.CENTER);
            zoomSeekBar.setMax((int) ((progressMax-progressMin)/progressIncrement));
            zoomSeekBar.setProgress((int) ((progressVal0-progressMin)/progressIncrement));
            //The FontSizeListener adjusts the font size of the text displayed in the cells of the crossword puzzle.
            zoomSeekBar.setOnSeekBarChangeListener(new FontSizeListener (this,  Mc_Main.this,format));
        }
    }

    /**
     * Writes the answer letter of cell pos into its box: mod uses startLetter, the letter placed
     * by the fill, while pivot1 and pivot2 use the across and down match characters stored while
     * the clues were built.
     */
    public void showLetter(int pos)
    {
        switch(mode)
        {
            case Mc_Main.mod:
                grid.cells[pos].inputBox.setText(String.format("%c",grid.cells[pos].startLetter));
                break;
            case Mc_Main.pivot1:
                grid.cells[pos].inputBox.setText(String.format("%c",grid.cells[pos].endLetter));
                break;
            case Mc_Main.pivot2:
                grid.cells[pos].inputBox.setText(String.format("%c",grid.cells[pos].middleLetter));
        }
    }

    /**
     * Builds the puzzle off the UI thread: onPreExecute creates cells and views, doInBackground
     * makes the layout, the fill and the clues, onProgressUpdate paints queued changes, and
     * onPostExecute finishes the cell views and shows the grid.
     */
    public class PuzzleTask extends AsyncTask
    {
        @Override
        public Object doInBackground(Object[] args)
        {
            // The trie depth is the longer grid side, so no word longer than a row or column is
            // needed; it must be set before load.
            dictionary.trieAll.depth=Math.max(rows,cols);
            try
            {
                // An IOException from load is only printed, and the fill still runs afterwards.
                dictionary.trieAll.load();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // active asks for a new black-cell layout; it is cleared once the layout is made, so
            // later passes of the outer loop keep the same black cells while it stays false.
            grid.active = true;
            do
            {
                if(grid.active)
                {
                    // clear every cell; cells that were black are queued to be painted white again
                    for(int k=0;k<grid.cellCount;k++)
                    {
                        // Every per-cell search field is reset so the fill starts from scratch;
                        // black cells are queued in cellsToWhiten so the UI restores their white
                        // background.
                        PuzzleState cell=grid.cells[k];
                        if(cell.locked)
                        {
                            GridSolver.cellsToWhiten.add(cell.cellIndex);
                        }
                        cell.locked=false;
                        cell.acrossNode=null;
                        cell.downNode=null;
                        cell.attempts=0;
                        cell.active=false;
                        cell.position=0;
                        cell.paused=false;
                        cell.firstCell=0;
                    }
                    // pending is the number of extra black cells for each grid height; it is
                    // halved below and split into random placements and grid.solve calls. Heights
                    // outside 6 to 12 get none.
                    int pending;
                    switch (grid.rows) {
                        case 6:
                            pending = 1;
                            break;
                        case 7:
                            pending = 3;
                            break;
                        case 8:
                            pending = 4;
                            break;
                        case 9:
                            pending = 7;
                            break;
                        case 10:
                            pending = 9;
                            break;
                        case 11:
                            pending = 11;
                            break;
                        case 12:
                            pending = 12;
                            break;
                        default:
                            pending = 0;
                            break;
                    }
                    grid.pending = pending;
                    // cellsToBlacken is emptied and the UI is updated before new black cells are
                    // placed. This way the white repaint of the previous layout is handled before
                    // the next black cells are reported.
                    GridSolver.cellsToBlacken.removeAllElements();
                    // publishProgress only posts the update; onProgressUpdate runs later on the UI
                    // thread and reads the queues under their locks.
                    publishProgress();
                    // black cells on every second column of the first row and every second row of the first column,
                    // then a few more inside the grid
                    Random random=new Random();
                    // col steps 0, 2, 4, ...; with 7 columns this marks columns 0, 2, 4 and 6 of
                    // row 0.
                    int col=0;
                    do
                    {
                        grid.cellAt(0,col).markUsed();
                        col+=2;
                    }
                    while(col<grid.cols);
                    // The same pattern runs down column 0, so (0,0) is marked by both loops.
                    int row=0;
                    do
                    {
                        grid.cellAt(row,0).markUsed();
                        row+=2;
                    }
                    while(row<grid.rows);
                    // Example: height 9 gives 7, halved to 3: two random cells and one grid.solve
                    // call. Height 8 gives 4 then 2: two random cells and no solve call. Height 6
                    // gives 1 then 0: none.
                    grid.pending/=2;
                    // Random cells avoid the first two rows and columns: with 7 rows, nextInt(5)+2
                    // yields rows 2 to 6.
                    for(int k=0;k<2&&k<grid.pending;k++)
                    {
                        grid.cellAt(random.nextInt(grid.rows-2)+2,random.nextInt(grid.cols-2)+2).markUsed();
                    }
                    // grid.solve runs once for each pending count past the first two; height 12
                    // gives 6 after halving, so four calls.
                    for(int k=2;k<grid.pending;k++)
                    {
                        grid.solve();
                    }
                    grid.active = false;
                }
                // classify each white cell by whether it starts an across word and/or a down word
                for(int i=0;i<grid.rows;i++)
                {
                    for(int j=0;j<grid.cols;j++)
                    {
                        PuzzleState cell=grid.cellAt(i,j);
                        if(!cell.locked)
                        {
                            // The column and the row are tested first, so the edge cells never
                            // read the missing neighbour. layoutType is 1 if the cell starts
                            // both an across and a down word, 2 if down only, 3 if across only,
                            // and 4 if neither.
                            boolean startsAcross=cell.column==0||cell.left.locked;
                            boolean startsDown=cell.row==0||cell.above.locked;
                            if(startsAcross&&startsDown)
                            {
                                cell.layoutType=1;
                            }
                            else if(startsDown)
                            {
                                cell.layoutType=2;
                            }
                            else if(startsAcross)
                            {
                                cell.layoutType=3;
                            }
                            else
                            {
                                cell.layoutType=4;
                            }
                        }
                    }
                }
                // measure the across and down words through each white cell and the place of the cell in them
                for(int i=0;i<grid.rows;i++)
                {
                    for(int j=0;j<grid.cols;j++)
                    {
                        PuzzleState cell=grid.cellAt(i,j);
                        if(cell.locked)
                        {
                            continue;
                        }
                        // acrossPosition is 1-based. Example: in a run of 4 white cells, the
                        // second cell gets acrossPosition 2 and acrossLength = 1 + 3 = 4.
                        int type=cell.layoutType;
                        // A word start counts from 1 and lets the forward loop add the rest; any
                        // other cell counts back to the word start first, then the forward loop
                        // adds the cells from here to the end.
                        if(type==1||type==3)
                        {
                            cell.acrossPosition=1;
                            cell.acrossLength=0;
                        }
                        else
                        {
                            cell.acrossPosition=0;
                            for(int k=j;k>=0&&!grid.cellAt(i,k).locked;k--)
                            {
                                cell.acrossPosition++;
                            }
                            cell.acrossLength=cell.acrossPosition-1;
                        }
                        // The forward loop stops at the first black cell or the grid edge, so it
                        // counts this cell and the white cells to its right.
                        for(int k=j;k<grid.cols&&!grid.cellAt(i,k).locked;k++)
                        {
                            cell.acrossLength++;
                        }
                        // downPosition and downLength are counted along the column.
                        if(type==1||type==2)
                        {
                            cell.downPosition=1;
                            cell.downLength=0;
                        }
                        else
                        {
                            cell.downPosition=0;
                            for(int k=i;k>=0&&!grid.cellAt(k,j).locked;k--)
                            {
                                cell.downPosition++;
                            }
                            cell.downLength=cell.downPosition-1;
                        }
                        // Example: a white cell with one white cell above it, a black one above
                        // that, and two white cells below gets downPosition 2 and downLength 1 + 3
                        // = 4.
                        for(int k=i;k<grid.rows&&!grid.cellAt(k,j).locked;k++)
                        {
                            cell.downLength++;
                        }
                    }
                }
                for (int i = 0; i < grid.rows; ++i)
                    for (int j = 0; j < grid.cols; ++j)
                        grid.cellAt(i, j).reset();

                // the first white cell that belongs to a word of two or more letters is flagged
                firstCell:
                for (int i = 0; i < grid.rows; ++i) {
                    // firstCell marks where the fill stops backtracking: once that cell has tried
                    // all its letters, the stuck branch below runs instead.
                    for (int j = 0; j < grid.cols; ++j) {
                        PuzzleState cell = grid.cellAt(i, j);
                        if (!cell.locked && (cell.acrossLength > 1 || cell.downLength > 1)) {
                            cell.firstCell = 1;
                            break firstCell;
                        }
                    }
                }
                // pivot is the row being filled; it moves forward when a row is completed and back
                // when backtracking reaches an earlier row.
                grid.pivot = 0;

                // fill the grid row by row, backtracking when a cell has no letter left
                while (true)
                {
                    // Reading the row from pivot each pass means a row finished by the inner loop
                    // leads straight to the next one.
                    int row=grid.pivot;
                    // Passing the last row means every white cell holds a letter that fits the
                    // trie for both its across and its down prefix, which ends both loops.
                    if (row >= rows) {
                        grid.solved = true;
                        break;
                    }
                    // dirty records whether this row was completed; it stays false if the inner
                    // loop is left because the fill is stuck.
                    grid.dirty = false;
                    int col=0;
                    while(true)
                    {
                        // col past the last column means the whole row has been placed.
                        if(col>=grid.cols)
                        {
                            grid.dirty=true;
                            grid.pivot++;
                            break;
                        }
                        PuzzleState testWord = grid.cellAt(row, col);
                        // placed stays true for black cells, so the scan simply moves past them.
                        boolean placed = true;
                        if(!testWord.locked)
                        {
                            // attempts counts every visit to the cell, backtracks included, and is
                            // compared with 2000 below.
                            testWord.attempts++;
                            // An inactive cell builds its candidate list once; an active one
                            // reuses the list and moves to its next candidate.
                            if(!testWord.active)
                            {
                                // maxLength counts the across candidates in buffer, and minLength
                                // below counts the down candidates in scratch.
                                testWord.maxLength=0;
                                // An across word of length 1 puts no limit on the letter. The left
                                // neighbour's trie node allows only its children's letters. A word
                                // start allows only letters whose length-acrossLength node has a nonzero
                                // childCount. 97 is 'a', so index i maps to letter 'a'+i.
                                if(testWord.acrossLength==1)
                                {
                                    for(int i=0;i<26;++i)
                                    {
                                        testWord.buffer[i]=(char)(97+i);
                                        testWord.maxLength=26;
                                    }
                                }
                                else
                                {
                                    // A white left neighbour means this cell continues an across
                                    // word, so only letters that extend that prefix in the trie
                                    // are allowed.
                                    if(testWord.left!=null&&!testWord.left.locked)
                                    {
                                        TrieNode rootNode =testWord.left.acrossNode;
                                        if(rootNode.childCount!=0)
                                        {
                                            for(int i=0;i<rootNode.childCount;++i)
                                            {
                                                testWord.buffer[testWord.maxLength]=rootNode.children[i].letter;
                                                testWord.maxLength++;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        for(int i=0;i<26;++i)
                                        {
                                            // nodes[i][len] is the trie entry for words of length
                                            // len starting with letter i; a zero childCount means
                                            // no such word exists.
                                            if(GridSolver.dictionary.trieAll.nodes[i][testWord.acrossLength].childCount!=0)
                                            {
                                                testWord.buffer[testWord.maxLength]=(char)(97+i);
                                                testWord.maxLength++;
                                            }
                                        }
                                    }
                                }
                                // found ends as the number of letters allowed both ways, and is 0
                                // if either direction allows none.
                                int found=0;
                                if(testWord.maxLength!=0)
                                {
                                    testWord.minLength=0;
                                    // This repeats the across logic for the down word, using
                                    // downLength, the cell above and downNode, and fills scratch
                                    // in the same way.
                                    if(testWord.downLength==1)
                                    {
                                        for(int i=0;i<26;++i)
                                        {
                                            testWord.scratch[i]=(char)(97+i);
                                            testWord.minLength=26;
                                        }
                                    }
                                    else
                                    {
                                        if(testWord.above!=null&&!testWord.above.locked)
                                        {
                                            TrieNode rootNode =testWord.above.downNode;
                                            if(rootNode.childCount!=0)
                                            {
                                                for(int i=0;i<rootNode.childCount;++i)
                                                {
                                                    testWord.scratch[testWord.minLength]=rootNode.children[i].letter;
                                                    testWord.minLength++;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            for(int i=0;i<26;++i)
                                            {
                                                if(GridSolver.dictionary.trieAll.nodes[i][testWord.downLength].childCount!=0)
                                                {
                                                    testWord.scratch[testWord.minLength]=(char)(97+i);
                                                    testWord.minLength++;
                                                }
                                            }
                                        }
                                    }
                                    if(testWord.minLength!=0)
                                    {
                                        // keep the letters allowed both by the across word and by the down word
                                        testWord.score=0;
                                        // The shorter list drives the outer loop, and the result
                                        // keeps its order. Example: buffer a, e, s and scratch e,
                                        // s, t, r give letters e, s and score 2.
                                        if(testWord.maxLength<= testWord.minLength)
                                        {
                                            for(int i=0;i<testWord.maxLength;++i)
                                            {
                                                boolean shared=false;
                                                for(int k=0;k<testWord.minLength;k++)
                                                {
                                                    if(testWord.scratch[k]==testWord.buffer[i])
                                                    {
                                                        shared=true;
                                                        break;
                                                    }
                                                }
                                                if(shared)
                                                {
                                                    testWord.letters[testWord.score]=testWord.buffer[i];
                                                    testWord.score++;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            for(int i=0;i<testWord.minLength;++i)
                                            {
                                                boolean shared=false;
                                                for(int k=0;k<testWord.maxLength;k++)
                                                {
                                                    if(testWord.buffer[k]==testWord.scratch[i])
                                                    {
                                                        shared=true;
                                                        break;
                                                    }
                                                }
                                                if(shared)
                                                {
                                                    testWord.letters[testWord.score]=testWord.scratch[i];
                                                    testWord.score++;
                                                }
                                            }
                                        }
                                        testWord.paused=false;
                                        found=testWord.score;
                                    }
                                }
                                testWord.score=found;
                                if(found!=0)
                                {
                                    testWord.active=true;
                                    // cursor starts at a random candidate, so rebuilding gives
                                    // different grids; from there each candidate is tried once,
                                    // wrapping around the list.
                                    testWord.cursor=(int)( Math.random()*found);
                                }
                                else
                                {
                                    placed=false;
                                }
                            }
                            else if(testWord.position==testWord.score)
                            {
                                // position counts the letters already tried; when it reaches score
                                // the cell is exhausted and paused, which makes backtracking pass
                                // over it.
                                testWord.paused=true;
                                placed=false;
                            }
                            if(placed)
                            {
                                // Example: score 3 with cursor 2 tries letters[2], then
                                // letters[0], then letters[1], after which position is 3.
                                testWord.startLetter=testWord.letters[testWord.cursor];
                                testWord.position++;
                                testWord.cursor=(testWord.cursor+1)%testWord.score;
                                // acrossPosition 1 means the cell starts an across word, so the trie is
                                // entered at the node for this letter and word length acrossLength.
                                // Otherwise the search descends one letter from the left
                                // neighbour's node, so acrossNode always stands for the across
                                // prefix ending here.
                                if(testWord.acrossPosition==1)
                                {
                                    testWord.acrossNode =GridSolver.dictionary.trieAll.nodes[testWord.startLetter-97][testWord.acrossLength];
                                }
                                else
                                {
                                    testWord.acrossNode =testWord.left.acrossNode.findChild(testWord.startLetter);
                                }
                                // This mirrors the across case for the down word: downPosition 1
                                // enters the trie at length downLength, otherwise downNode
                                // descends from the cell above.
                                if(testWord.downPosition==1)
                                {
                                    testWord.downNode =GridSolver.dictionary.trieAll.nodes[testWord.startLetter-97][testWord.downLength];
                                }
                                else
                                {
                                    testWord.downNode =testWord.above.downNode.findChild(testWord.startLetter);
                                }
                            }
                        }
                        // A placed cell moves the scan right; a failure falls through to
                        // backtracking.
                        if(placed)
                        {
                            col++;
                            continue;
                        }
                        // A failed cell steps back unless it is the flagged first cell of the grid
                        // (firstCell 1) and has tried every candidate letter, or unless it has made
                        // 2000 attempts. In either of those cases grid.stuck is set and solve()
                        // is called instead of backtracking.
                        if((testWord.firstCell!=1||!testWord.paused)&&testWord.attempts<2000)
                        {
                            // step back to the last cell of this row that still has letters to try
                            boolean canStepBack=false;
                            // Only a white, unpaused cell of this row to the left of col can
                            // change its letter, and the nearest one is chosen; the scan then
                            // resumes at that column after grid.clearFrom is called.
                            for(int k=col-1;k>=0;k--)
                            {
                                PuzzleState previous=grid.cellAt(row,k);
                                if(!previous.locked&&!previous.paused)
                                {
                                    grid.backtrackColumn=k;
                                    canStepBack=true;
                                    break;
                                }
                            }
                            if(canStepBack)
                            {
                                grid.clearFrom(row,grid.backtrackColumn);
                                col=grid.backtrackColumn;
                                continue;
                            }
                            // otherwise step back to a cell of an earlier row
                            if(row!=0)
                            {
                                // Earlier rows are searched from the bottom up, each from column
                                // col leftwards, for a white cell that is not paused; the first
                                // one found becomes the restart point and the new pivot.
                                rowSearch:
                                while(--row>=0)
                                {
                                    for(int k=col;k>=0;k--)
                                    {
                                        PuzzleState previous=grid.cellAt(row,k);
                                        if(!previous.locked&&!previous.paused)
                                        {
                                            grid.backtrackRow=row;
                                            grid.backtrackColumn=k;
                                            canStepBack=true;
                                            break rowSearch;
                                        }
                                    }
                                }
                            }
                            if(canStepBack)
                            {
                                // complete flags a step back across rows; only the check after the
                                // inner loop clears it.
                                grid.complete=true;
                                grid.clearFrom(grid.backtrackRow,grid.backtrackColumn);
                                row=grid.backtrackRow;
                                grid.pivot=row;
                                col=grid.backtrackColumn;
                                continue;
                            }
                        }
                        // Reached when no cell can step back, when the flagged first cell has
                        // exhausted its letters, or after 2000 attempts on this cell.
                        grid.stuck=true;
                        break;
                    }
                    // The check runs only for an unfinished row. After stuck, grid.solve is called
                    // and the fill loop is left, so the outer do-while starts another pass that
                    // measures the words and resets the cells again.
                    if(!grid.dirty)
                    {
                        if (grid.stuck) {
                            grid.solve();
                            this.publishProgress();
                            grid.stuck=false;
                            break;
                        }
                        if (grid.complete) {
                            grid.complete=false;
                        }
                    }
                }
            } while (!grid.solved);
            // WordSolver's static tables are filled at slots 0, 2, 4, 8, 14 and 20, each listSizes
            // entry equal to its array's length; every other slot stays null with size 0.
            WordSolver.listSizes=new int[41];
            WordSolver.lists=new int[41][];
            WordSolver.lists[0]=new int[]{26,27,28};
            WordSolver.listSizes[0]=3;
            WordSolver.lists[2]=new int[]{29};
            WordSolver.listSizes[2]=1;
            WordSolver.lists[4]=new int[]{30,31,32,33};
            WordSolver.listSizes[4]=4;
            WordSolver.lists[8]=new int[]{34,35};
            WordSolver.listSizes[8]=2;
            WordSolver.lists[14]=new int[]{36,37};
            WordSolver.listSizes[14]=2;
            WordSolver.lists[20]=new int[]{38,39,40};
            WordSolver.listSizes[20]=3;
            horizontalClues.removeAllElements();
            horizontalClues.add(getResources().getString(R.string.horizontalement)+"\n");
            // Each row queues its number label and publishes it before its words, so the view
            // shows "1." followed by that row's clues.
            for(int row=0;row<rows;++row)
            {
                horizontalClues.add((row+1)+".");
                this.publishProgress();
                for(int col=0;col<cols;++col)
                {
                    PuzzleState testWord=grid.cellAt(row,col);
                    // Only a cell that starts an across word of two or more letters produces a
                    // clue. The word is read through each cell's right link.
                    if(!testWord.locked&&testWord.acrossLength>1&&testWord.acrossPosition==1)
                    {
                        // The word is rebuilt from the placed letters by following right links for
                        // acrossLength cells; e.g. cells s, o, l give "sol".
                        PuzzleState letterCell=testWord;
                        String string="";
                        for(int j=0;j<testWord.acrossLength;++j)
                        {
                            string+=letterCell.startLetter;
                            letterCell=letterCell.right;
                        }
                        try
                        {
                            // suggestLetter leaves its results in WordSolver.lastWord, used below
                            // as the clue text, and WordSolver.lastMatch, read one character per
                            // cell of the word.
                            dictionary.suggestLetter(string);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        // Without a licence, clues for even-numbered rows (2, 4, ...) have their
                        // lowercase and listed accented letters replaced by dots.
                        if(!isLicenced())
                        {
                            if((row+1)%2 ==0)
                            {
                                WordSolver.lastWord=WordSolver.lastWord.replaceAll("[éèêâàçîïôûùüäëöa-z]",".");
                            }
                        }
                        String match=WordSolver.lastMatch;
                        letterCell=testWord;
                        // lastMatch must be at least acrossLength long, since charAt is read for
                        // every cell of the word.
                        for(int k=0;k<testWord.acrossLength;++k)
                        {
                            letterCell.endLetter=match.charAt(k);
                            letterCell=letterCell.right;
                        }
                        // The clue is queued and published at once, then the view scrolls to the
                        // bottom after the text is laid out.
                        horizontalClues.add(" "+WordSolver.lastWord+". ");
                        this.publishProgress();
                        scrollToBottom();
                        // The clue goes into the black cell before the word: above it for a word
                        // in column 0, whose left side is the grid edge, otherwise into the left
                        // cell, which is black because acrossPosition is 1. clueCount counts the
                        // clues each black cell holds.
                        if(col==0)
                        {
                            if(row>0&&grid.cellAt(row,col).above.locked)
                            {
                                grid.cellAt(row,col).above.clueCount++;
                                grid.cellAt(row,col).above.hintText =WordSolver.lastWord;
                            }
                        }
                        else
                        {
                            grid.cellAt(row,col).left.clueCount++;
                            grid.cellAt(row,col).left.titleText =WordSolver.lastWord;
                        }
                    }
                }
            }
            verticalClues.removeAllElements();
            verticalClues.add(getResources().getString(R.string.verticalement)+"\n");
            // Columns are labelled by letter: 65 + col gives A for column 0 and B for column 1,
            // matching the column headers.
            for(int col=0;col<cols;++col)
            {
                verticalClues.add((char)(65+col)+".");
                for(int row=0;row<rows;++row)
                {
                    PuzzleState testWord=grid.cellAt(row,col);
                    // The down word is read through each cell's below link. Its
                    // spelling is stored as middleLetter for pivot2 mode.
                    if(!testWord.locked&&testWord.downLength>1&&testWord.downPosition==1)
                    {
                        PuzzleState letterCell=testWord;
                        String string="";
                        for(int k=0;k<testWord.downLength;++k)
                        {
                            string+=letterCell.startLetter;
                            letterCell=letterCell.below;
                        }
                        try
                        {
                            dictionary.suggestLetter(string);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        if(!isLicenced())
                        {
                            // Without a licence, clues for odd-numbered columns A, C, E, ... are
                            // masked, while for rows the even ones are.
                            if((col+1)%2 ==1)
                            {
                                WordSolver.lastWord=WordSolver.lastWord.replaceAll("[éèêâàçîïôûùüäëöa-z]",".");
                            }
                        }
                        String match=WordSolver.lastMatch;
                        letterCell=testWord;
                        for(int k=0;k<testWord.downLength;++k)
                        {
                            letterCell.middleLetter=match.charAt(k);
                            letterCell=letterCell.below;
                        }
                        verticalClues.add(" "+WordSolver.lastWord+". ");
                        this.publishProgress();
                        scrollToBottom();
                        // For a word in row 0 the clue goes to the black cell on its left as
                        // statusText; otherwise it goes to the black cell above as labelText.
                        if(row==0)
                        {
                            if(col>0&&grid.cellAt(row,col).left.locked)
                            {
                                grid.cellAt(row,col).left.clueCount++;
                                grid.cellAt(row,col).left.statusText =WordSolver.lastWord;
                            }
                        }
                        else
                        {
                            grid.cellAt(row,col).above.clueCount++;
                            grid.cellAt(row,col).above.labelText =WordSolver.lastWord;
                        }
                    }
                }
            }
            // The returned value is not read by onPostExecute.
            return 1;
        }
        @Override
        public void onPostExecute(Object outcome)
        {
            int j;
            // Runs on the UI thread after the fill: each black cell's input box is replaced by one
            // clue view per non-empty text, and the white cell starting that word gets an arrow
            // drawable.
            for(int k=0; k<cellCount; ++k)
            {
                PuzzleState testWord=grid.cells[k];
                if(testWord.locked)
                {
                    // Vertical orientation stacks the clues when one black cell holds more than
                    // one.
                    LinearLayout grille=testWord.gridLayout;
                    grille.setOrientation(LinearLayout.VERTICAL);
                    grille.removeView(testWord.inputBox);
                    EditText hintBox;
                    if(!(testWord.statusText.length()==0))
                    {
                        hintBox=createHintView();
                        hintBox.setText(testWord.statusText);
                        hintBox.setTooltipText(testWord.statusText);
                        grille.addView(hintBox);
                        hintViews.add(hintBox);
                        // statusText belongs to a down word starting to the right, so its arrow
                        // goes on the right cell; a titleText arrow on the same cell replaces this
                        // one, since both set the left drawable.
                        testWord.right.inputBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fleche_colonne3, 0,0,0);
                    }
                    if(!(testWord.titleText.length()==0))
                    {
                        hintBox=createHintView();
                        hintBox.setText(testWord.titleText);
                        hintBox.setTooltipText(testWord.titleText);
                        grille.addView(hintBox);
                        hintViews.add(hintBox);
                        testWord.right.inputBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fleche_horizontale2, 0, 0, 0);
                    }
                    if(!(testWord.labelText.length()==0))
                    {
                        hintBox=createHintView();
                        hintBox.setText(testWord.labelText);
                        hintBox.setTooltipText(testWord.labelText);
                        grille.addView(hintBox);
                        hintViews.add(hintBox);
                        // labelText and hintText both belong to words starting in the cell below,
                        // and each sets that cell's top drawable.
                        testWord.below.inputBox.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.fleche_verticale, 0, 0);
                    }
                    if(!(testWord.hintText.length()==0))
                    {
                        hintBox=createHintView();
                        hintBox.setText(testWord.hintText);
                        hintBox.setTooltipText(testWord.hintText);
                        grille.addView(hintBox);
                        hintViews.add(hintBox);
                        testWord.below.inputBox.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.fleche_ligne, 0, 0);
                    }
                    // A black cell without any clue still gets an empty hint view, so every black
                    // cell holds at least one.
                    if((testWord.statusText.length() == 0)&&(testWord.titleText.length()==0)&&(testWord.hintText.length()==0)&&(testWord.labelText.length()==0))
                    {
                        grille.addView(createHintView());
                    }
                }
                else
                {
                    testWord.inputBox.setFocusable(true);
                }
            }
            scrollToBottom();
            // The zoom control starts at defaultTextSize within minTextSize to maxTextSize in
            // steps of 1.
            new ZoomControl("zoom", minTextSize, maxTextSize, 1.0f, defaultTextSize, "%.1f");
            // Every box is sized from defaultTextSize: text smaller by reduction, cell larger by
            // cellBorder; e.g. 90, 10 and 10 give 80 px text in 100 px cells.
            int k=0;
            while(k<grid.cellCount)
            {
                grid.cells[k].inputBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultTextSize -reduction);
                grid.cells[k].inputBox.setWidth(defaultTextSize +cellBorder);
                grid.cells[k].inputBox.setHeight(defaultTextSize +cellBorder);
                grid.cells[k].gridLayout.setLayoutParams(new TableRow.LayoutParams(defaultTextSize +cellBorder, defaultTextSize +cellBorder));
                k++;
            }
            j=0;
            float min=defMinTextSize,number;
            // With j at 0 the map sends size 0 to defMinTextSize and maxTextSize to
            // defMaxTextSize. Example: 15, 20 and 150 give zoomScale 1/30, so a default size of 90
            // gives clue size 15 + 3 = 18.
            number=(defMaxTextSize-min)/((float)maxTextSize -(float)j);
            zoomScale=number;
            zoomOffset=min-(float)j*zoomScale;
            number=zoomOffset+zoomScale*(float)defaultTextSize;
            int d=(int)number;
            for(int k1=0;k1<hintViews.size();k1++)
            {
                hintViews.elementAt(k1).setTextSize(TypedValue.COMPLEX_UNIT_PX,d);
            }
            // showGrid runs last, so focus moves to a white cell only after every view is sized.
            showGrid();
        }
        /**
         * Runs on the UI thread before doInBackground, so the cells and their views exist before
         * the fill touches them.
         */
        @Override
        public void onPreExecute()
        {
            // Layout parameters are taken from model views in the layout and reused for every
            // created view of the same kind.
            caseLayoutParams=findViewById(R.id.case_model).getLayoutParams();
            numLigLayoutParams=findViewById(R.id.num_lig_model).getLayoutParams();
            trNumLigLayoutParams=findViewById(R.id.tr_num_lig_model).getLayoutParams();
            numColLayoutParams=findViewById(R.id.num_col_model).getLayoutParams();
            // The grid size is copied from the activity here, so a later spinner change does not
            // affect a running fill.
            grid.rows=rows;
            grid.cols=cols;
            grid.cellCount=rows*cols;
            grid.cells=new PuzzleState[grid.cellCount];
            int k=0;
            // Cells are stored row by row, so index k = row*cols + col. Example: in a 7-wide grid,
            // (2,3) is 17. The solve
            // buttons depend on this layout.
            for(int i=0;i<grid.rows;++i)
            {
                for(int j=0;j<grid.cols;++j)
                {
                    grid.cells[k]=new PuzzleState();
                    grid.cells[k].cellIndex=k;
                    grid.cells[k].row=i;
                    grid.cells[k].column=j;
                    k++;
                }
            }
            // Neighbour links are set once all cells exist; at the edges cellAt is asked for row
            // or column −1 or one past the end.
            for(int i=0;i<grid.rows; ++i)
                for(int j=0;j<grid.cols;++j)
                {
                    PuzzleState testWord=grid.cellAt(i,j);
                    testWord.left=grid.cellAt(i,j-1);
                    testWord.above=grid.cellAt(i-1,j);
                    testWord.right=grid.cellAt(i,j+1);
                    testWord.below=grid.cellAt(i+1,j);
                }
            // The fill reads the trie through GridSolver.dictionary, so this assignment must come
            // before doInBackground.
            grid.dictionary=dictionary;
            TextView coin_0_0=(TextView)findViewById(R.id.coin_00);
            coin_0_0.setBackgroundColor(Color.parseColor("#048B9A"));
            coin_0_0.setTextSize(TypedValue.COMPLEX_UNIT_PX,numTextSize);
            TableRow ligne_coin_0_0 =(TableRow)findViewById(R.id.ligne_coin_00);
            TableLayout numLignesGrille =(TableLayout)findViewById(R.id.num_lignes);
            // Row labels are rebuilt: the table is emptied, the corner row put back, and one row
            // added per grid row, numbered from 1.
            numLignesGrille.removeAllViews();
            numLignesGrille.addView(ligne_coin_0_0);
            rowNumberViews=new TextView[rows];
            for(int k2=0;k2<rows;k2++)
            {
                TableRow trNumLigGrille=new TableRow(trNumLigStyleContext);
                trNumLigGrille.setLayoutParams(trNumLigLayoutParams);
                numLignesGrille.addView(trNumLigGrille);
                rowNumberViews[k2]=new TextView(numLigStyleContext);
                rowNumberViews[k2].setLayoutParams(numLigLayoutParams);
                rowNumberViews[k2].setGravity(Gravity.CENTER);
                rowNumberViews[k2].setText(String.format("%d",k2+1));
                rowNumberViews[k2].setTextSize(TypedValue.COMPLEX_UNIT_PX,numTextSize);
                trNumLigGrille.addView(rowNumberViews[k2]);
            }
            TableRow ligneNumColonnes =(TableRow)findViewById(R.id.num_colonnes);
            ligneNumColonnes.removeAllViews();
            // Column labels A, B, ... fill one row and match the letters used in the vertical
            // clues.
            colNumberViews =new TextView[cols];
            for(int j=0;j<cols;++j)
            {
                colNumberViews[j]=new TextView(numColStyleContext);
                colNumberViews[j].setLayoutParams(numColLayoutParams);
                colNumberViews[j].setText(""+(char)(65+j));
                colNumberViews[j].setTextSize(TypedValue.COMPLEX_UNIT_PX,numTextSize);
                ligneNumColonnes.addView(colNumberViews[j]);
            }
            gridTable=(TableLayout)findViewById(R.id.table_grille);
            // Boxes are created in the same row-major order as grid.cells, so k1 is the cell
            // index. Each box sits in its own LinearLayout so onPostExecute can swap it for clue
            // views.
            gridTable.removeAllViews();
            gridRows=new TableRow[rows];
            int k1=0;
            for(int k11=0;k11<rows;k11++)
            {
                gridRows[k11]=new TableRow(context);
                gridTable.addView(gridRows[k11]);
                for(int i=0;i<cols;i++)
                {
                    EditText inputBox=new EditText(context);
                    inputBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,numTextSize);
                    inputBox.setBackgroundColor(Color.WHITE);
                    inputBox.setGravity(Gravity.CENTER);
                    // AllCaps upper-cases typed letters and LengthFilter keeps one character per
                    // cell; CheckCellsListener lower-cases the letter before comparing.
                    inputBox.setFilters(new InputFilter[]{new InputFilter.AllCaps(),new InputFilter.LengthFilter(1)});
                    inputBox.setPadding(0, 0, 0, 0);
                    inputBox.setLayoutParams(caseLayoutParams);
                    inputBox.setWidth(numTextSize +cellBorder);
                    inputBox.setHeight(numTextSize +cellBorder);
                    LinearLayout gridLayout =new LinearLayout(context);
                    gridLayout.addView(inputBox);
                    grid.cells[k1].inputBox=inputBox;
                    grid.cells[k1].gridLayout=gridLayout;
                    k1++;
                    gridRows[k11].addView(gridLayout);
                }
            }
            definitionsTable.setVisibility(View.VISIBLE);
            Toast.makeText(context, creatingMessage,Toast.LENGTH_LONG).show();
        }
        /**
         * Shows a clue's full text in a long toast when its view is tapped.
         */
        public class HintClickListener implements  View.OnClickListener
        {
            @Override
            public void onClick(View v)
            {
                EditText hint = (EditText)v;
                Toast.makeText(context,hint.getText(), Toast.LENGTH_LONG).show();
            }
        }
        /**
         * Clue views are not focusable, so a tap goes to HintClickListener; their style and layout
         * come from the definition model read in onCreate.
         */
        public EditText createHintView()
        {
            EditText hintView=new EditText(definitionContext);
            hintView.setFocusable(false);
            hintView.setPadding(1,0,1,0);
            hintView.setLayoutParams(definitionLayoutParams);
            hintView.setBackgroundColor(Color.parseColor("#FFFF99"));
            hintView.setGravity(Gravity.CENTER);
            hintView.setOnClickListener(new HintClickListener ());
            return hintView;
        }
        @Override
        public void onProgressUpdate(Object[] values)
        {
            // Cells queued as black are painted black only if they are outside the first row and
            // column. Both queues and the clue lists are emptied after use, so each update handles
            // only what was added since the previous one.
            // Each list is held while it is read and emptied, so that the background task cannot
            // add an entry in between that would be emptied unread.
            synchronized(GridSolver.cellsToBlacken)
            {
                // Example: with 0, 2 and 17 queued in a 7-wide grid, only cell 17 at (2,3) is
                // painted black, since 0 and 2 lie in the first row.
                for(int k=0;k<GridSolver.cellsToBlacken.size();k++)
                {
                    PuzzleState firstLockedCell=grid.cells[GridSolver.cellsToBlacken.elementAt(k)];
                    if(firstLockedCell.row!=0&&firstLockedCell.column!=0)
                    {
                        firstLockedCell.inputBox.setBackgroundColor(Color.BLACK);
                    }
                }
                GridSolver.cellsToBlacken.removeAllElements();
            }
            synchronized(GridSolver.cellsToWhiten)
            {
                for(int k=0;k<GridSolver.cellsToWhiten.size();k++)
                {
                    grid.cells[GridSolver.cellsToWhiten.elementAt(k)].inputBox.setBackgroundColor(Color.WHITE);
                }
                GridSolver.cellsToWhiten.removeAllElements();
            }
            // Vector's own methods lock the same object, so an add from the background task waits
            // while this block runs.
            synchronized(horizontalClues)
            {
                for(int k=0;k<horizontalClues.size();k++)
                {
                    horizDefinitionsView.append(horizontalClues.elementAt(k));
                }
                horizontalClues.removeAllElements();
            }
            synchronized(verticalClues)
            {
                for(int k=0;k<verticalClues.size();k++)
                {
                    vertDefinitionsView.append(verticalClues.elementAt(k));
                }
                verticalClues.removeAllElements();
            }
        }
    }
    /**
     * Checks a typed key in stages: a four-character prefix must give one of two accepted codes,
     * the rest is split into a number part and a three-character date part, the numbers must make
     * modPow return the code unchanged, and the date then sets the licence status. Every failure
     * before that last step ends in showInvalidKey.
     */
    public class KeyValidateListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            String proposedKey=keyInput.getText().toString();
            String codeL;
            Boolean licensedCode=false;
            // The message table is shown on every attempt; showInvalidKey or checkLicenceKey fills
            // its text.
            invalidKeyTable.setVisibility(View.VISIBLE);
            // Whitespace is dropped first, so the key may be typed in groups; e.g. "1c2f ABC"
            // becomes "1c2fABC". At least ten characters must remain.
            String keyWithoutSpaces=proposedKey.replaceAll("\\s", "");
            if(keyWithoutSpaces.length()>=10)
            {
                String partialKey=keyWithoutSpaces.substring(0,4);
                int k=0;
                String aux= partialKey.charAt(k)+"";
                // The prefix must be a digit 0 to 3, a lowercase letter, a digit 0 to 3 and a
                // lowercase letter; any other shape leaves codeL at one of the fixed strings
                // below.
                if("0123".contains(aux))
                {
                    if(partialKey.charAt(1)<'a'||partialKey.charAt(1)> 'z')
                    {
                        codeL="YYYY";
                    }
                    else if("0123".contains(""+partialKey.charAt(2)))
                    {
                        if(partialKey.charAt(3)<'a'||partialKey.charAt(3)> 'z')
                        {
                            codeL="VVVV";
                        }
                        else
                        {
                            k=Integer.parseInt(""+partialKey.charAt(0));
                            int y=Integer.parseInt(""+partialKey.charAt(2));
                            // Each letter is upper-cased by −32 and then shifted back by its
                            // digit. Example: "1c2f" gives 'c' − 32 − 1 = 'B' and 'f' − 32 − 2 =
                            // 'D', so codeL is "BD".
                            codeL=""+(char)(partialKey.charAt(1)-32-k)+(char)(partialKey.charAt(3)-32-y);
                        }
                    }
                    else
                    {
                        codeL="ZZZZ";
                    }
                }
                else
                {
                    codeL="XXXX";
                }
                // The accepted code is kept as codeF, the value the modPow round trip must give
                // back.
                if(codeL.equals(wordCipher.codeCw))
                {
                    licensedCode=true;
                    wordCipher.codeF=wordCipher.codeCw;
                }
                else if(codeL.equals(wordCipher.codeAw))
                {
                    licensedCode=true;
                    wordCipher.codeF=wordCipher.codeAw;
                }
                if(licensedCode)
                {
                    String validationKey=keyWithoutSpaces.substring(4);
                    if(validationKey.length()!=0)
                    {
                        // The first character after the prefix gives the length of the number
                        // part: 'A' is 0, 'C' is 2. The rest must be exactly that many characters
                        // plus three. Example: "Cxy" followed by three characters has length 6 = 2
                        // + 4 and gives codeH "xy".
                        k=validationKey.charAt(0)-65;
                        if(validationKey.length()==k+4)
                        {
                            wordCipher.codeH=validationKey.substring(1,k+1);
                            wordCipher.codeI=validationKey.substring(k+1,k+4);
                            // codeH needs at least one character, so a length letter 'A' fails
                            // here.
                            if(wordCipher.codeH.length()!=0&&wordCipher.codeI.length()==3)
                            {
                                // Letters a to z and A to Z become their decimal codes and any
                                // other character, such as a digit, is copied; e.g. "d7" becomes
                                // "1007".
                                String word= wordCipher.codeH ,text = "",parsedValues="";
                                int m=0,wordIndex=0;
                                long[] values = new long[100];
                                // letters are replaced by their character codes, other characters are kept
                                for(int charCodeIndex=0;charCodeIndex<word.length();charCodeIndex++)
                                {
                                    int initialValue=word.charAt(charCodeIndex);
                                    if('d'<=initialValue&&initialValue<='z')
                                    {
                                        text+=Integer.toString(initialValue);
                                    }
                                    else
                                    {
                                        if('A'<=initialValue&&initialValue<='Z')
                                        {
                                            text+=Integer.toString(initialValue);
                                        }
                                        else
                                        {
                                            if('a'<=initialValue&&initialValue<='c')
                                            {
                                                text+=Integer.toString(initialValue);
                                            }
                                            else
                                            {
                                                text+=(char)initialValue;
                                            }
                                        }
                                    }
                                }

                                // three numbers, each preceded by its count of digits
                                while(m<3&&wordIndex<text.length())
                                {
                                    // Each number is a digit count from 1 to 9 followed by that
                                    // many digits; a count of 0, a non-digit or too few remaining
                                    // characters ends the parse. Example: "21531724" gives 15, 7
                                    // and 24.
                                    int digitCount=Character.getNumericValue(text.charAt(wordIndex));
                                    if((1<=digitCount&&digitCount<=9)&&(wordIndex+digitCount)<text.length())
                                    {
                                        word="";
                                        for(int pos=1;pos<=digitCount;pos++)
                                        {
                                            word+=text.charAt(wordIndex+pos);
                                        }
                                        wordIndex+=1+digitCount;
                                        values[m]=Long.parseLong(word);
                                        parsedValues+=" "+(m+1)+":"+"("+digitCount +" chiffre(s))"+" "+values[m]+"  -";
                                        m++;
                                    }
                                    else
                                    {
                                        break;
                                    }
                                }
                                // Exactly three numbers are needed; they become step, counter and
                                // modulus.
                                if(m==3)
                                {
                                    wordCipher.step=(int)values[0];
                                    wordCipher.counter=(int)values[1];
                                    wordCipher.modulus=(int)values[2];
                                    wordCipher.printBinary (wordCipher.step);
                                    // modPow is applied to each character of codeF after
                                    // printBinary(step), then to each result after
                                    // printBinary(counter); the key passes only if the second pass
                                    // spells codeF again.
                                    int l= wordCipher.codeF.length();
                                    long[] codeG = new long[l];
                                    for(int i=0;i<l;i++)
                                    {
                                        long initialValue= wordCipher.codeF.charAt(i);
                                        long moda= wordCipher.modPow (initialValue);
                                        codeG[i]=moda;
                                    }
                                    wordCipher.printBinary ( wordCipher.counter);
                                    wordCipher.codeJ="";
                                    for(int i=0;i<l;i++)
                                    {
                                        long moda= wordCipher.modPow (codeG[i]);
                                        wordCipher.codeJ+=(char)moda;
                                    }
                                    if( wordCipher.codeF.equals(wordCipher.codeJ))
                                    {
                                        try
                                        {
                                            // codeI, the last three characters of the key, is read
                                            // as a date that sets licenceStore.status.
                                            checkLicenceKey (wordCipher.codeI);
                                        }
                                        catch(ParseException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        catch(IOException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        // An accepted key restarts the activity with its own
                                        // intent, so onCreate runs again with the new status and
                                        // lays out the licensed screen.
                                        int status=licenceStore.status;
                                        if(status==1||status==2)
                                        {
                                            Intent i=getIntent();
                                            finish();
                                            startActivity(i);
                                            return;
                                        }
                                        // When the round trip passes but the date is rejected,
                                        // this returns without showInvalidKey, because
                                        // checkLicenceKey has already set the message.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            showInvalidKey ();
        }
    }
    /**
     * Clears the key field, shows the invalid-key text and a short toast asking for a key.
     */
    public void showInvalidKey()
    {
        Toast.makeText(context, keyPrompt,Toast.LENGTH_SHORT).show();
        keyInput.setText("");
        invalidKeyText.setText("");
        invalidKeyText.setText(R.string.cle_non_valide);
    }
    /**
     * Hides every panel except the start table; it runs at start-up and before the licence table
     * is shown.
     */
    public void hideViews()
    {
        gridPanel.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        infoTable.setVisibility(View.GONE);
        controlCommandTable.setVisibility(View.GONE);
        licenceTable.setVisibility(View.GONE);
        invalidKeyTable.setVisibility(View.GONE);
        definitionsTable.setVisibility(View.GONE);
        zoomTable.setVisibility(View.GONE);
        activationTable.setVisibility(View.GONE);
    }
    /**
     * The 100 ms delay lets newly appended text be laid out first, so the scroll reaches the new
     * bottom; View.postDelayed may be called from the background task, and the scroll itself runs
     * on the UI thread.
     */
    public void scrollToBottom ()
    {
         scrollView.postDelayed(new Runnable()
         {
               @Override
               public void run()
               {
                   scrollView.fullScroll(View.FOCUS_DOWN);
               }
         },100L);
    }
    /**
     * Reveals the focused white cell's letter; if no white cell has focus, nothing changes besides
     * the colour reset.
     */
    public class SolveCellListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            mode=mod;
            // Text colours left by an earlier check are reset to black before any letter is
            // revealed.
            resetCellColors ();
            for(int k=0;k<cellCount;++k)
            {
                if(!grid.cells[k].locked&&grid.cells[k].inputBox.hasFocus())
                {
                    showLetter(k);
                    return;
                }
            }
        }
    }
    public class SolveAcrossWordListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            mode=mod;
            resetCellColors ();
            for(int k=0;k<cellCount;++k)
            {
                if(!grid.cells[k].locked&&grid.cells[k].inputBox.hasFocus())
                {
                    // acrossPosition is the 1-based position in the across word, so this gives the
                    // index of the word's first cell. Example: the third cell of a 5-letter word
                    // at index 20 shows cells 18 to 22.
                    int boxIndex=k-(grid.cells[k].acrossPosition -1);
                    for(int i=0;i<grid.cells[k].acrossLength;i++)
                    {
                        showLetter(boxIndex +i);
                    }
                    return;
                }
            }
        }
    }
    public class SolveDownWordListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            mode=mod;
            resetCellColors ();
            for(int k=0;k<cellCount;++k)
            {
                if(!grid.cells[k].locked&&grid.cells[k].inputBox.hasFocus())
                {
                    // Example: in a 7-wide grid, cell 24 with downPosition 3 gives start 10, and
                    // the word covers 10, 17, 24, ... for downLength cells.
                    int boxIndex=k-(grid.cells[k].downPosition -1)*cols;
                    for(int i=0;i< grid.cells[k].downLength;i++)
                    {
                        showLetter(boxIndex +i*cols);
                    }
                    return;
                }
            }
        }
    }
    public class SolveRowListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            mode=mod;
            resetCellColors ();
            for(int k=0;k<cellCount;++k)
            {
                if(!grid.cells[k].locked&&grid.cells[k].inputBox.hasFocus())
                {
                    // This is the index of the first cell of the row.
                    int startIndex=grid.cells[k].row*cols;
                    // Example: row 2 of a 7-wide grid covers indexes 14 to 20.
                    for(int i=0;i<cols;i++)
                    {
                        showLetter(startIndex +i);
                    }
                    return;
                }
            }
        }
    }
    public class SolveColumnListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            mode=mod;
            resetCellColors ();
            for(int k=0;k<cellCount;++k)
            {
                if(!grid.cells[k].locked&&grid.cells[k].inputBox.hasFocus())
                {
                    // Stepping by cols visits every cell of the column.
                    int colIndex=grid.cells[k].column;
                    for(int i=0;i<rows;i++)
                    {
                        showLetter(colIndex +i*cols);
                    }
                    return;
                }
            }
        }
    }
    /**
     * Reveals every white cell, skipping black ones.
     */
    public class SolveAllListener implements View.OnClickListener
     {
        @Override
         public void onClick(View view)
        {
            mode=mod;
            resetCellColors();
            for(int k=0;k<cellCount;++k)
            {
                if(!grid.cells[k].locked)
                {
                    showLetter(k);
                }
            }
        }
    }
    /**
     * Sets the text of every white cell back to black, removing the green and red marks left by
     * CheckCellsListener.
     */
    public void resetCellColors ()
    {
        for(int k=0;k< cellCount;++k)
        {
            if(!grid.cells[k].locked)
            {
                grid.cells[k].inputBox.setTextColor(Color.BLACK);
            }
        }
    }
    /**
     * Colours each filled white cell that belongs to a word of two or more letters: green when the
     * typed letter equals startLetter, red otherwise. Empty cells and cells only in single-letter
     * words are left as they are.
     */
    public class CheckCellsListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            for(int k=0;k< cellCount;k++)
            {
                if(!grid.cells[k].locked&&grid.cells[k].inputBox.getText().length()>0)
                {
                    PuzzleState testWord=grid.cells[k];
                    if(!testWord.locked&&(testWord.acrossLength>1||testWord.downLength>1))
                    {
                        if(testWord.inputBox.getText().length() == 0)
                        {
                            continue;
                        }
                        // Example: a typed 'É' is lower-cased to 'é' and then compared as 'e'.
                        int typedChar=testWord.inputBox.getText().toString().toLowerCase().charAt(0);
                        int wordsSeen=WordSolver.wordsSeen;
                        // accented letters are compared as their base letter
                        if(97<=typedChar&&typedChar<=122)
                        {

                        }
                        else
                        {
                            if(65<=typedChar&&typedChar<=90)
                            {
                                typedChar+=32;
                            }
                            else
                            {
                                if(typedChar!='é'&&typedChar!='è'&&typedChar!='ê')
                                {
                                    if(typedChar =='â'||typedChar =='à')
                                    {
                                        typedChar='a';
                                    }
                                    else if(typedChar =='ç')
                                    {
                                        typedChar='c';
                                    }
                                    else if(typedChar =='î'||typedChar =='ï')
                                    {
                                        typedChar='i';
                                    }
                                    else if(typedChar =='ô')
                                    {
                                        typedChar='o';
                                    }
                                    else if(typedChar =='û'||typedChar =='ù'||typedChar =='ü')
                                    {
                                        typedChar='u';
                                    }
                                    else if(typedChar =='ä')
                                    {
                                        typedChar='a';
                                    }
                                    else if(typedChar =='ë')
                                    {
                                        typedChar='e';
                                    }
                                    else if(typedChar =='ö')
                                    {
                                        typedChar='o';
                                    }
                                }
                                else
                                {
                                    typedChar='e';
                                }
                            }
                        }
                        grid.cells[k].inputBox.setTextColor(Color.parseColor(typedChar ==grid.cells[k].startLetter?"#16B84E":"#FF0921"));
                    }
                }
             }
        }
    }
    /**
     * Empties every white cell and restores black text; it also closes the info table.
     */
    public class EraseListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            infoTable.setVisibility(View.GONE);
            for(int k=0;k< cellCount;k++)
            {
                if(!grid.cells[k].locked)
                {
                    grid.cells[k].inputBox.setText("");
                    grid.cells[k].inputBox.setTextColor(Color.BLACK);
                }
            }
        }
    }
      // Shows or hides the information window; attached to the infoButton.
      public class InfoToggleListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // The button text alternates between the info string and hideInfoText; opening the
            // table also scrolls so it comes into view.
            if(infoShown)
            {
                infoTable.setVisibility(View.GONE);
                infoButton.setText(R.string.info);
                infoShown=false;
            }
            else
            {
                infoTable.setVisibility(View.VISIBLE);
                infoButton.setText(hideInfoText);
                infoShown=true;
                scrollToBottom();
            }
        }
    }
    /**
     * Replaces the puzzle with the licence table; LicenceCancelListener brings the puzzle back.
     */
    public class LicenceButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            hideViews();
            licenceTable.setVisibility(View.VISIBLE);
        }
    }
    public class LicenceCancelListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // showGrid reopens the panels hideViews closed, shows the activation table only while
            // unlicensed, and refocuses the first white cell.
            hideViews();
            showGrid();
        }
    }
    public class QuitListener implements View.OnClickListener
    {
        @Override
         public void onClick(View view)
        {
            finish();
        }
    }
    // true when the licence status is trial (1) or permanent (2)
    public boolean isLicenced()
    {
        int status=licenceStore.status;
        return status==1||status==2;
    }
    // Decodes the three-character date code at the end of the key and updates the licence status
    public void checkLicenceKey(String key)throws IOException,ParseException
    {
        // The same day-month-year pattern parses the fixed date and the string built from the key,
        // so the two compare as Date values.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("dd-MM-yyyy");
        Date date = simpleDateFormat.parse ("10-11-2000");
        simpleDateFormat.parse ("10-10-1999");
        // Only a three-character code is read; any other length leaves the status unchanged.
        int i=key.length();
       if(i!=3)return;
        char day=key.charAt(0);
        char month=key.charAt(1);
        char year=key.charAt(2);
        if((day<'2'||day> '6')&&(day<'a'||day> 'z')) return;      // day must be a digit from 2 to 6 or a letter
        if(month<'a'||month> 'l') return;  // month must be a letter from a to l
        if((year<'a'||year> 'z')&&year!='N') return;  // year must be a letter or N
        // Letters a to z give days 1 to 26 and digits 2 to 6 give 27 to 31, so every day from 1 to
        // 31 can be written.
        if(day>='2'&&day<='6')
        {
            day=(char)(day-23); // 2 -> 27 ... 6 -> 31
        }
        else day=(char)(day-96); // a -> 1  b -> 2 ...
        month=(char)(month-96); // a -> 1 ... l -> 12
        year=(char)(year+1922); // N -> 2000, a -> 2019 ... z -> 2044
        // Example: the code "abc" gives day 1, month 2, year 2021 and the string "01-02-2021".
        // SimpleDateFormat is lenient by default, so a day past the month's end, such as 31 with
        // month b, rolls into March instead of failing.
        String dateValue=String.format("%02d-%02d-%d",(int)day,(int)month,(int)year);
        Date keyDate = simpleDateFormat.parse (dateValue);
        // A key date equal to the fixed date gives status 2 and is written, with that date, into
        // fallbackFile; any other date is handled as an expiry date.
        if(keyDate.equals(date))
        {
            licenceStore.status=2;
            invalidKeyText.setText(R.string.cle_ok);
            try
            {
                licenceStore.writeDate(licenceStore.fallbackFile, keyDate, 0);
                licenceStore.writeDate(licenceStore.fallbackFile, date, 1);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Date date3 = new Date();
            // An expiry date already past gives status 3, which isLicenced treats as unlicensed.
            if (keyDate.before(date3))// the date of the key is already past
            {
                long daysPast=(date3.getTime()-keyDate.getTime())/(1000*60*60*24);
                licenceStore.status=3;
                invalidKeyText.setText(R.string.cle_non_valide);
            }
            else
            {
                // A future expiry starts a trial only while primaryFile is absent; once it exists,
                // checkTrial sets the status from the stored files instead.
                if(!(licenceStore.primaryFile.exists()))
                {
                    long daysLeft=(keyDate.getTime()-date3.getTime())/(1000*60*60*24);
                    licenceStore.status=1;
                    invalidKeyText.setText(R.string.cle_ok);
                    try
                    {
                        // The trial file gets the expiry date at slot 0 and the current date at
                        // slot 1.
                        licenceStore.writeDate(licenceStore.primaryFile, keyDate, 0);
                        licenceStore.writeDate(licenceStore.primaryFile, date3, 1);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    licenceStore.checkTrial ();
                }
            }
        }
    }
}
