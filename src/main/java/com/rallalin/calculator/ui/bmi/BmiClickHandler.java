package com.rallalin.calculator.ui.bmi;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rallalin.calculator.ui.MainActivity;

/**
 * Types the keypad's keys into the BMI fields: a digit or "." goes to the focused field, or else
 * to the first visible one; DEL removes that field's last character, C empties all fields and =
 * computes the BMI.
 */
public class BmiClickHandler implements View.OnClickListener {
    private Activity activity;
    private EditText[] inputs;

    public void bindInputs(Activity activity, EditText... inputs) {
        this.activity = activity;
        this.inputs = inputs;
    }

    @Override
    public void onClick(View v) {
        String key = ((Button) v).getText().toString();
        if ("=".equals(key)) {
            ((MainActivity) activity).getFragmentHolder().getBmiFragment().calculateBmi();
        } else if ("C".equals(key)) {
            for (EditText input : inputs) {
                input.setText("");
            }
        } else {
            EditText target = targetInput();
            String text = target.getText().toString();
            if ("DEL".equals(key)) {
                target.setText(text.isEmpty() ? text : text.substring(0, text.length() - 1));
            } else {
                target.setText(text + key);
            }
        }
    }

    private EditText targetInput() {
        EditText firstVisible = null;
        for (EditText input : inputs) {
            if (input.isFocused()) {
                return input;
            }
            if (firstVisible == null && input.getVisibility() == View.VISIBLE) {
                firstVisible = input;
            }
        }
        return firstVisible;
    }
}
