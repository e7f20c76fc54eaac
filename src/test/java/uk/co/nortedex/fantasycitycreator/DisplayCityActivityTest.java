/*
 * Robolectric tests for the city screen, which shows one TextView per table, with ids 0 to 6 in
 * TABLES order. Setup writes "Sky Docks," to geography.txt before setup() runs onCreate, because
 * the file must exist when the city is built. shown() strips each row's label so the values can be
 * checked against resource arrays, the map in activity.myCity and the file saved on pause.
 */
package uk.co.nortedex.fantasycitycreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayCityActivityTest {
    /**
     * Table names line up by index with LABELS and with the row ids; index 0 is the name, which
     * has no label.
     */
    static final String[] TABLES = {"cityname", "government", "size", "architecture", "resources",
            "geography", "nightlife"};
    static final String[] LABELS = {"Name", "Government", "Size", "Architectural Style",
            "Main Resource", "Geographical Feature", "Night Life"};

    private ActivityController<DisplayCityActivity> controller;
    private DisplayCityActivity activity;

    @Before
    public void openTheCityScreen() throws Exception {
        // The activity is built but not yet created, so getExternalFilesDir can seed the file
        // before the city is rolled.
        controller = Robolectric.buildActivity(DisplayCityActivity.class);
        File own = new File(controller.get().getExternalFilesDir(null), "geography.txt");
        try (FileWriter writer = new FileWriter(own)) {
            writer.write("Sky Docks,");
        }
        activity = controller.setup().get();
    }

    private TextView row(int id) { return activity.findViewById(id); }

    private String[] shown() {
        String[] values = new String[TABLES.length];
        // The name row carries no label, so its text is taken whole.
        values[0] = row(0).getText().toString();
        for (int i = 1; i < TABLES.length; i++) {
            String text = row(i).getText().toString();
            assertTrue(text, text.startsWith(LABELS[i] + ": \n"));
            // Skips the label plus ": \n", which is three characters, so "Size: \nVast" yields
            // "Vast".
            values[i] = text.substring(LABELS[i].length() + 3);
        }
        return values;
    }

    /**
     * Looks up a string-array resource by the table's name, so each table needs an array of the
     * same name.
     */
    private List<String> array(String table) {
        return Arrays.asList(activity.getResources().getStringArray(
                activity.getResources().getIdentifier(table, "array", activity.getPackageName())));
    }

    @Test
    public void rollsOneRowPerTableFromItsArrayAndFile() {
        String[] values = shown();
        boolean joined = false;
        for (String prefix : array("nameprefix")) {
            for (String suffix : array("namesuffix")) joined |= values[0].equals(prefix + suffix);
        }
        // A name is valid if it joins any prefix with any suffix, or if it is a whole cityname
        // entry.
        assertTrue(values[0], joined || array("cityname").contains(values[0]));
        // The name row must be larger than the rows below it and bold.
        assertTrue(row(0).getTextSize() > row(1).getTextSize() && row(0).getTypeface().getStyle() == Typeface.BOLD);
        for (int i = 1; i < TABLES.length; i++) {
            // Every other value comes from its array; geography may also show the seeded file
            // entry.
            assertTrue(values[i], array(TABLES[i]).contains(values[i]) || values[i].equals("Sky Docks"));
        }
        boolean drawn = false;
        // Repeated rolls must hit the file entry, which proves it is in the geography pool.
        for (int i = 0; i < 300 && !drawn; i++) drawn = "Sky Docks".equals(activity.myCity.getData("geography"));
        assertTrue(drawn);
    }

    @Test
    public void tapRerollsThatRowAlone() {
        String[] before = shown();
        // Tapping row 2 rerolls size alone: the row shows "Size: \n" plus the new map value, and
        // the toast shows "Size: " plus that value.
        row(2).performClick();
        String size = activity.myCity.getCityMap().get("size");
        assertEquals("Size: \n" + size, row(2).getText().toString());
        assertEquals("Size: " + size, ShadowToast.getTextOfLatestToast());
        row(0).performClick();
        assertEquals(activity.myCity.getCityMap().get("cityname"), row(0).getText().toString());
        String[] after = shown();
        // Rows other than size must be unchanged; the loop starts at 1, so the rerolled name is
        // not compared.
        for (int i = 1; i < TABLES.length; i++) if (i != 2) assertEquals(before[i], after[i]);
    }

    @Test
    public void leavingSavesTheCityAsShownAndAnEmptyNameSavesNothing() throws Exception {
        row(3).performClick();
        // Pausing writes the city to <name>.txt as one "table:value," entry per table.
        controller.pause();
        String[] values = shown();
        String saved = new String(Files.readAllBytes(
                new File(activity.getExternalFilesDir(null), values[0] + ".txt").toPath()));
        int length = 0;
        for (int i = 0; i < TABLES.length; i++) {
            String entry = TABLES[i] + ":" + values[i] + ",";
            assertTrue(saved, saved.contains(entry));
            length += entry.length();
        }
        // An equal length means the file holds exactly those seven entries and nothing else.
        assertEquals(length, saved.length());

        controller.resume();
        // An empty name would give the file name ".txt", and no such file may be written.
        activity.myCity.setData("cityname", "");
        controller.pause();
        assertFalse(new File(activity.getExternalFilesDir(null), ".txt").exists());
    }
}
