/*
 * Robolectric tests for the add-data screen, each starting AddDataActivity as the menu does, with
 * the "Add Data" label under EXTRA_MESSAGE. The add helper types into the EditText whose id is
 * 1000 plus a row number, then clicks the view whose id is the row number. Table files are read
 * from the app's external files directory as <table>.txt. The tests cover appending trimmed
 * entries, ignoring blank input and reporting a failed write.
 */
package uk.co.nortedex.fantasycitycreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AddDataActivityTest {
    private AddDataActivity activity;

    @Before
    public void openFromTheMenu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDataActivity.class)
                .putExtra(MainActivity.EXTRA_MESSAGE, "Add Data");
        activity = Robolectric.buildActivity(AddDataActivity.class, intent).setup().get();
    }

    /**
     * Row 6 maps to box 1006 and button 6; a cleared box is expected after every click, including
     * one with blank input.
     */
    private void add(int row, String entry) {
        EditText box = activity.findViewById(1000 + row);
        box.setText(entry);
        activity.findViewById(row).performClick();
        assertEquals("", box.getText().toString());
    }

    private File file(String table) { return new File(activity.getExternalFilesDir(null), table + ".txt"); }

    @Test
    public void entriesLandInTheTableFileAndJoinItsPool() throws Exception {
        assertEquals("New Night Life", ((EditText) activity.findViewById(1006)).getHint().toString());
        add(6, "Dragon fights");
        // Surrounding spaces are trimmed before saving, as the toast and file show, and every
        // saved entry is followed by a comma.
        add(6, "  Moon dances ");
        assertEquals("Table: nightlife. Data: Moon dances", ShadowToast.getTextOfLatestToast());
        assertEquals("Dragon fights,Moon dances,", new String(Files.readAllBytes(file("nightlife").toPath())));

        // A fresh City must draw both file entries within 300 rolls, showing that appended entries
        // join the nightlife pool.
        City city = new City(activity);
        boolean first = false, second = false;
        for (int i = 0; i < 300 && !(first && second); i++) {
            String value = city.getData("nightlife");
            first |= value.equals("Dragon fights");
            second |= value.equals("Moon dances");
        }
        assertTrue(first && second);
    }

    @Test
    public void blankInputWritesNothing() {
        add(2, "");
        // Whitespace-only input counts as blank: no size.txt is created, yet the box is still
        // cleared.
        add(2, "   ");
        assertFalse(file("size").exists());
    }

    @Test
    public void aFailedWriteKeepsTheEntryAndSaysSo() {
        // A directory at size.txt's path makes the write fail, so the entry must stay in the box
        // and an error toast must show.
        assertTrue(file("size").mkdirs());
        EditText box = activity.findViewById(1002);
        box.setText("Vast");
        activity.findViewById(2).performClick();
        assertEquals("Vast", box.getText().toString());
        assertEquals("Unable to add to table: size", ShadowToast.getTextOfLatestToast());
    }
}
