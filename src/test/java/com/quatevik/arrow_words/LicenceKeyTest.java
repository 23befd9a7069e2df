/*
 * Types keys into the key field and presses its OK button. Each key must be refused: the app shows
 * a toast and the invalid-key table, empties the field, leaves the trial status at 0 and creates
 * neither mc_perm nor mc_essai.
 */
package com.quatevik.arrow_words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LicenceKeyTest {
    /**
     * The key is also the message of the first two assertions, so a failure names the key that was
     * not refused.
     */
    private static void assertRefused(Mc_Main main, String key) {
        ((EditText) main.findViewById(R.id.key)).setText(key);
        Player.click(main, R.id.Bouton_key_ok);
        assertEquals(key, "Enter your key", ShadowToast.getTextOfLatestToast());
        assertEquals(key, "Clé non valide", ((TextView) main.findViewById(R.id.textv_non_vali_key)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.table_cle_non_valide).getVisibility());
        assertEquals("", ((EditText) main.findViewById(R.id.key)).getText().toString());
        assertEquals(0, main.licenceStore.status);
        assertFalse(new File(main.getFilesDir(), "mc_perm").exists());
        assertFalse(new File(main.getFilesDir(), "mc_essai").exists());
    }

    @Test
    public void aWrongKeyEnteredInTheLicenceTableIsRefused() throws Exception {
        // The licence table is reached from a running puzzle, as a player would reach it.
        Mc_Main main = Player.puzzle(6);
        Player.click(main, R.id.Bouton_licence);
        assertRefused(main, "2e1c Cab xyz");
    }

    @Test
    public void emptyShortAndMalformedKeysAreRefused() {
        Mc_Main main = Player.launch();
        // empty, short, each malformed prefix, a prefix that is no licence code, a wrong length
        for (String key : new String[] {"", "0c0wCab", "4c0wCabxyz", "0C0wCabxyz", "0c4wCabxyz", "0c0WCabxyz", "2e1cCabxyz", "0c0wDabxyz"}) {
            assertRefused(main, key);
        }
    }
}
