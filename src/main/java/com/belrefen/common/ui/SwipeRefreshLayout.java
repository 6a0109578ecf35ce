/*
 * Holds one content view plus a CircleView spinner that is added first and drawn last.
 * onInterceptTouchEvent takes a gesture once the finger has moved past touchSlop toward the pulled
 * edge while the content cannot scroll that way. onTouchEvent then moves the spinner with the
 * drag. On release, a pull past totalDragDistance starts a refresh that tells the listener; a
 * shorter pull animates the spinner back. Code can show or hide the spinner through setRefreshing
 * and startRefresh without telling the listener. Animation and listener helper objects are built
 * with this layout as their argument.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.belrefen.common.R;

/**
 * A pull-to-refresh layout like the support SwipeRefreshLayout that can also be pulled up from the
 * bottom. It holds one content view; the listener is told which edge was pulled.
 */
public class SwipeRefreshLayout extends ViewGroup {

    public enum Direction {
        TOP, BOTTOM, BOTH
    }

    public interface OnRefreshListener {
        void onRefresh(SwipeRefreshLayout layout, Direction direction);
    }

    private static final int MAX_ALPHA = 255;
    /**
     * (int) (0.3 × 255) = 76.
     */
    private static final int STARTING_PROGRESS_ALPHA = (int) (.3f * MAX_ALPHA);
    private static final int CIRCLE_DIAMETER = 40;
    private static final int CIRCLE_BG_LIGHT = 0xFFFAFAFA;
    private static final int DEFAULT_CIRCLE_TARGET = 64;
    /**
     * Finger movement is halved: a 200 px drag counts as 100 px of overscroll.
     */
    private static final float DRAG_RATE = .5f;
    /**
     * Caps the spinner arc's trim at 0.8 while pulling.
     */
    private static final float MAX_PROGRESS_ANGLE = .8f;
    private static final int SCALE_DOWN_DURATION = 150;
    private static final int ALPHA_ANIMATION_DURATION = 300;
    private static final int ANIMATE_TO_TRIGGER_DURATION = 200;
    private static final int ANIMATE_TO_START_DURATION = 200;
    private static final int INVALID_POINTER = -1;

    /** Spinner drawable inside {@link #circleView}. */
    CircularProgressDrawable progress;
    /** The round view that carries the spinner. */
    CircleView circleView;
    /** Whether the spinner is scaled in and out rather than moved. */
    boolean scale;
    /**
     * While true, both touch handlers ignore gestures.
     */
    boolean refreshing;
    /** Whether the end of the current show animation tells the listener. */
    boolean notifyListener;
    /**
     * When set, originalOffsetTop is not recomputed, and the refresh end position is
     * spinnerFinalOffset itself.
     */
    boolean usingCustomStart;
    /** The edge being pulled now: TOP or BOTTOM. */
    Direction direction = Direction.TOP;
    /**
     * The distance from the edge where the spinner rests while refreshing, 64 dp.
     */
    float spinnerFinalOffset;
    float startingScale;
    /**
     * originalOffsetTop is the hidden resting top. currentTargetOffsetTop mirrors the circle's
     * real top after each move, and onLayout places the circle there.
     */
    int originalOffsetTop;
    int currentTargetOffsetTop;
    /**
     * The starting top for the animations that move the spinner back or into place.
     */
    int from;
    OnRefreshListener listener;

    /** Both edges may be pulled; {@link #direction} then follows the gesture. */
    private boolean bothDirection;
    private View target;
    private final int touchSlop;
    private final int mediumAnimationDuration;
    private final int circleDiameter;
    /**
     * The overscroll needed to trigger a refresh, initially equal to spinnerFinalOffset.
     */
    private float totalDragDistance;
    /**
     * The down position shifted by touchSlop toward the pull, so overscroll is 0 at the moment a
     * drag is recognised.
     */
    private float initialMotionY;
    private float initialDownY;
    private boolean beingDragged;
    private boolean returningToStart;
    private int activePointerId = INVALID_POINTER;
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2f);
    /**
     * These are created once and reused; refreshListener is shared by the show and hide
     * animations.
     */
    private final SwipeRefreshEndListener refreshListener = new SwipeRefreshEndListener(this);
    private final Animation animateToCorrectPosition = new ReturnToStartAnimation(this);
    private final Animation animateToStartPosition = new FinishAnimation(this);
    /**
     * Kept so a new fade is not started while one of the same kind is still running.
     */
    private Animation alphaStartAnimation;
    private Animation alphaMaxAnimation;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The platform's medium animation time, used for the scale-up.
        mediumAnimationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        circleDiameter = (int) (CIRCLE_DIAMETER * density);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeRefreshLayout);
        // The attribute's ordinal is clamped to the enum's range below. Example: 5 becomes BOTH
        // and -1 becomes TOP.
        int dir = a.getInt(R.styleable.SwipeRefreshLayout_direction, 0);
        a.recycle();

        circleView = new CircleView(context);
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setBackgroundColor(CIRCLE_BG_LIGHT);
        circleView.setImageDrawable(progress);
        // Hidden until a pull or refresh shows it.
        circleView.setVisibility(View.GONE);
        addView(circleView);
        // Needed for getChildDrawingOrder to be consulted.
        setChildrenDrawingOrderEnabled(true);

        spinnerFinalOffset = DEFAULT_CIRCLE_TARGET * density;
        totalDragDistance = spinnerFinalOffset;
        setDirection(Direction.values()[Math.max(0, Math.min(2, dir))]);
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Which edges may be pulled. BOTH lets the user pull from the top or from the bottom.
     */
    public void setDirection(Direction d) {
        if (d == Direction.BOTH) {
            bothDirection = true;
            if (direction == null) {
                direction = Direction.TOP;
            }
        } else {
            bothDirection = false;
            direction = d;
        }
        // The spinner is moved only while idle, so an active pull or refresh is not disturbed.
        if (!refreshing && !beingDragged) {
            resetOffset();
        }
    }

    /**
     * Only the most recent starter is kept, so setRefreshing(false) can cancel just the latest
     * pending start.
     */
    private Runnable pendingStarter;

    /**
     * Starts the spinner from code (after the first layout); the listener is not told. A
     * setRefreshing(false) that comes first cancels the start.
     */
    public void startRefresh(Context context) {
        // Posting runs the start after the current layout pass, when getMeasuredHeight is known
        // for the BOTTOM target.
        post(pendingStarter = new RefreshStarter(this));
    }

    public void startRefreshing(Context context) {
        startRefresh(context);
    }

    public void showLoading(Context context) {
        startRefresh(context);
    }

    public void init(Context context) {
        startRefresh(context);
    }

    /**
     * Shows or hides the spinner from code. The listener is not told.
     */
    public void setRefreshing(boolean r) {
        // A pending start is cancelled even when refreshing is already false.
        if (!r) {
            removeCallbacks(pendingStarter);
        }
        // The spinner jumps to its resting place and scales up there. Example at density 3: TOP
        // gives 192 - 120 = 72; BOTTOM with height 1800 gives 1800 - 192 = 1608.
        if (r && refreshing != r) {
            refreshing = true;
            int endTarget;
            if (!usingCustomStart) {
                if (direction == Direction.BOTTOM) {
                    endTarget = getMeasuredHeight() - (int) spinnerFinalOffset;
                } else {
                    endTarget = (int) (spinnerFinalOffset - Math.abs(originalOffsetTop));
                }
            } else {
                endTarget = (int) spinnerFinalOffset;
            }
            // The move is relative to the circle's current top.
            setTargetOffsetTopAndBottom(endTarget - currentTargetOffsetTop, true);
            notifyListener = false;
            startScaleUpAnimation(refreshListener);
        } else {
            // Handles hiding, and also a true request while already refreshing, which the private
            // overload ignores.
            setRefreshing(r, false);
        }
    }

    /**
     * notify is true only on a touch release past the threshold. Showing animates from wherever
     * the drag left the spinner; hiding scales it down where it is.
     */
    private void setRefreshing(boolean r, boolean notify) {
        if (refreshing != r) {
            notifyListener = notify;
            ensureTarget();
            refreshing = r;
            if (refreshing) {
                animateOffsetToCorrectPosition(currentTargetOffsetTop, refreshListener);
            } else {
                startScaleDownAnimation(refreshListener);
            }
        }
    }

    private void startScaleUpAnimation(Animation.AnimationListener l) {
        circleView.setVisibility(View.VISIBLE);
        // Full alpha, because a drag may have left the spinner faded.
        progress.setAlpha(MAX_ALPHA);
        Animation scaleAnimation = new SetProgressAnimation(this);
        scaleAnimation.setDuration(mediumAnimationDuration);
        startCircleAnimation(scaleAnimation, l);
    }

    void startScaleDownAnimation(Animation.AnimationListener l) {
        Animation scaleDownAnimation = new ProgressReverseAnimation(this);
        scaleDownAnimation.setDuration(SCALE_DOWN_DURATION);
        startCircleAnimation(scaleDownAnimation, l);
    }

    private Animation startAlphaAnimation(int startingAlpha, int endingAlpha) {
        Animation alpha = new AlphaRangeAnimation(this, startingAlpha, endingAlpha);
        alpha.setDuration(ALPHA_ANIMATION_DURATION);
        // Fades carry no end listener; they only adjust alpha.
        startCircleAnimation(alpha, null);
        return alpha;
    }

    /**
     * Runs an animation on the spinner; l hears its end. A replaced animation reports nothing.
     */
    private void startCircleAnimation(Animation a, Animation.AnimationListener l) {
        Animation old = circleView.getAnimation();
        if (old != null) {
            // The old animation loses its listener before being cleared, so none of its callbacks
            // reach a listener it no longer belongs to.
            old.setAnimationListener(null);
        }
        a.setAnimationListener(l);
        circleView.clearAnimation();
        circleView.startAnimation(a);
    }

    void setAnimationProgress(float p) {
        // Scales about the view's pivot, which defaults to its centre.
        circleView.setScaleX(p);
        circleView.setScaleY(p);
    }

    void setColorViewAlpha(int targetAlpha) {
        // The background is the oval ShapeDrawable that CircleView sets.
        circleView.getBackground().setAlpha(targetAlpha);
        progress.setAlpha(targetAlpha);
    }

    void moveToStart(float interpolatedTime) {
        // A linear blend from `from` to the hidden top. Example: from 300, original -120, t 0.5
        // gives 300 - 210 = 90.
        int targetTop = from + (int) ((originalOffsetTop - from) * interpolatedTime);
        setTargetOffsetTopAndBottom(targetTop - circleView.getTop(), false);
    }

    void setTargetOffsetTopAndBottom(int offset, boolean requiresUpdate) {
        // bringToFront puts the circle last in the child list. ensureTarget still picks the first
        // other child, so the content is unaffected.
        circleView.bringToFront();
        circleView.offsetTopAndBottom(offset);
        // The new top is read back so the next layout pass keeps the circle where it was moved.
        currentTargetOffsetTop = circleView.getTop();
        if (requiresUpdate) {
            invalidate();
        }
    }

    /** Puts the hidden spinner just outside the edge that is pulled. */
    private void resetOffset() {
        // Just past the bottom edge (top = height) or one diameter above the top. Example: height
        // 1800 gives 1800; a 120 px diameter gives -120.
        int start = direction == Direction.BOTTOM ? getMeasuredHeight() : -circleDiameter;
        if (!usingCustomStart) {
            originalOffsetTop = start;
        }
        int delta = originalOffsetTop - currentTargetOffsetTop;
        // Before the circle is measured, only the stored top is updated, and onLayout places the
        // circle there.
        if (circleView.getMeasuredHeight() > 0) {
            setTargetOffsetTopAndBottom(delta, true);
        } else {
            currentTargetOffsetTop = originalOffsetTop;
        }
    }

    private void animateOffsetToCorrectPosition(int start, Animation.AnimationListener l) {
        from = start;
        // The shared animation must be reset before it can run again.
        animateToCorrectPosition.reset();
        animateToCorrectPosition.setDuration(ANIMATE_TO_TRIGGER_DURATION);
        animateToCorrectPosition.setInterpolator(decelerateInterpolator);
        startCircleAnimation(animateToCorrectPosition, l);
    }

    private void animateOffsetToStartPosition(int start, Animation.AnimationListener l) {
        from = start;
        // In scale mode the spinner shrinks in place from its current scale; otherwise it slides
        // back over 200 ms.
        if (scale) {
            startingScale = circleView.getScaleX();
            Animation shrink = new ShrinkAnimation(this);
            shrink.setDuration(SCALE_DOWN_DURATION);
            startCircleAnimation(shrink, l);
        } else {
            animateToStartPosition.reset();
            animateToStartPosition.setDuration(ANIMATE_TO_START_DURATION);
            animateToStartPosition.setInterpolator(decelerateInterpolator);
            startCircleAnimation(animateToStartPosition, l);
        }
    }

    private void ensureTarget() {
        // The first child that is not the circle becomes the content and is cached. Children other
        // than the content and the circle are neither measured nor laid out here.
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != circleView) {
                    target = child;
                    break;
                }
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The circle is moved to the last draw slot and the others shift down. Example: with 3
        // children and the circle at 0, slots 0, 1, 2 draw children 1, 2, 0.
        int circleIndex = indexOfChild(circleView);
        if (circleIndex < 0) {
            return i;
        } else if (i == childCount - 1) {
            return circleIndex;
        } else if (i >= circleIndex) {
            return i + 1;
        }
        return i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (target != null) {
            // The content is forced to exactly the padded size of this layout.
            target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        circleView.measure(MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY));
        // Re-anchors the hidden spinner only while idle. A BOTTOM start depends on the height just
        // measured.
        if (!refreshing && !beingDragged && circleView.getVisibility() != View.VISIBLE && !usingCustomStart) {
            originalOffsetTop = currentTargetOffsetTop = direction == Direction.BOTTOM ? getMeasuredHeight() : -circleDiameter;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        ensureTarget();
        if (target != null) {
            int childLeft = getPaddingLeft();
            int childTop = getPaddingTop();
            target.layout(childLeft, childTop, childLeft + width - getPaddingLeft() - getPaddingRight(),
                    childTop + height - getPaddingTop() - getPaddingBottom());
        }
        int circleWidth = circleView.getMeasuredWidth();
        // The circle is centred horizontally at the tracked top.
        circleView.layout(width / 2 - circleWidth / 2, currentTargetOffsetTop, width / 2 + circleWidth / 2,
                currentTargetOffsetTop + circleView.getMeasuredHeight());
    }

    private boolean canChildScrollUp() {
        // True while the content is not yet at its top.
        return target != null && target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return target != null && target.canScrollVertically(1);
    }

    /** Switches between pulling the top and the bottom while both are allowed. */
    private void setRawDirection(Direction d) {
        if (direction != d) {
            direction = d;
            // The hidden spinner moves to the newly chosen edge before any drag shows it.
            resetOffset();
        }
    }

    private boolean blocked() {
        if (!isEnabled() || returningToStart || refreshing) {
            return true;
        }
        // With both edges allowed, the scroll check waits until ACTION_MOVE has chosen a
        // direction.
        if (bothDirection) {
            return false;
        }
        return direction == Direction.BOTTOM ? canChildScrollDown() : canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        int action = ev.getActionMasked();
        if (returningToStart && action == MotionEvent.ACTION_DOWN) {
            returningToStart = false;
        }
        if (target == null || blocked()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The spinner snaps back to its hidden start, dropping any leftover offset.
                setTargetOffsetTopAndBottom(originalOffsetTop - circleView.getTop(), true);
                activePointerId = ev.getPointerId(0);
                beingDragged = false;
                float downY = getMotionEventY(ev, activePointerId);
                if (downY == -1) {
                    return false;
                }
                // Falls through so a down event passes through the same checks as a move.
                initialDownY = downY;
                // fall through: a down event is also checked like a move
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }
                float y = getMotionEventY(ev, activePointerId);
                if (y == -1) {
                    return false;
                }
                // Before a drag begins, the sign of the movement chooses the edge. While the
                // content can still scroll that way, the gesture is left to it and the start point
                // follows the finger, so slop is counted from where the content stops.
                if (bothDirection && !beingDragged) {
                    if (y > initialDownY) {
                        setRawDirection(Direction.TOP);
                    } else if (y < initialDownY) {
                        setRawDirection(Direction.BOTTOM);
                    }
                    if ((direction == Direction.BOTTOM && canChildScrollDown())
                            || (direction == Direction.TOP && canChildScrollUp())) {
                        initialDownY = y;
                        return false;
                    }
                }
                // Distance moved toward the pull. Example: slop 24, down at 500, y 530 on TOP
                // gives 30 > 24, so the drag starts with initialMotionY 524.
                float yDiff = direction == Direction.BOTTOM ? initialDownY - y : y - initialDownY;
                if (yDiff > touchSlop && !beingDragged) {
                    initialMotionY = direction == Direction.BOTTOM ? initialDownY - touchSlop : initialDownY + touchSlop;
                    beingDragged = true;
                    progress.setAlpha(STARTING_PROGRESS_ALPHA);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                activePointerId = INVALID_POINTER;
                break;
        }
        // True takes the rest of the gesture away from the content and into onTouchEvent.
        return beingDragged;
    }

    private float getMotionEventY(MotionEvent ev, int pointerId) {
        int index = ev.findPointerIndex(pointerId);
        if (index < 0) {
            // -1 marks a pointer that is no longer in the event.
            return -1;
        }
        return ev.getY(index);
    }

    /**
     * super is not called, so a child's request neither stops interception here nor reaches this
     * layout's own parent.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // The pull must still be seen while the list scrolls.
    }

    private static boolean isAnimationRunning(Animation a) {
        return a != null && a.hasStarted() && !a.hasEnded();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (returningToStart && action == MotionEvent.ACTION_DOWN) {
            returningToStart = false;
        }
        // Unlike blocked(), the scroll check here always uses the current direction, including in
        // BOTH mode.
        if (!isEnabled() || returningToStart || refreshing
                || (direction == Direction.BOTTOM ? canChildScrollDown() : canChildScrollUp())) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                // Example: initialMotionY 524 and y 724 on TOP give (200) × 0.5 = 100.
                float overscroll = (direction == Direction.BOTTOM ? initialMotionY - y : y - initialMotionY) * DRAG_RATE;
                if (beingDragged) {
                    progress.setArrowEnabled(true);
                    float originalDragPercent = overscroll / totalDragDistance;
                    // A drag pushed back past its start is ignored.
                    if (originalDragPercent < 0) {
                        return false;
                    }
                    float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
                    // Maps dragPercent 0.4 to 1 onto 0 to 1. Example: 0.7 gives 0.3 × 5/3 = 0.5.
                    float adjustedPercent = (float) Math.max(dragPercent - .4, 0) * 5 / 3;
                    // Past the threshold the spinner keeps moving, but more slowly. Example: a
                    // slingshot of 192 and overscroll 288 give extraOS 96 and a tension input of
                    // 0.5, so tension = 2 × (0.125 - 0.015625) = 0.21875. extraMove is 84, making
                    // move 276. The input caps at 2, so move never exceeds 2 × slingshotDist.
                    float extraOS = Math.abs(overscroll) - totalDragDistance;
                    float slingshotDist = usingCustomStart ? spinnerFinalOffset - originalOffsetTop : spinnerFinalOffset;
                    float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                    float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow(tensionSlingshotPercent / 4, 2)) * 2f;
                    float extraMove = slingshotDist * tensionPercent * 2;
                    int move = (int) (slingshotDist * dragPercent + extraMove);
                    int targetY = direction == Direction.BOTTOM ? originalOffsetTop - move : originalOffsetTop + move;
                    if (circleView.getVisibility() != View.VISIBLE) {
                        circleView.setVisibility(View.VISIBLE);
                    }
                    if (!scale) {
                        circleView.setScaleX(1f);
                        circleView.setScaleY(1f);
                    }
                    // Below the threshold the spinner fades to the starting alpha and the arc and
                    // arrow grow. At or past it, the spinner fades to full alpha.
                    if (overscroll < totalDragDistance) {
                        if (scale) {
                            setAnimationProgress(overscroll / totalDragDistance);
                        }
                        if (progress.getAlpha() > STARTING_PROGRESS_ALPHA && !isAnimationRunning(alphaStartAnimation)) {
                            alphaStartAnimation = startAlphaAnimation(progress.getAlpha(), STARTING_PROGRESS_ALPHA);
                        }
                        // Example: adjustedPercent 0.5 trims the arc to 0.4.
                        progress.setStartEndTrim(0f, Math.min(MAX_PROGRESS_ANGLE, adjustedPercent * .8f));
                        progress.setArrowScale(Math.min(1f, adjustedPercent));
                    } else if (progress.getAlpha() < MAX_ALPHA && !isAnimationRunning(alphaMaxAnimation)) {
                        alphaMaxAnimation = startAlphaAnimation(progress.getAlpha(), MAX_ALPHA);
                    }
                    progress.setProgressRotation((-0.25f + .4f * adjustedPercent + tensionPercent * 2) * .5f);
                    setTargetOffsetTopAndBottom(targetY - currentTargetOffsetTop, true);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest pointer takes over. Its y is still measured against the same
                // initialMotionY.
                activePointerId = ev.getPointerId(ev.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }
                int index = ev.findPointerIndex(activePointerId);
                // If the pointer is gone, y falls back to the start, giving 0 overscroll and no
                // refresh.
                float y = index < 0 ? initialMotionY : ev.getY(index);
                float overscroll = (direction == Direction.BOTTOM ? initialMotionY - y : y - initialMotionY) * DRAG_RATE;
                beingDragged = false;
                activePointerId = INVALID_POINTER;
                // setRefreshing(true, true) animates from the current top to the resting place and
                // tells the listener when it ends.
                if (overscroll > totalDragDistance) {
                    setRefreshing(true, true);
                } else {
                    refreshing = false;
                    progress.setStartEndTrim(0f, 0f);
                    // In scale mode the shrink has no end listener.
                    animateOffsetToStartPosition(currentTargetOffsetTop, scale ? null : new ResetOnEndListener(this));
                    progress.setArrowEnabled(false);
                }
                // false ends handling of this gesture.
                return false;
            }
        }
        // true keeps the rest of the gesture coming here.
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            // When the active pointer lifts, the other pointer takes over: a lift at index 0
            // passes to index 1, otherwise to index 0.
            activePointerId = ev.getPointerId(pointerIndex == 0 ? 1 : 0);
        }
    }

    /** The round spinner holder. */
    static class CircleView extends ImageView {

        CircleView(Context context) {
            super(context);
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(CIRCLE_BG_LIGHT);
            setBackground(circle);
            // A 4 dp elevation gives the circle a shadow over the content.
            setElevation(4 * context.getResources().getDisplayMetrics().density);
        }
    }
}
