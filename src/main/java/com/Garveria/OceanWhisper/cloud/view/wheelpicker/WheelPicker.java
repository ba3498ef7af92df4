/*
 * Draws a vertical list on a canvas and tracks scrolling with a single value, offset. scrollTo
 * keeps offset within 0..maxOffset and passes every change to the listener. While a finger drags,
 * the touch handler moves offset directly. On release it sets up a Scroller whose end lands on a
 * row, then posts run(), which steps offset once per animation frame until the Scroller stops.
 * run() finishes by reporting idle and the settled row. setState and scrollTo notify the listener
 * only when a value actually changes.
 */
package com.Garveria.OceanWhisper.cloud.view.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.Garveria.OceanWhisper.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：五行可见，中间一行为选中项；拖动或甩动后停在最近的一行，停稳时回调 onWheelSelected
 */
public class WheelPicker extends View implements Runnable {
    private static final int VISIBLE = 5;
    /**
     * These states go out through onWheelScrollStateChanged; a new wheel starts idle.
     */
    private static final int STATE_IDLE = 0, STATE_DRAGGING = 1, STATE_SCROLLING = 2;

    /**
     * This is a raw list. Each item is measured and drawn through String.valueOf, so any object
     * type works.
     */
    private List data = new ArrayList();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker tracker;
    /**
     * The row height is 40 dp rounded to whole pixels; at density 2.0 that is 80 px, with 36 px
     * text.
     */
    private final int itemHeight;
    private int offset;//已滚动的像素，选中项 = offset / itemHeight
    private int state = STATE_IDLE;
    /**
     * Holds the Y of the previous touch event, so each move scrolls only by the distance since the
     * last event.
     */
    private float lastY;
    private Drawable mCurtainDrawable;
    private OnWheelChangeListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes scale with screen density: at density 3.0 the text is 54 px and each row is 120
        // px.
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = Math.round(40 * density);
        scroller = new Scroller(context);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        // The current offset is kept but clamped to the new list. If the wheel sat on row 7 and
        // the list shrinks to 3 items, it moves to row 2; an empty list gives 0.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        // The measured width depends on the widest item, so a new list needs a new layout pass.
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        // Stops any fling or snap and drops a queued run(), so an old animation cannot later
        // overwrite offset or report a selection. The position is clamped: -1 becomes row 0, and a
        // too-large index becomes the last row. No listener callback fires, because offset is
        // assigned directly.
        scroller.forceFinished(true);
        removeCallbacks(this);
        offset = Math.max(0, Math.min(position * itemHeight, maxOffset()));
        setState(STATE_IDLE);
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setmCurtainDrawable(Drawable drawable) {
        mCurtainDrawable = drawable;
        invalidate();
    }

    private int maxOffset() {
        // This is the offset of the last row. With 5 items and 80 px rows it is 320; with 0 or 1
        // items it is 0.
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        for (Object o : data) {
            w = Math.max(w, (int) paint.measureText(String.valueOf(o)));
        }
        // The wheel asks for the widest text plus one row height as width, and exactly five rows
        // as height. resolveSize lets the parent's spec cap or override both.
        setMeasuredDimension(resolveSize(w + itemHeight, widthMeasureSpec), resolveSize(itemHeight * VISIBLE, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the top of the middle row, where the curtain and the selected item sit: a 400 px
        // view with 80 px rows gives 160.
        int centreTop = (getHeight() - itemHeight) / 2;
        if (mCurtainDrawable != null) {
            mCurtainDrawable.setBounds(0, centreTop, getWidth(), centreTop + itemHeight);
            mCurtainDrawable.draw(canvas);
        }
        // Rounds to the nearest row, so during a scroll the highlight jumps halfway between rows.
        // For example, offset 130 with 80 px rows gives 1.63, which rounds to row 2.
        int selected = Math.round(offset / (float) itemHeight);
        for (int i = 0; i < data.size(); i++) {
            // Row i is drawn i rows below the middle row, minus the scroll, so row
            // offset/itemHeight lands in the middle. Rows lying wholly outside the view are
            // skipped.
            int top = centreTop + i * itemHeight - offset;
            if (top + itemHeight < 0 || top > getHeight()) continue;
            boolean isSelected = i == selected;
            // The selected row is white over a curtain and uses the primary colour when there is
            // no curtain; all other rows are gray.
            paint.setColor(getResources().getColor(isSelected ? (mCurtainDrawable != null ? R.color.white : R.color.colorPrimary) : R.color.gray));
            paint.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Because ascent is negative, (itemHeight - ascent - descent) / 2 places the glyphs'
            // vertical midpoint on the row's centre line.
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, top + (itemHeight - paint.ascent() - paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the wheel returns false, so the gesture is left to other views.
        if (data.isEmpty()) return false;
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture, halts any running animation so
                // the finger takes over, and drops a queued run().
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                removeCallbacks(this);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which raises offset and brings later
                // rows to the middle.
                int dy = Math.round(lastY - event.getY());
                lastY = event.getY();
                if (dy != 0) {
                    setState(STATE_DRAGGING);
                    scrollTo(offset + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                // The velocity is negated so its sign matches offset: an upward fling is positive
                // and heads toward later rows.
                int velocity = -(int) tracker.getYVelocity();
                // The tracker is released on every up or cancel and obtained again on the next
                // touch.
                tracker.recycle();
                tracker = null;
                // A release faster than 50 dp/s flings within 0..maxOffset, and its end is
                // replaced by the nearest row boundary. A slower release animates straight to the
                // nearest row; with 80 px rows, 130 goes to 160.
                if (Math.abs(velocity) > 50 * getResources().getDisplayMetrics().density) {
                    scroller.fling(0, offset, 0, velocity, 0, 0, 0, maxOffset());
                    scroller.setFinalY(Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight);
                } else {
                    scroller.startScroll(0, offset, 0, Math.round(offset / (float) itemHeight) * itemHeight - offset);
                }
                setState(STATE_SCROLLING);
                // run() then drives the animation one frame at a time.
                post(this);
                break;
        }
        return true;
    }

    @Override
    public void run() {
        // While the Scroller is running, its current position is applied and run() is posted again
        // for the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            postOnAnimation(this);
            return;
        }
        // On finish, offset is set to the snapped end, and only then does the wheel report idle
        // and the chosen row.
        scrollTo(scroller.getFinalY());
        setState(STATE_IDLE);
        // The end was rounded to a row, so the division here is exact; for example, 240 / 80 gives
        // row 3.
        if (listener != null && !data.isEmpty()) listener.onWheelSelected(offset / itemHeight);
    }

    private void scrollTo(int y) {
        // Every movement passes through this method, so offset never leaves 0..maxOffset and the
        // listener hears only real changes.
        y = Math.max(0, Math.min(y, maxOffset()));
        if (y == offset) return;
        offset = y;
        if (listener != null) listener.onWheelScrolled(offset);
        invalidate();
    }

    private void setState(int newState) {
        // Each drag move calls this with the same state, so the listener hears every transition
        // only once.
        if (state == newState) return;
        state = newState;
        if (listener != null) listener.onWheelScrollStateChanged(state);
    }

    /**
     * onWheelScrolled receives the pixel offset, onWheelSelected the settled row index, and
     * onWheelScrollStateChanged one of the STATE constants.
     */
    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
