/*
 * Keeps the step count, the current step and the colours in fields. onDraw builds Paints from the
 * colours lazily and divides the width into equal cells, one per step.
 */
package com.calldorado.optin.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The step indicator of the optin pages: one circle per step up to the max state, the steps up to
 * the current one in the foreground colour, each with its number.
 */
public class StateProgressBar extends View {

    /**
     * Limits the steps to one through five, so the setters never store zero and the width division
     * in onDraw never divides by zero.
     */
    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Set this after changing a colour: paints are rebuilt only when drawData is null or this flag
     * is true, and onDraw clears it once they are rebuilt.
     */
    public boolean forceRedraw;
    /**
     * Index 0 paints done circles, 1 paints open circles and 2 paints the numbers; onDraw relies
     * on this order.
     */
    public Paint[] drawData;
    private int maxStateNumber = StateNumber.ONE.getValue();
    private int currentStateNumber = StateNumber.ONE.getValue();
    private int foregroundColor = 0xFF2196F3;
    private int backgroundColor = 0xFFDDDDDD;
    private int stateNumberForegroundColor = 0xFFFFFFFF;
    private int animationDuration;

    public StateProgressBar(Context context) {
        super(context);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxStateNumber(StateNumber stateNumber) {
        maxStateNumber = stateNumber.getValue();
    }

    public int getMaxStateNumber() {
        return maxStateNumber;
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentStateNumber = stateNumber.getValue();
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
    }

    /**
     * Does not call super, so it changes only the open-circle colour and leaves the view's own
     * background as it was.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setStateNumberForegroundColor(int color) {
        stateNumberForegroundColor = color;
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    /**
     * Paints for the done circles, the open circles and the numbers, from the current colours.
     */
    public void initDrawData() {
        Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
        done.setColor(foregroundColor);
        Paint open = new Paint(Paint.ANTI_ALIAS_FLAG);
        open.setColor(backgroundColor);
        Paint number = new Paint(Paint.ANTI_ALIAS_FLAG);
        number.setColor(stateNumberForegroundColor);
        number.setTextAlign(Paint.Align.CENTER);
        drawData = new Paint[]{done, open, number};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawData == null || forceRedraw) {
            initDrawData();
            forceRedraw = false;
        }
        float cellWidth = getWidth() / (float) maxStateNumber;
        // Worked example: width 300, three steps and height 60 give cells of 100, a radius of
        // min(100, 60) / 2 * 0.8 = 24, and centres at 50, 150 and 250.
        float radius = Math.min(cellWidth, getHeight()) / 2f * 0.8f;
        drawData[2].setTextSize(radius);
        for (int i = 0; i < maxStateNumber; i++) {
            float x = cellWidth * i + cellWidth / 2f;
            float y = getHeight() / 2f;
            // Step i + 1 is drawn as done while i < currentStateNumber, so with current step 2 of
            // 3 the first two circles take the foreground colour.
            canvas.drawCircle(x, y, radius, i < currentStateNumber ? drawData[0] : drawData[1]);
            canvas.drawText(String.valueOf(i + 1), x, y + radius / 3f, drawData[2]);
        }
    }
}
