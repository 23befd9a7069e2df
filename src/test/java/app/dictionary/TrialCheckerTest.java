/*
 * Exercises TrialChecker against three files in a temporary folder. writeDate and readDate store
 * two dates per file in six-byte slots: slot 0 holds an end date and slot 1 a last-seen date.
 * checkTrial reads them against today and sets status. The tests expect 0 while the trial runs, 3
 * when primaryFile's end date has passed, and 4 when trialFile's end date has passed or its
 * last-seen date lies in the future.
 */
package app.dictionary;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrialCheckerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final TrialChecker checker = new TrialChecker();
    private final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

    @Before
    public void files() {
        // Points the three files into the rule's folder, which is new for each test, so every test
        // starts with none of them present.
        checker.trialFile = new File(folder.getRoot(), "mc_default");
        checker.primaryFile = new File(folder.getRoot(), "mc_essai");
        checker.fallbackFile = new File(folder.getRoot(), "mc_perm");
    }

    /**
     * Today shifted by the given number of days; only the dd-MM-yyyy form is compared, so the time
     * of day does not matter.
     */
    private static Date days(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    @Test
    public void theFirstCheckStartsA30DayTrial() throws Exception {
        // With no files present, the first check writes an end date 30 days ahead into slot 0 and
        // today into slot 1.
        checker.checkTrial();
        assertEquals(0, checker.status);
        assertEquals(format.format(days(30)), checker.readDate(checker.trialFile, 0));
        assertEquals(format.format(days(0)), checker.readDate(checker.trialFile, 1));
    }

    @Test
    public void aLaterCheckWithinThePeriodMovesTheLastSeenDate() throws Exception {
        checker.writeDate(checker.trialFile, days(20), 0);
        checker.writeDate(checker.trialFile, days(-3), 1);
        checker.checkTrial();
        assertEquals(0, checker.status);
        assertEquals(format.format(days(0)), checker.readDate(checker.trialFile, 1));
    }

    @Test
    public void anExpiredOrRolledBackTrialEnds() throws Exception {
        checker.writeDate(checker.trialFile, days(20), 0);
        checker.writeDate(checker.trialFile, days(2), 1); // the clock was set back
        checker.checkTrial();
        assertEquals(4, checker.status);
        // Ending the trial overwrites slot 1 with the fixed date 10-10-1999.
        assertEquals("10-10-1999", checker.readDate(checker.trialFile, 1));
        // An end date already passed ends the trial even when the last-seen date lies before
        // today.
        checker.writeDate(checker.trialFile, days(-1), 0);
        checker.writeDate(checker.trialFile, days(-5), 1);
        checker.checkTrial();
        assertEquals(4, checker.status);
        // Clearing the field and checking again still gives 4, so checkTrial works the state out
        // again from the files.
        checker.status = 0;
        checker.checkTrial();
        assertEquals(4, checker.status);
    }

    @Test
    public void anExpiredPrimaryFileGivesStatus3() throws Exception {
        // An end date that has passed in primaryFile gives status 3 while trialFile does not
        // exist.
        checker.writeDate(checker.primaryFile, days(-1), 0);
        checker.writeDate(checker.primaryFile, days(-10), 1);
        checker.checkTrial();
        assertEquals(3, checker.status);
    }

    @Test
    public void eachDateTakesASixByteSlot() throws Exception {
        File file = folder.newFile();
        // Writing slot 1 first into an empty file makes it 12 bytes long, and the later write to
        // slot 0 leaves slot 1 in place.
        checker.writeDate(file, format.parse("07-03-2026"), 1);
        checker.writeDate(file, format.parse("31-12-2025"), 0);
        assertEquals(12, file.length());
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // Slot 1 starts at byte 6: a four-byte big-endian year, then the month as one byte
            // counted from 1 (March is 3), then the day as one byte.
            raf.seek(6);
            assertEquals(2026, raf.readInt());
            assertEquals(3, raf.read());
            assertEquals(7, raf.read());
        }
        assertEquals("31-12-2025", checker.readDate(file, 0));
        assertEquals("07-03-2026", checker.readDate(file, 1));
    }
}
