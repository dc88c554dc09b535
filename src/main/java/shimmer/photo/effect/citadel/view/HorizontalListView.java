/*
 * Lays the adapter's views out in a single horizontal row and scrolls them by shifting the whole
 * row left. A data change only sets dataChanged and asks for a layout. The next onMeasure then
 * rebuilds every child from the adapter, and onLayout or a drag positions them from scrollOffset.
 * All touches go to a GestureDetector: drags change the offset and re-lay the children, and taps
 * are matched to a child by its x extent.
 */
package shimmer.photo.effect.citadel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list: the adapter's views side by side from left to right, dragged sideways to
 * scroll. A tap on an item goes to the OnItemClickListener with that item's position. Every item
 * is a child, so child i is the view of position i.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Starts true so the very first measure builds the children.
     */
    private boolean dataChanged = true;
    /**
     * How far the row is scrolled to the left, in pixels, at most the row's length less its width.
     */
    private int scrollOffset = 0;
    private final GestureDetector gestureDetector;

    /**
     * Both callbacks only mark the data as changed and ask for a new pass. The rebuild itself
     * happens in onMeasure.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event makes onTouchEvent report that the gesture was
                // taken, so the moves and the up that follow keep arriving here.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Stops a scrolling parent from taking over the gesture while the row is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the last x minus the current x, so a drag to the left gives a
                // positive value and moves the content left. layoutChildren then clamps the
                // result.
                scrollOffset += (int) distanceX;
                layoutChildren();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child edges and e.getX() are both in this view's coordinates, so the test
                    // holds at any scroll offset. A tap on padding or empty space hits no child
                    // and returns false.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // The child index is the adapter position, since onMeasure adds one child
                        // per position in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            // Stops the old adapter's changes from reaching this view.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Old children are dropped here, so onMeasure never offers a view from the previous
        // adapter as a convertView to the new one.
        removeAllViewsInLayout();
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Rebuilds the children after a data change, offering each old child back to the adapter as
     * its convertView, and measures them all: each as wide as it wants, at most as tall as the row.
     * A row of wrap_content height takes the tallest item's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a data change rebuilds the children. Otherwise the existing children are just
        // measured again.
        if (dataChanged) {
            int count = adapter == null ? 0 : adapter.getCount();
            View[] old = new View[getChildCount()];
            for (int i = 0; i < old.length; i++) {
                old[i] = getChildAt(i);
            }
            removeAllViewsInLayout();
            for (int i = 0; i < count; i++) {
                // The old child at the same index is passed as convertView for reuse. With 5 old
                // children and 8 items, positions 5 to 7 get null.
                View child = adapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams lp = child.getLayoutParams();
                // Index -1 appends the child. Passing true for preventRequestLayout avoids a new
                // layout request from inside measurement.
                addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
            }
            dataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int vPadding = getPaddingTop() + getPaddingBottom();
        // Width is unconstrained, so a child with a wrap_content width takes its natural width.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(getChildMeasureSpec(childWidthSpec, 0, child.getLayoutParams().width),
                    getChildMeasureSpec(heightMeasureSpec, vPadding, child.getLayoutParams().height));
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // An exact height spec keeps its size. An at-most spec of 200 with 10 px of padding and a
        // tallest item of 80 gives min(200, 90) = 90.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = tallest + vPadding;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, tallest + vPadding);
        }
        // Width follows the spec's size when the parent gives one, otherwise the suggested
        // minimum.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    /**
     * Places the children in a row, shifted left by the scroll offset, which is first kept within
     * the row's length.
     */
    private void layoutChildren() {
        int total = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Three 100 px children in a 250 px row with no padding give a total of 300 and a
        // maxScroll of 50.
        int maxScroll = Math.max(0, total - getWidth());
        // A row shorter than the view has a maxScroll of 0, so it cannot scroll. An offset of 80
        // in the example above becomes 50.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        // With offset 50, the first child sits at -50 to 50 and the last at 150 to 250, ending at
        // the right edge.
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    /**
     * The row takes every touch itself, so its items need not be clickable.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because every event is intercepted, children never receive touches. Taps reach items
        // only through onSingleTapUp and performItemClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
