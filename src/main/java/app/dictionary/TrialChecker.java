/*
 * Tracks a time-limited period using two dates stored in binary files: slot 0 holds the expiry and
 * slot 1 the last day seen. checkTrial picks whichever of the three files exists, checks today
 * against both slots and sets status. Once the period has ended, slot 1 is overwritten with a
 * fixed date, and later calls return at once when they find it. Status 0 means the trial is
 * running or newly created, 1 means the primary file's period is running, 2 means the fallback
 * file exists, and 3 or 4 mean the primary or trial period has ended.
 */
package app.dictionary;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrialChecker {
    public File storeFile;
    public File activeFile;
    public int status = 0;

    public File primaryFile = null;
    public File fallbackFile = null;
    public File trialFile = null;

    // Each slot is 6 bytes: year (int), month (byte), day (byte)
    public void writeDate(File file, Date date, int slot) throws IOException
    {
        // Slot n starts at byte 6*n: a 4-byte year, then a 1-based month byte and a day byte;
        // write keeps only the low 8 bits.
        int offset;
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        offset = 6;
        raf.seek( slot * offset);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        raf.writeInt(cal.get(Calendar.YEAR));
        cal = Calendar.getInstance();
        cal.setTime(date);
        Integer month = cal.get(Calendar.MONTH);
        raf.write(month + 1);
        cal = Calendar.getInstance();
        cal.setTime(date);
        raf.write(cal.get(Calendar.DAY_OF_MONTH));
        raf.close();
    }

    /**
     * This reads back the layout written by writeDate and formats it to match the "dd-MM-yyyy"
     * pattern used by checkTrial. readInt throws EOFException when the slot lies past the end of
     * the file.
     */
    public String readDate(File file, long offset) throws IOException
    {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        // Move to the start of the slot
        raf.seek(offset * 6);
        // Read data sequentially
        int year = raf.readInt();
        int month = raf.read();
        int day = raf.read();
        raf.close();

        return (String.format("%02d-%02d-%d", day, month, year));
    }
    /**
     * fallbackFile is used without a null check, and primaryFile and trialFile are used in turn
     * when the earlier files are absent, so all three must be set before this call.
     */
    public void checkTrial() throws IOException, ParseException
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        String licensetStr = "10-10-1999";
        Date LicensetInfinite = sdf.parse(licensetStr);
        Date now = new Date();
        if (fallbackFile.exists()) {
            activeFile = fallbackFile;
            status = 2;
            return;
        }
        if (primaryFile.exists()) {
            activeFile = primaryFile;

            // A stored day parses to midnight, so a value recorded earlier the same day counts as
            // before the current time.
            Date residualTime = sdf.parse(readDate(activeFile, 1));
            if (residualTime.equals(LicensetInfinite)) {
                status = 3;
                return;
            }

            Date expiryTime = sdf.parse(readDate(activeFile, 0));
            Date currentTime = new Date();

            if (expiryTime.after(currentTime)) {
                // The period stays open only while the last recorded day is not later than now;
                // each time it does, slot 1 is updated to the current time.
                if (residualTime.before(currentTime) || residualTime.equals(currentTime)) {
                    writeDate(activeFile, currentTime, 1);
                    status = 1;
                } else {
                    writeDate(activeFile, LicensetInfinite, 1);
                    status = 3;
                }
            } else {
                writeDate(activeFile, LicensetInfinite, 1);
                status = 3;
            }
        } else if (trialFile.exists()) {
            activeFile = trialFile;
            Date residualTime = sdf.parse(readDate(activeFile, 1));
            if (residualTime.equals(LicensetInfinite)) {
                status = 4;
                return;
            }

            Date expiryTime = sdf.parse(readDate(activeFile, 0));
            Date currentTime = new Date();

            if (expiryTime.after(currentTime)) {
                if (residualTime.before(currentTime) || residualTime.equals(currentTime)) {
                    writeDate(activeFile, currentTime, 1);
                    status = 0;
                } else {
                    writeDate(activeFile, LicensetInfinite, 1);
                    status = 4;
                }
            } else {
                writeDate(activeFile, LicensetInfinite, 1);
                status = 4;
            }
        } else {
            // With none of the files present, a new trial file is created with an expiry 30
            // calendar days ahead in slot 0 and today in slot 1.
            activeFile = trialFile;
            long trialPeriod = 30L;
            Calendar c = Calendar.getInstance();
            c.setTime(now);
            c.add(Calendar.DATE, (int) trialPeriod);
            Date period = c.getTime();
            try {
                writeDate(trialFile, period, 0);
                writeDate(trialFile, now, 1);
            } catch (IOException e) {
                // A failed write is only printed, and status is still set to 0.
                e.printStackTrace();
            }

            status = 0;
        }
    }

}
