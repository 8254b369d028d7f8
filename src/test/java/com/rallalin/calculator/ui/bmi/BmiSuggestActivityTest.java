/*
 * Checks the path from a computed BMI to the suggestion screen. Clicking the result icon hides the
 * red dot and starts BmiSuggestActivity with the value, and that screen shows the band's title and
 * advice. A value set directly on an intent checks a second band.
 */
package com.rallalin.calculator.ui.bmi;

import static com.rallalin.calculator.ui.bmi.BmiKeypadTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rallalin.calculator.R;
import com.rallalin.calculator.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BmiSuggestActivityTest {

    /**
     * 175 cm and 70 kg give 22.857, in the healthy band.
     */
    private static MainActivity computeBmi() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(activity, R.id.bmi_height_edittext, "1", "7", "5");
        type(activity, R.id.bmi_weight_edittext, "7", "0", "=");
        return activity;
    }

    private static void assertShows(Intent intent, String value, int title, int suggestion) {
        // Builds the suggestion screen straight from the intent, so any launch path can be checked
        // the same way.
        Activity activity = Robolectric.buildActivity(BmiSuggestActivity.class, intent).setup().get();
        assertEquals(value, ((TextView) activity.findViewById(R.id.bmi_suggest_value)).getText().toString());
        assertEquals(activity.getString(title), ((TextView) activity.findViewById(R.id.bmi_suggest_title)).getText().toString());
        assertEquals(activity.getString(suggestion), ((TextView) activity.findViewById(R.id.bmi_suggest_text)).getText().toString());
    }

    @Test
    public void iconOpensSuggestionAndHidesRedDotForGood() {
        MainActivity activity = computeBmi();
        // The dot shows before the icon is first clicked.
        View redDot = activity.findViewById(R.id.home_beauty_red);
        assertEquals(View.VISIBLE, redDot.getVisibility());
        activity.findViewById(R.id.bmi_icon).performClick();
        assertEquals(View.GONE, redDot.getVisibility());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BmiSuggestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(22.857, intent.getDoubleExtra(BmiSuggestActivity.EXTRA_BMI_VALUE, 0), 0.001);
        // %.1f rounds 22.857 to 22.9.
        assertShows(intent, "22.9", R.string.bmi_healthy, R.string.bmi_suggest_healthy);

        MainActivity restarted = computeBmi();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.bmi_icon).getVisibility());
        // A new activity still has the red dot hidden, so the hidden state lasts beyond the
        // activity that clicked the icon.
        assertEquals(View.GONE, restarted.findViewById(R.id.home_beauty_red).getVisibility());
    }

    @Test
    public void obeseValueShowsObesityAdvice() {
        // 31.0 is at least 30, so it falls in the obesity band.
        Intent intent = new Intent().putExtra(BmiSuggestActivity.EXTRA_BMI_VALUE, 31.0);
        assertShows(intent, "31.0", R.string.bmi_healthy_obesity_title, R.string.bmi_suggest_obesity);
    }
}
