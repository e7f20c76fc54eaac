/*
 * Menu screen whose two click handlers each start another activity: displayCity sends a bare
 * intent to DisplayCityActivity, while addData puts the pressed button's label into the intent
 * sent to AddDataActivity.
 */
package uk.co.nortedex.fantasycitycreator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The menu: one button opens a new random city, the other the screen that adds entries to a table.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Intent extra key that the tests also use to read back the label passed with the add-data
     * intent.
     */
    public static final String EXTRA_MESSAGE = "co.example.random.MESSAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void displayCity(View view) {
        startActivity(new Intent(this, DisplayCityActivity.class));
    }

    /** Passes the pressed button's text on, for AddDataActivity to show. */
    public void addData(View view) {
        Intent intent = new Intent(this, AddDataActivity.class);
        // The cast requires this handler to be wired only to a Button; its label, for example "Add
        // Data", becomes the extra's value.
        intent.putExtra(EXTRA_MESSAGE, ((Button) view).getText().toString());
        startActivity(intent);
    }

    /** Holds the message that a button press passed on. */
    public class stuff {
        private String value;

        public void setValue(String value) { this.value = value; }
        public String getValue() { return value; }
    }
}
