/*
 * Lets the user append their own entries to each of City's tables. onCreate asks City for the
 * ordered table keys and their display labels, and builds one scrolling row per table holding an
 * EditText and an Add button. A row's position in the table list becomes the button's view id, and
 * that position plus 1000 becomes the EditText's id. onClick reverses this mapping to find the
 * table and its text. AddDataToTable then appends the text to that table's file in the app's
 * external files directory, which City.getData reads back when rolling a value.
 */
package uk.co.nortedex.fantasycitycreator;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class AddDataActivity extends AppCompatActivity implements View.OnClickListener{
    public MainActivity.stuff buttonPress = (new MainActivity()).new stuff();
    List<String> tables;
    HashMap<String, String> nicetext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        String message = extras.getString("co.example.random.MESSAGE");
        buttonPress.setValue(message);
        // Shows buttonPress's value right after it is set from the launching intent's extra.
        Toast.makeText(this, buttonPress.getValue(), Toast.LENGTH_SHORT).show();

        // Building a City also rolls a value for every table; only its table list and labels are
        // used here.
        City myCity = new City(this);
        tables = myCity.getTables();
        nicetext = myCity.getTablesMap();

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
            for (String table : tables) {
                LinearLayout thisnewLayout = new LinearLayout(getApplicationContext());
                thisnewLayout.setOrientation(LinearLayout.HORIZONTAL);
                thisnewLayout.setBackgroundResource(R.drawable.scrollbutton);
                thisnewLayout.setGravity(Gravity.END);
                // The one params object is shared by every row, and the margins are set to the
                // same values each time, so every row ends up with the same margins.
                params.setMargins(16, 16, 16, 16);
                thisnewLayout.setPadding(0, 20, 20, 0);
                thisnewLayout.setLayoutParams(params);
                String thetext = nicetext.get(table);
                // the edit text id is offset by 1000 from its button's id
                EditText mEditText = new EditText(this);
                mEditText.setHint("New " + thetext);
                mEditText.setId(1000 + count);
                thisnewLayout.addView(mEditText);
                Button mButton = new Button(this);
                mButton.setText(R.string.add);
                mButton.setBackgroundResource(R.drawable.button_small);
                // The button id is the table's index in tables, which onClick uses directly as a
                // list index.
                mButton.setId(count);
                mButton.setAllCaps(false);
                count = count +1;
                thisnewLayout.addView(mButton);
                mButton.setOnClickListener( this);
                newLayout.addView(thisnewLayout);
            }
            mScrollview.addView(newLayout);
            setContentView(mScrollview);
        } else { Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();}
    }

    @Override
    public void onClick(View view) {
        int tablePos = view.getId();
        // Ids run from 0 to n-1 in list order, so with City's seven tables a click on the third
        // row gives id 2, the table "size", and EditText id 1002.
        String table = tables.get(tablePos);
        EditText mEditText = findViewById(1000+tablePos );
        String data = mEditText.getText().toString().trim();
        // The field is cleared only when the write did not fail; blank input also counts as
        // success and just empties the field.
        if (AddDataToTable(table, data)) {
            mEditText.setText("");
        }

    }

    private boolean AddDataToTable(String table, String data) {

        // Whitespace-only input was trimmed to empty in onClick, so nothing is written for it.
        if (!"".equals(data)) {
            try {
                File myFile = new File(getExternalFilesDir(null), table + ".txt");
                if (!myFile.exists()) {
                    myFile.createNewFile();
                }
                // Append mode with no newline keeps the whole file on one line. City.getData
                // splits only the last line on commas, so appending "dragon" to "a,b," gives
                // "a,b,dragon,", which splits into a, b and dragon; split drops the trailing empty
                // piece.
                BufferedWriter bWriter = new BufferedWriter(new FileWriter(myFile, true));
                bWriter.write(data+",");

                bWriter.close();
                // Has the media scanner index the updated file.
                MediaScannerConnection.scanFile(getBaseContext(), new String[]{myFile.toString()}, null, null);
                Toast.makeText(getBaseContext(), "Table: " + table+ ". Data: "+data, Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Log.e("ReadWriteFile", "Unable to write to the TestFile.txt file.");
                Toast.makeText(getBaseContext(), "Unable to add to table: " + table, Toast.LENGTH_LONG).show();
                // A failed write leaves the typed text in the field so it can be retried.
                return false;
            }
        }
        return true;
    }

}
