/*
 * All state changes go through setToggle, which stores the new state, schedules a redraw and then
 * calls the listener; onDraw reads toggleOn each time it draws. The size defaults to 52 by 30 dp,
 * and every drawn shape is scaled from the view's height.
 */
package com.belnovo.omw.utility.toggleButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belnovo.omw.R;

/**
 * On/off switch drawn as a rounded track with a round knob: on is the profile_toggle_on colour with
 * the knob on the right, off is the profile_toggle_off colour with the knob on the left. A click
 * flips it. The listener hears every change, from a click and from setToggleOn/setToggleOff alike.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean toggleOn = false;
    private OnToggleChanged listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offColor;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onColor = context.getResources().getColor(R.color.profile_toggle_on);
        offColor = context.getResources().getColor(R.color.profile_toggle_off);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setToggle(!toggleOn);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    /**
     * There is no check against the current state: calling setToggleOn while already on still
     * redraws and calls onToggle(true).
     */
    private void setToggle(boolean on) {
        toggleOn = on;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize lets an exact parent size win and caps the preferred size by an at-most one;
        // at density 2 the preferred size is 104 by 60 px.
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Half the height as corner radius makes both ends of the track semicircles; 60 px high
        // gives 30.
        float radius = height / 2f;

        paint.setColor(toggleOn ? onColor : offColor);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float knobRadius = radius * 0.8f;
        // The knob's centre sits one track radius from the edge, concentric with the end cap; at
        // 0.8 of that radius a 104 by 60 view gets a 24 px knob at x 30 when off or 74 when on,
        // leaving a 6 px rim.
        float knobX = toggleOn ? width - radius : radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(knobX, radius, knobRadius, paint);
    }
}
