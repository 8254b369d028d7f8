/*
 * A calculator-style button that draws its own label and an optional hint, shrinking each to fit
 * the available width, and times a short redraw spell after a completed press. The constructor
 * sends clicks to the BMI fragment's click handler, reached through the hosting activity.
 * updateTextLayout recomputes the label position and sizes on text or layout changes. onDraw uses
 * those stored values, and onTouchEvent starts or ends the press spell.
 */
package com.rallalin.calculator.ui.bmi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rallalin.calculator.R;
import com.rallalin.calculator.ui.MainActivity;

class BmiColorButton extends AppCompatButton {
    /**
     * Label origin and baseline are computed by updateTextLayout and reused by onDraw to place
     * both the label and the hint.
     */
    float textX;
    float textY;
    /**
     * Start time of the last completed press in milliseconds, or -1 when no press spell is
     * running.
     */
    long pressTime;
    Paint hintPaint = new Paint();
    Rect bounds = new Rect();
    /**
     * Text size from before the last shrink-to-fit, restored first so repeated layouts do not
     * compound the reduction; 0 means no shrink has happened yet.
     */
    float savedTextSize = 0;
    /** The handler. */
    BmiClickHandler clickHandler;

    /**
     * Instantiates a new bmi color button.
     *
     * @param context
     *            the context
     * @param atts
     *            the atts
     */
    public BmiColorButton(Context context, AttributeSet atts) {
        super(context, atts);
        MainActivity activity = (MainActivity) context;
        if (activity != null) {
            try {
                // A failure to reach the fragment is only printed, and clickHandler stays null for
                // the listener call below.
                clickHandler = activity.getFragmentHolder().getBmiFragment().clickHandler;
            } catch (Exception e) {
                e.printStackTrace();
            }
            setOnClickListener(clickHandler);
        }
    }

    private void updateTextLayout() {
        Paint paint = getPaint();
        if (savedTextSize != 0) {
            paint.setTextSize(savedTextSize);
        }
        float textWidth = paint.measureText(getText().toString());
        float widthFill = getWidth() - getPaddingLeft() - getPaddingRight();
        float size = getTextSize();
        if (textWidth > widthFill) {
            // Scales the size by the width ratio and left-aligns at the padding, e.g. size 30 with
            // text 150 px wide in 100 px of room gives 20.
            paint.setTextSize(widthFill * size / textWidth);
            textX = getPaddingLeft();
            savedTextSize = size;
        } else {
            textX = (getWidth() - textWidth) / 2;
        }
        // Centers the baseline vertically; ascent is negative, so height 100, ascent -30 and
        // descent 8 give (100 + 30 - 8) / 2 = 61.
        textY = (getHeight() - paint.ascent() - paint.descent()) / 2;
        if (".".equals(getText())) {
            textY = getHeight() / 2;
        }
        if (hintPaint != null) {
            // The hint size is a resource percentage of the final label size.
            hintPaint.setTextSize(paint.getTextSize() * getContext().getResources().getInteger(R.integer.button_hint_text_size_percent) / 100);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.TextView#onTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        updateTextLayout();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.TextView#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateTextLayout();
        }
    }

	/*
     * (non-Javadoc)
	 *
	 * @see android.widget.TextView#onDraw(android.graphics.Canvas)
	 */
    @Override
    protected void onDraw(Canvas canvas) {
        // Within 350 ms of a press, redraws are scheduled every 10 ms; at 350 ms or later the
        // spell ends.
        if (pressTime != -1) {
            int t = (int) (System.currentTimeMillis() - pressTime);
            if (t >= 350) {
                pressTime = -1;
            } else {
                postInvalidateDelayed(10);
            }
        }
        hintPaint.setColor(getCurrentHintTextColor());
        CharSequence hintText = getHint();
        if (hintText != null) {
            int y = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.button_hint_offset_y);
            int x = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.button_hint_offset_x);
            // Derives the hint's vertical offset from the label baseline and the resource offsets;
            // the hint is drawn with textY - y as its baseline.
            y = (int) ((textY + y - hintPaint.getTextSize()) / 2) - getPaddingTop();
            float textWidth = hintPaint.measureText(hintText.toString());
            float widthFill = getWidth() - getPaddingLeft() - getPaddingRight() - textX - x;
            float size = hintPaint.getTextSize();
            // The hint shrinks to fit the room to the right of the label start plus the x offset;
            // the smaller size stays on hintPaint until updateTextLayout sets it again.
            if (textWidth > widthFill) {
                size = size * widthFill / textWidth;
                hintPaint.setTextSize(size);
            }
            canvas.drawText(getHint(), 0, getHint().length(), textX + x, textY - y, hintPaint);
        }
        getPaint().setColor(getCurrentTextColor());
        CharSequence text = getText();
        canvas.drawText(text, 0, text.length(), textX, textY, getPaint());
    }

    /**
     * Start press animation.
     */
    public void startPressAnimation() {
        pressTime = System.currentTimeMillis();
        invalidate();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Button#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // A new touch or a cancel ends any running press spell.
                pressTime = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The spell starts only if the view still reports pressed after the base class has
                // handled the release.
                if (isPressed()) {
                    startPressAnimation();
                } else {
                    invalidate();
                }
                break;
        }
        return ret;
    }
}
