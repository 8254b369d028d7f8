/*
 * Drives the BMI screen only through keypad clicks, as a user would, and reads results back from
 * its views. type and key are shared with other tests. Each test gets its own MainActivity from
 * the field initializer, since JUnit makes a new instance of the class for each test method.
 */
package com.rallalin.calculator.ui.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallalin.calculator.R;
import com.rallalin.calculator.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BmiKeypadTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Focuses the field and clicks the keypad's keys in order. */
    static void type(MainActivity activity, int field, String... keys) {
        // Field 0 keeps the current focus, so typing continues in whatever field was focused last.
        if (field != 0) {
            assertTrue(activity.findViewById(field).requestFocus());
        }
        for (String key : keys) {
            key(activity, key).performClick();
        }
    }

    static View key(MainActivity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text containing the label, ignoring case; the first match
        // in tree order is the one clicked.
        activity.findViewById(R.id.panelswitch).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private double result() {
        return Double.parseDouble(text(R.id.bmi_result));
    }

    private void selectUnit(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Lets queued selection callbacks run, so the unit's fields are shown or hidden before any
        // typing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cmAndKgGiveHealthyBmi() {
        type(activity, R.id.bmi_height_edittext, "1", "7", "5");
        type(activity, R.id.bmi_weight_edittext, "7", "0", "=");
        // 70 kg / (1.75 m)² = 70 / 3.0625 = 22.857.
        assertEquals(22.857, result(), 0.001);
        assertEquals(activity.getString(R.string.bmi_healthy), text(R.id.text_healthy));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bmi_icon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bmi_result).getVisibility());

        // Focus is still on the weight field: DEL turns 70 into 7, then . and 5 give 7.5, leaving
        // the height alone.
        type(activity, 0, "DEL", ".", "5");
        assertEquals("7.5", text(R.id.bmi_weight_edittext));
        assertEquals("175", text(R.id.bmi_height_edittext));
        type(activity, 0, "C");
        assertEquals("", text(R.id.bmi_weight_edittext));
        assertEquals("", text(R.id.bmi_height_edittext));
    }

    @Test
    public void imperialUnits() {
        selectUnit(R.id.spinner_height, 1);
        selectUnit(R.id.spinner_weight, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.bmi_height_edittext).getVisibility());
        type(activity, R.id.bmi_height_ft_edittext, "5");
        type(activity, R.id.bmi_height_lb_edittext, "1", "0");
        type(activity, R.id.bmi_weight_st_edittext, "1", "1");
        type(activity, R.id.bmi_weight_lb_edittext, "4", "=");
        // 22.67 matches 5 ft 10 in (1.778 m) and 11 st 4 lb (158 lb, 71.67 kg): 71.67 / 3.161.
        assertEquals(22.67, result(), 0.01);

        selectUnit(R.id.spinner_height, 0);
        selectUnit(R.id.spinner_weight, 1);
        type(activity, R.id.bmi_height_edittext, "1", "7", "5");
        type(activity, R.id.bmi_weight_only_lb_edittext, "1", "5", "0", "=");
        // 150 lb is 68.04 kg, and 68.04 / 3.0625 = 22.22.
        assertEquals(22.22, result(), 0.01);
    }

    @Test
    public void keysGoToFirstVisibleFieldWhenNoneIsFocused() {
        // Focus goes to the spinner, so no field is focused and 6 lands in the first visible
        // field, the cm height.
        type(activity, R.id.spinner_weight, "6");
        assertEquals("6", text(R.id.bmi_height_edittext));
    }

    @Test
    public void emptyFieldsGiveZeroWithoutIcon() {
        type(activity, 0, "=");
        // Empty fields give a result of 0 and keep the icon hidden.
        assertEquals(0, result(), 0);
        assertEquals(View.GONE, activity.findViewById(R.id.bmi_icon).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buttonShrinksWideLabelToFit() {
        BmiColorButton button = (BmiColorButton) key(activity, "DEL");
        float fullSize = button.getTextSize();
        float widthFill = button.getWidth() - button.getPaddingLeft() - button.getPaddingRight();
        assertTrue(widthFill > 0);
        button.setText("1234567890123456");
        assertTrue(button.getTextSize() < fullSize);
        // The 0.5 slack absorbs rounding in the fitted size.
        assertTrue(button.getPaint().measureText("1234567890123456") <= widthFill + 0.5f);
        button.setText("7");
        assertEquals(fullSize, button.getTextSize(), 0.01f);
    }
}
