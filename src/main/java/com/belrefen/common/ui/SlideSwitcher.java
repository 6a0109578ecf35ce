/*
 * The state is isOpen, plus a knob position (offset, animatedOffset) and an alpha for the "on"
 * colour layer. onDraw paints all three each frame. A lift of the finger calls slideTo, which
 * animates animatedOffset with a ValueAnimator. SlideAlphaListener receives its updates and
 * SlideEndListener its end. setOpen and onSizeChanged put the knob at rest at once.
 */
package com.belrefen.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob. A tap slides the knob to the other side;
 * the listener hears the new state when the slide ends.
 */
public class SlideSwitcher extends View {

    public interface OnSlideListener {
        void onSlide(SlideSwitcher switcher, boolean open);
    }

    private static final int COLOR_OFF = 0xFFCCCCCC;
    private static final int COLOR_ON = 0xFF378CEC;

    /** Knob offset while the slide animation runs. */
    int animatedOffset;
    /** Alpha of the "on" colour over the track, 0 (off) to 255 (on). */
    int alpha;
    /** Resting knob offset. */
    int offset;
    /**
     * The knob's left edge runs from minOffset to maxOffset. Its diameter is about the view
     * height, so w - h keeps it inside the track.
     */
    int minOffset;
    int maxOffset;
    boolean isOpen;
    OnSlideListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;

    public SlideSwitcher(Context context) {
        this(context, null);
    }

    public SlideSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSlideListener(OnSlideListener l) {
        listener = l;
    }

    /** Sets the state at once, without animation and without telling the listener. */
    public void setOpen(boolean open) {
        if (animator != null) {
            // Listeners are removed before cancel, because cancelling a ValueAnimator also fires
            // its end callback.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        isOpen = open;
        // Example: in a 150×90 view, open puts the knob at 60, closed at 0.
        offset = animatedOffset = open ? maxOffset : minOffset;
        alpha = open ? 255 : 0;
        invalidateView();
    }

    void invalidateView() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50×30 dp. resolveSize honours exact sizes and caps from the parent.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        minOffset = 0;
        // The floor of 1 keeps a non-empty range when the view is square or taller than wide.
        maxOffset = Math.max(1, w - h);
        // The open state is kept across a resize, and the knob is re-placed for the new width.
        offset = animatedOffset = isOpen ? maxOffset : minOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float r = h / 2f;
        rect.set(0, 0, w, h);
        // The grey track is drawn first, then the blue one at the current alpha over it, so alpha
        // 128 shows an even blend.
        paint.setColor(COLOR_OFF);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(COLOR_ON);
        paint.setAlpha(alpha);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // Example: height 90 gives r = 45, an inset of 6 and a knob radius of 39, centred at
        // animatedOffset + 45.
        float inset = h / 15f;
        canvas.drawCircle(animatedOffset + r, r, r - inset, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled the event is refused, so no toggle happens.
        if (!isEnabled()) {
            return false;
        }
        // Only the lift toggles, so a press that moves before lifting still counts as a tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            slideTo(!isOpen);
        }
        return true;
    }

    private void slideTo(boolean open) {
        // The previous slide loses its listeners, so an interrupted slide reports nothing.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // The new slide starts from the knob's current animated position, so a reversal mid-slide
        // does not jump. isOpen is not changed in this method.
        animator = ValueAnimator.ofInt(animatedOffset, open ? maxOffset : minOffset);
        animator.setDuration(200);
        animator.addUpdateListener(new SlideAlphaListener(this));
        animator.addListener(new SlideEndListener(this, open));
        animator.start();
    }
}
