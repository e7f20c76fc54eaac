/*
 * End-to-end Robolectric test of the launcher path. It resolves the package's MAIN/LAUNCHER
 * activity, checks that it is MainActivity and builds it. It then presses each menu button and
 * starts whichever activity the recorded intent names. The start helper turns an intent's
 * component class name into an activity class, so every intent recorded after a click can be
 * followed as the system would.
 */
package uk.co.nortedex.fantasycitycreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Builds the activity that an intent names, as the system would start it. */
    static AppCompatActivity start(Intent intent) throws Exception {
        // asSubclass throws if the named class is not an AppCompatActivity, which fails the test
        // instead of building the wrong type.
        Class<? extends AppCompatActivity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(AppCompatActivity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launcherOpensTheCityAndAddDataScreens() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
        // setClassName pins the intent to the resolved component so that start can read its class
        // name.
        AppCompatActivity menu = start(launch.setClassName(launcher.activityInfo.packageName,
                launcher.activityInfo.name));

        menu.findViewById(R.id.new_city).performClick();
        // getNextStartedActivity returns the intent the click recorded; starting it runs the city
        // screen's full setup.
        AppCompatActivity city = start(shadowOf(menu).getNextStartedActivity());
        assertEquals(DisplayCityActivity.class, city.getClass());
        assertTrue(((TextView) city.findViewById(2)).getText().toString().startsWith("Size: \n"));

        menu.findViewById(R.id.add_data).performClick();
        Intent add = shadowOf(menu).getNextStartedActivity();
        // The extra carries the button's label, and the add-data screen then shows that same text
        // as a toast.
        assertEquals("Add Data", add.getStringExtra(MainActivity.EXTRA_MESSAGE));
        assertEquals(AddDataActivity.class, start(add).getClass());
        assertEquals("Add Data", ShadowToast.getTextOfLatestToast());
    }
}
