/*
 * Shows a randomly rolled city and lets the user reroll any single field. onCreate builds a City,
 * which rolls one value per table, and lays out one TextView per table in table order. Each view's
 * id is its index and its tag is the table key. onClick uses the tag to reroll that table through
 * City.getData, then writes the result into both the view and myCity's map. onPause appends the
 * current map to a file named after the city.
 */
package uk.co.nortedex.fantasycitycreator;

import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayCityActivity extends AppCompatActivity implements View.OnClickListener{

    String thetext;
    TextView nametext;
    /**
     * Holds the live values: onClick rerolls into it and onPause saves from it.
     */
    City myCity;
    List<String> tables;
    HashMap<String, String> nicetext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myCity = new City(this);//pass to constructor 'this' - as current activity is asking for a city
        tables = myCity.getTables();
        // A copy used only to fill the views here; later rerolls update myCity's own map, not this
        // copy.
        HashMap<String, String> cityMap = new HashMap<>(myCity.getCityMap());
        //populate the ui
        if (tables != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            ScrollView mScrollview = new ScrollView(this);
            mScrollview.setBackgroundResource(R.drawable.soba2compass);
            mScrollview.setFillViewport(true);
            LinearLayout newLayout = new LinearLayout(this);
            newLayout.setOrientation(LinearLayout.VERTICAL);
            int count = 0;
            nicetext = myCity.getTablesMap();
            for (String table : tables) {
                LinearLayout thisnewLayout = new LinearLayout(getApplicationContext());
                thisnewLayout.setOrientation(LinearLayout.HORIZONTAL);
                thisnewLayout.setGravity(Gravity.CENTER);
                // Rows get no bottom margin, so the gaps between them come only from the top
                // margins.
                params.setMargins(16, 16, 16, 0);
                thisnewLayout.setLayoutParams(params);

                nametext = new TextView(this);
                // Non-name rows read label, colon, line break, then value, e.g. "Size: " followed
                // by the rolled size on the next line.
                thetext = nicetext.get(table)+ ": \n" + cityMap.get(table);
                nametext.setTextSize(24);
                nametext.setBackgroundResource(R.drawable.scrollbutton);
                nametext.setTextColor(getResources().getColor(R.color.black));
               Typeface typeface = ResourcesCompat.getFont(this, R.font.goudymediaeval);
                nametext.setTypeface(typeface);
                nametext.setGravity(Gravity.CENTER);
                nametext.setPadding(24, 0, 24, 0);
                // The id is the table's index and the tag is its key; onClick needs the tag for
                // the reroll and the id to find this view again.
                nametext.setId(count);
                nametext.setTag(table);
                // The city name row replaces the labelled text with the bare name and is styled as
                // a larger, bold heading.
                if (table.equals("cityname")) {
                    thetext = cityMap.get(table);
                    nametext.setTextSize(32);
                    nametext.setBackgroundResource(R.drawable.button);
                    nametext.setTypeface(nametext.getTypeface(), Typeface.BOLD);
                }
                nametext.setOnClickListener(this);
                nametext.setText(thetext);
                thisnewLayout.addView(nametext);
                count = count + 1;
                newLayout.addView(thisnewLayout);
            }
            mScrollview.addView(newLayout);
            setContentView(mScrollview);

        } else { Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();}
       }

    public void onClick(View view) {
        //get the table from the interface
        String table = (String)view.getTag();

        int tablePos = view.getId();
        //get new data and store it in the interface and the map
        String data = myCity.getData(table);
        TextView name = findViewById(tablePos);
        String template = nicetext.get(table);
        // "Name" is the label City gives cityname, so this keeps the name row unlabelled, matching
        // onCreate.
        if ("Name".equals(template)) {
            name.setText(data);
        } else {name.setText(template + ": \n" + data);}

        // The toast below reads the value back from myCity's maps, so it shows what was just
        // stored.
        myCity.setData(table,data);
        Toast.makeText(this, myCity.getTablesMap().get(table) + ": " + myCity.getCityMap().get(table), Toast.LENGTH_SHORT).show();
    }

    /** Saves the city, as last rolled, when the user leaves the screen. */
    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so each pause appends another copy of the map to the same city's
        // file.
        AddDataToFile(myCity.getCityMap());
    }

    private void AddDataToFile(HashMap<String, String> citymap){

        String filename = citymap.get("cityname");

        // A city whose name is the empty string is not saved.
        if (!"".equals(citymap.get("cityname"))) {
            Toast.makeText(getBaseContext(), "Writing to File" , Toast.LENGTH_LONG).show();
            // Entries come in HashMap order, not display order, each written as key:value followed
            // by a comma. The file is reopened in append mode for every entry, so a failure on one
            // entry is logged and the remaining entries are still tried.
            for (Map.Entry<String, String> entry : citymap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    File myFile = new File(getExternalFilesDir(null), filename + ".txt");
                    if (!myFile.exists()) {
                        myFile.createNewFile();
                    }
                    BufferedWriter bWriter = new BufferedWriter(new FileWriter(myFile, true));
                    bWriter.write(key+":"+value+",");

                    bWriter.close();
                    // Re-scanned after each entry so the media scanner indexes the file as it
                    // grows.
                    MediaScannerConnection.scanFile(getBaseContext(), new String[]{myFile.toString()}, null, null);
                } catch (IOException e) {
                    Log.e("ReadWriteFile", "Unable to write to the TestFile.txt file.");
                }
            }
        }
    }
}
