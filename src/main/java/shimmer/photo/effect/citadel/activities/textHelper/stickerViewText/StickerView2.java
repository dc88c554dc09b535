/*
 * A FrameLayout that wraps a subclass-supplied main view with a border and four corner handle
 * images. One shared touch listener tells the touched view apart by its tag. Touching the sticker
 * itself drags it, records its id in ImageEditingActivity and notifies the OnTouchSticker
 * callback. Touching a handle rotates the sticker toward the finger. Border and handles are hidden
 * during a drag and shown again on release or click, and subclasses must supply getMainView, which
 * runs during construction.
 */
package shimmer.photo.effect.citadel.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import shimmer.photo.effect.citadel.R;
import shimmer.photo.effect.citadel.activities.ImageEditingActivity;

public abstract class StickerView2 extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    private static final int BUTTON_SIZE_DP = 10;
    /**
     * Width of a new sticker in dp; its height is fixed at 70 dp in init.
     */
    private static final int SELF_SIZE_DP = 100;
    public static final String TAG = "com.stickerViewText";
    private BorderView iv_border;
    private ImageView scaleHandle1;
    private ImageView scaleHandle2;
    private ImageView scaleHandle3;
    private ImageView scaleHandle4;

     /**
      * Sticker center in raw screen coordinates, captured when a handle is pressed and used as the
      * pivot for the rotation angle.
      */
     private double centerX;
    private double centerY;


    private View.OnTouchListener mTouchListener = new StickerTouchListener();
    /**
     * Last raw finger position during a drag, so each move applies only the increment since the
     * previous event.
     */
    private float move_orgX = -1.0f;
    private float move_orgY = -1.0f;
    private int motionaction;
    private float rotate_newX = -1.0f;
    private float rotate_newY = -1.0f;
    private float rotate_orgX = -1.0f;
    private float rotate_orgY = -1.0f;

    /**
     * Layout width and height recorded when a handle is pressed.
     */
    private double scale_orgHeight = -1.0d;
    private double scale_orgWidth = -1.0d;

    private float this_orgX = -1.0f;
    private float this_orgY = -1.0f;

    OnTouchSticker touchStickerListener;

    /**
     * Handles both the sticker and its handles, routing by the tags set in init.
     */
    class StickerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (!view.getTag().equals("DraggableViewGroup")) {
                if (view.getTag().equals("iv_scale")) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.v(StickerView2.TAG, "iv_scale action down");
                            // Records the starting position, size and finger point, then estimates
                            // the center in raw coordinates. The parent's offset and half the size
                            // are added, plus the status bar height on the Y axis so it can be
                            // compared with getRawY; e.g. a status bar of 72, parent Y 0, sticker
                            // Y 200 and height 140 give centerY 342.
                            StickerView2.this.this_orgX = StickerView2.this.getX();
                            StickerView2.this.this_orgY = StickerView2.this.getY();
                            StickerView2.this.scale_orgWidth = StickerView2.this.getLayoutParams().width;
                            StickerView2.this.scale_orgHeight = StickerView2.this.getLayoutParams().height;
                            StickerView2.this.rotate_orgX = motionEvent.getRawX();
                            StickerView2.this.rotate_orgY = motionEvent.getRawY();
                            StickerView2.this.centerX = (double) (((View) StickerView2.this.getParent()).getX() + StickerView2.this.getX() + (((float) StickerView2.this.getWidth()) / 2.0f));
                            // getIdentifier yields 0 when no such resource exists, and the ternary
                            // then adds nothing.
                            int statusBarHeightId = StickerView2.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                            StickerView2.this.centerY = (double) ((statusBarHeightId > 0 ? (double) StickerView2.this.getResources().getDimensionPixelSize(statusBarHeightId) : 0.0) + ((double) (((View) StickerView2.this.getParent()).getY() + StickerView2.this.getY())) + ((double) (((float) StickerView2.this.getHeight()) / 2.0f)));
                            break;
                        case MotionEvent.ACTION_UP:
                            Log.v(StickerView2.TAG, "iv_scale action up");
                            break;
                        case MotionEvent.ACTION_MOVE:
                            Log.v(StickerView2.TAG, "iv_scale action move");
                            StickerView2.this.rotate_newX = motionEvent.getRawX();
                            StickerView2.this.rotate_newY = motionEvent.getRawY();
                            StickerView2.convertDpToPixel(100.0f, StickerView2.this.getContext());
                            // atan2 of the finger offset from the center, converted to degrees in
                            // the range -180 to 180. Because screen Y grows downward, a finger
                            // straight right of the center gives 0 and straight below gives 90.
                            double angle = ((Math.atan2(((double) motionEvent.getRawY()) - StickerView2.this.centerY, ((double) motionEvent.getRawX()) - StickerView2.this.centerX) * 180.0d) / Math.PI);
                            Log.v(StickerView2.TAG, "log angle: " + angle);
                            // The angle is applied absolutely, so the sticker's rotation equals
                            // the finger's direction from the center rather than a change since
                            // the press.
                            StickerView2.this.setRotation((float) angle);
                            Log.v(StickerView2.TAG, "getRotation(): " + StickerView2.this.getRotation());
                            StickerView2.this.onRotated();
                            StickerView2.this.rotate_orgX = StickerView2.this.rotate_newX;
                            StickerView2.this.rotate_orgY = StickerView2.this.rotate_newY;
                            // Redraws and relayouts so the new rotation shows at once.
                            StickerView2.this.postInvalidate();
                            StickerView2.this.requestLayout();
                            break;
                    }
                }
                // A handle only rotates; the drag steps below are for the group itself.
                return true;
            }
            // Stores the touched sticker's view id in a static field that the activity reads.
            ImageEditingActivity.id = view.getId();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Hides the controls while dragging and tells the callback a sticker was
                    // touched; touchStickerListener must be non-null here.
                    StickerView2.this.setControlItemsHidden(true);
                    StickerView2.this.touchStickerListener.onTouchedSticker();
                    StickerView2.this.move_orgX = motionEvent.getRawX();
                    StickerView2.this.move_orgY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    StickerView2.this.setControlItemsHidden(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves by the difference between this and the previous raw point, then stores
                    // the current point; e.g. a previous X of 100 and a current X of 112 shift the
                    // sticker 12 px right.
                    float deltaY = motionEvent.getRawY() - StickerView2.this.move_orgY;
                    StickerView2.this.setX(motionEvent.getRawX() - StickerView2.this.move_orgX + StickerView2.this.getX());
                    StickerView2.this.setY(StickerView2.this.getY() + deltaY);
                    StickerView2.this.move_orgX = motionEvent.getRawX();
                    StickerView2.this.move_orgY = motionEvent.getRawY();
                    break;
            }
            // Returning true consumes the event, so the view's own onTouchEvent does not run for
            // these touches.
            return true;
        }
    }

    /**
     * Draws the sticker's outline as a stroked rectangle.
     */
    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public BorderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            Log.v(StickerView2.TAG, "params.leftMargin: " + layoutParams.leftMargin);
            // Each edge from the parent-relative bounds is shifted back by its margin; e.g.
            // getLeft 15 with leftMargin 15 gives rect.left 0.
            Rect rect = new Rect();
            rect.left = getLeft() - layoutParams.leftMargin;
            rect.top = getTop() - layoutParams.topMargin;
            rect.right = getRight() - layoutParams.rightMargin;
            rect.bottom = getBottom() - layoutParams.bottomMargin;
            Paint paint = new Paint();
            paint.setStrokeWidth(7.0f);
            paint.setColor(getResources().getColor(R.color.white_trans));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Density in dpi over 160 times dp, truncated; e.g. 420 dpi and 10 dp give 26.25, which
     * becomes 26.
     */
    private static int convertDpToPixel(float dp, Context context) {
        return (int) (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f * dp);
    }

    /**
     * Euclidean distance between (x1, y1) and (x2, y2).
     */
    private double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2.0d) + Math.pow(x2 - x1, 2.0d));
    }

    /**
     * Turns an absolute point into one relative to the parent by subtracting the parent's X and Y;
     * e.g. absY 500 with parent Y 120 gives 380.
     */
    private float[] getRelativePos(float absX, float absY) {
        Log.v("devlog", "getRelativePos getX:" + ((View) getParent()).getX());
        Log.v("devlog", "getRelativePos getY:" + ((View) getParent()).getY());
        float[] relativePos = {absX - ((View) getParent()).getX(), absY - ((View) getParent()).getY()};
        Log.v(TAG, "getRelativePos absY:" + absY);
        Log.v(TAG, "getRelativePos relativeY:" + relativePos[1]);
        return relativePos;
    }

    /**
     * Builds the border and four handles, tags every view for the touch listener, and sizes and
     * adds the children.
     */
    private void init(Context context) {
        this.iv_border = new BorderView(context);
        this.scaleHandle1 = new ImageView(context);
        this.scaleHandle2 = new ImageView(context);
        this.scaleHandle3 = new ImageView(context);
        this.scaleHandle4 = new ImageView(context);
        this.scaleHandle1.setImageResource(R.mipmap.rotate4);
        this.scaleHandle2.setImageResource(R.mipmap.rotate2);
        this.scaleHandle3.setImageResource(R.mipmap.rotate3);
        this.scaleHandle4.setImageResource(R.mipmap.rotate1);
        // These tags are how StickerTouchListener tells a drag of the group from a handle
        // rotation.
        setTag("DraggableViewGroup");
        this.iv_border.setTag("iv_border");
        this.scaleHandle1.setTag("iv_scale");
        this.scaleHandle2.setTag("iv_scale");
        this.scaleHandle3.setTag("iv_scale");
        this.scaleHandle4.setTag("iv_scale");
        // Half of 10 dp, used as the border's margin on every side.
        int borderMargin = convertDpToPixel(10.0f, getContext()) / 2;
        // A new sticker is 100 dp by 70 dp, and these are the values read back as scale_orgWidth
        // and scale_orgHeight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertDpToPixel(SELF_SIZE_DP, getContext()), convertDpToPixel(70.0f, getContext()));
        layoutParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER;
        layoutParams3.setMargins(borderMargin, borderMargin, borderMargin, borderMargin);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.gravity = Gravity.TOP | Gravity.RIGHT;
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams6.gravity = Gravity.TOP | Gravity.LEFT;
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams7.gravity = Gravity.BOTTOM | Gravity.LEFT;
        setLayoutParams(layoutParams);
        // Calls the subclass hook during construction, before any subclass field initializers have
        // run.
        addView(getMainView(), layoutParams2);
        addView(this.iv_border, layoutParams3);
        addView(this.scaleHandle1, layoutParams4);
        addView(this.scaleHandle2, layoutParams5);
        addView(this.scaleHandle3, layoutParams6);
        addView(this.scaleHandle4, layoutParams7);
        // The group and all four handles share one listener, so the tags alone decide drag versus
        // rotation.
        setOnTouchListener(this.mTouchListener);
        setOnClickListener(this);
        this.scaleHandle1.setOnTouchListener(this.mTouchListener);
        this.scaleHandle2.setOnTouchListener(this.mTouchListener);
        this.scaleHandle3.setOnTouchListener(this.mTouchListener);
        this.scaleHandle4.setOnTouchListener(this.mTouchListener);
    }

    /**
     * The callback is assigned only after init, so it is null for anything init itself triggers.
     */
    public StickerView2(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        init(context);
        touchStickerListener = onTouchSticker;
    }

    /**
     * Called from init while this object is being constructed, so implementations cannot rely on
     * their own constructor having run.
     */
    protected abstract View getMainView();

    // Hook called after a handle has rotated the sticker.
    protected void onRotated() {
    }

    @Override
    public void onClick(View view) {
        setControlItemsHidden(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * INVISIBLE keeps the border and handles in the layout, so hiding them during a drag does not
     * change the sticker's size.
     */
    public void setControlItemsHidden(boolean hidden) {
        if (hidden) {
            this.iv_border.setVisibility(View.INVISIBLE);
            this.scaleHandle1.setVisibility(View.INVISIBLE);
            this.scaleHandle2.setVisibility(View.INVISIBLE);
            this.scaleHandle3.setVisibility(View.INVISIBLE);
            this.scaleHandle4.setVisibility(View.INVISIBLE);
            return;
        }
        this.iv_border.setVisibility(View.VISIBLE);
        this.scaleHandle1.setVisibility(View.VISIBLE);
        this.scaleHandle2.setVisibility(View.VISIBLE);
        this.scaleHandle3.setVisibility(View.VISIBLE);
        this.scaleHandle4.setVisibility(View.VISIBLE);
    }

    /**
     * Invoked on each press that starts a drag of the sticker itself.
     */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }
}
