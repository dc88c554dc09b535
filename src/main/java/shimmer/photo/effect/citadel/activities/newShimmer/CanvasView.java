/*
 * An image view for removing parts of a bitmap by touch: soft erase or restore strokes, a
 * tolerance-based fill from a tapped pixel, and a lasso cut that clears either the inside or the
 * outside of a drawn path. Edits are drawn into workBit through drawCanvas, while orgBit keeps a
 * copy of the first bitmap the view was given. Each edit is recorded at the same index in five
 * parallel lists, and curIndx marks the last applied one. Undo, redo and brush changes rebuild
 * workBit from orgBit and replay entries 0 to curIndx in redrawCanvas. Fills run on AsyncTasks
 * behind a modal progress dialog, and listeners are told the undo and redo counts and each
 * completed action.
 */
package shimmer.photo.effect.citadel.activities.newShimmer;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader.TileMode;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

import shimmer.photo.effect.citadel.R;

/**
 * The view is its own touch listener, and enableTouchClear attaches or detaches it.
 */
public class CanvasView extends AppCompatImageView implements View.OnTouchListener {
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Color under the last in-range tap in fill mode. It is static, so all instances share it, and
     * updateThreshHold reuses it to rerun the fill with a new tolerance.
     */
    private static int selectedColor;
    private ActionListener actionListener;
    /**
     * Canvas bound to the current workBit. Every edit and replay draws through it, and
     * setImageBitmap rebinds it each time workBit is recreated.
     */
    Canvas drawCanvas;
    Context context;
    int imageHeight;

    Bitmap shownBitmap;
    float startX;
    float startY;
    int imageWidth;
    /**
     * Copy of the first non-null bitmap given to setImageBitmap; later calls leave it as is.
     * Replays restart from it, and the restore brush paints it back through a shader.
     */
    private Bitmap orgBit;
    /**
     * Bitmap coordinate of the last in-range tap in fill mode; both fill tasks seed their fill
     * from it.
     */
    public Point point;

    private UndoRedoListener undoRedoListener;
    /**
     * Mode codes, stored in modeIndx and compared with MODE. NONE, which is 0, also serves as the
     * transparent color value in pixel checks and as the fill's replacement color.
     */
    private int ERASE = 1;
    private int LASSO = 3;
    private int MODE = 1;
    private int NONE = 0;
    private int REDRAW = 4;
    private int TARGET = 2;
    /**
     * Largest per-channel difference, in 0 to 255 units, that compareColor still counts as a
     * match; setThreshold replaces it.
     */
    private int TOLERANCE = 30;
    /**
     * Bitmap that is shown and edited; every setImageBitmap call replaces it with a new one.
     */
    Bitmap workBit = null;
    /**
     * Snapshot of workBit taken just before a tap fill. Threshold refills start from it, so a new
     * tolerance is applied to the unfilled picture. setMODE frees it when the view leaves fill
     * mode.
     */
    Bitmap backupBit = null;
    /**
     * Stroke width for each history entry. This list, changesIndx, modeIndx, vectorPoints and
     * lassoIndx are parallel: index i of each describes edit i, so every insert or remove must
     * touch all five.
     */
    private ArrayList<Integer> brushIndx = new ArrayList<>();
    /**
     * Stroke width in bitmap pixels at the current zoom. It starts in dp, initPaint converts it,
     * and later it becomes brushSize1 divided by scale.
     */
    private int brushSize = 50;
    private int brushSize1 = 18;
    /**
     * workBit as it stood before the latest lasso cut, so switching between inside and outside
     * redoes the cut on the same picture.
     */
    Bitmap lassoBackup = null;
    /**
     * workBit as it was when the finger went down for the current stroke.
     */
    Bitmap strokeBackup = null;
    /**
     * Path for each history entry; fill entries store an empty Path.
     */
    private ArrayList<Path> changesIndx = new ArrayList<>();
    /**
     * Index of the last applied edit; -1 means none. Entries after it are the steps redo can bring
     * back.
     */
    private int curIndx = -1;
    /**
     * Cursor position in view coordinates, already shifted up by offset from the finger.
     */
    float touchX = 100.0f;
    /**
     * True once a lasso path is closed; enableInsideCut will only cut when this is set.
     */
    private boolean drawLasso = false;
    /**
     * While false, onDraw shows the dashed lasso path; it turns true once a cut has been drawn.
     */
    private boolean drawOnLasso = true;
    float touchY = 100.0f;
    Path tracePath = new Path();
    Paint circlePaint = new Paint();
    /**
     * Side of the path a lasso cut removes: true clears the inside, false keeps only the inside.
     */
    private boolean insidCutEnable = true;
    /**
     * Blocks a second fill from starting while one runs; the tasks clear it when they finish.
     */
    private boolean isAutoRunning = false;
    /**
     * True from a new lasso gesture until its first cut. That cut adds a history entry, and later
     * toggles change that entry in place.
     */
    private boolean isNewPath = false;
    public boolean isRotateEnabled = true;
    public boolean isScaleEnabled = true;
    private boolean isSelected = true;
    /**
     * Set by stroke events; onDraw paints currentPath once for each time it is set, then clears
     * it.
     */
    private boolean isTouched = false;
    public boolean isTranslateEnabled = true;
    Paint lassoPaint = new Paint();
    /**
     * Outline width of the cursor circle and the lasso, 2 dp, divided by scale when drawn.
     */
    int strokeWidthPx = ImageUtils.dpToPx(getContext(), 2);
    private ArrayList<Boolean> lassoIndx = new ArrayList<>();
    boolean changed = true;
    public float maximumScale = 8.0f;
    public float minimumScale = 0.5f;
    private ArrayList<Integer> modeIndx = new ArrayList<>();
    boolean moved = false;
    Path lassoPath = new Path();
    /**
     * Pixel shift between the finger and the cursor; offset1 keeps the raw value last passed to
     * setOffset, which getOffset returns.
     */
    private int offset = 0;
    private int offset1 = 200;
    public ProgressDialog pd = null;
    Paint markerPaint = new Paint();
    Paint brushPaint = new Paint();
    /**
     * Cursor circle size in fill and lasso modes; targetBrushSize1 keeps the unscaled value.
     */
    private int targetBrushSize = 18;
    private int targetBrushSize1 = 18;
    /**
     * Zoom set by updateOnScale. Sizes in bitmap pixels are divided by it so they keep the same
     * size on screen.
     */
    float scale = 1.0f;
    /**
     * When true, the next onDraw skips painting currentPath; onDraw then sets it back to false.
     */
    private boolean updateOnly = false;

    /**
     * Path of the stroke in progress. It is drawn whole on each event after restoreStrokeStart,
     * and redrawCanvas resets it.
     */
    Path currentPath = new Path();
    /**
     * Pixels cleared by each fill entry; strokes and lasso cuts store null.
     */
    private ArrayList<Vector<Point>> vectorPoints = new ArrayList<>();

    class BrushSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        BrushSizeSeekBarListener() {
        }

        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            // Progress below 18 is ignored, so the brush never drops under 18 dp from this bar.
            if (progress >= 18) {
                CanvasView.this.brushSize = progress;
                // Converted to pixels without dividing by scale, unlike setRadius.
                CanvasView.this.brushSize = ImageUtils.dpToPx(CanvasView.this.getContext(), CanvasView.this.brushSize);
                CanvasView.this.invalidate();
                // Rebuilds workBit from orgBit and replays the history, so the image is back to
                // the current state before the next stroke.
                CanvasView.this.setImageBitmap(CanvasView.this.orgBit);
                CanvasView.this.redrawCanvas();
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        OffsetSeekBarListener() {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            // Progress is centered on 150: 150 gives 0 dp, 350 gives 100 dp, 0 gives -75 dp.
            // Integer division drops halves, so 151 also gives 0.
            CanvasView.this.offset = ImageUtils.dpToPx(CanvasView.this.getContext(), (progress - 150) / 2);
            CanvasView.this.invalidate();
        }
    }

    /**
     * onAction receives each single-pointer touch action. onActionCompleted receives MODE after an
     * edit is recorded, or 5 when a lasso path is closed.
     */
    public interface ActionListener {
        void onAction(int action);

        void onActionCompleted(int mode);
    }

    /**
     * Fill from a tap. It snapshots workBit into backupBit, clears the connected region that
     * matches the tapped color, and records the cleared pixels as a new history entry.
     * TargetFillTask connects this work to the AsyncTask callbacks.
     */
    private abstract class TargetFillRunner extends AsyncTask<Void, Void, Bitmap> {
        Vector<Point> filledPoints;
        int color;

        public TargetFillRunner(int color) {
            this.color = color;
        }

        // Scanline flood fill; every replaced pixel is recorded in filledPoints.
        private void FloodFill(Bitmap bmp, Point pt, int targetColor, int replacementColor) {
            // compareColor never matches 0, so a transparent target has nothing to fill. Filled
            // pixels become 0 as well, so they stop matching, and that is what lets the queue run
            // empty.
            if (targetColor != NONE) {
                // Works on an int copy of the pixels and writes them back once at the end, using
                // the same getIndex layout that redrawCanvas uses on replay.
                int[] pixels = new int[(imageWidth * imageHeight)];
                bmp.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                Queue<Point> q = new LinkedList<>();
                q.add(pt);
                while (q.size() > 0) {
                    Point n = q.poll();
                    // A pixel can be queued more than once. Once it has been filled it no longer
                    // matches, so later copies are skipped here.
                    if (compareColor(pixels[getIndex(n.x, n.y, imageWidth)], targetColor)) {
                        Point e = new Point(n.x + 1, n.y);
                        // Walks left while pixels match and x stays above 0, queueing matching
                        // pixels directly above and below. The walk from e then covers the run to
                        // the right. The pixel a walk stops at is filled only if it matches too,
                        // which only x = 0 on the left can.
                        while (n.x > 0 && compareColor(pixels[getIndex(n.x, n.y, imageWidth)], targetColor)) {
                            pixels[getIndex(n.x, n.y, imageWidth)] = replacementColor;
                            filledPoints.add(new Point(n.x, n.y));
                            if (n.y > 0 && compareColor(pixels[getIndex(n.x, n.y - 1, imageWidth)], targetColor)) {
                                q.add(new Point(n.x, n.y - 1));
                            }
                            if (n.y < imageHeight - 1 && compareColor(pixels[getIndex(n.x, n.y + 1, imageWidth)], targetColor)) {
                                q.add(new Point(n.x, n.y + 1));
                            }
                            n.x--;
                        }
                        if (!(n.y <= 0 || n.y >= imageHeight) && compareColor(pixels[getIndex(n.x, n.y, imageWidth)], targetColor)) {
                            pixels[getIndex(n.x, n.y, imageWidth)] = replacementColor;
                            filledPoints.add(new Point(n.x, n.y));
                        }
                        while (e.x < imageWidth && compareColor(pixels[getIndex(e.x, e.y, imageWidth)], targetColor)) {
                            pixels[getIndex(e.x, e.y, imageWidth)] = replacementColor;
                            filledPoints.add(new Point(e.x, e.y));
                            if (e.y > 0 && compareColor(pixels[getIndex(e.x, e.y - 1, imageWidth)], targetColor)) {
                                q.add(new Point(e.x, e.y - 1));
                            }
                            if (e.y < imageHeight - 1 && compareColor(pixels[getIndex(e.x, e.y + 1, imageWidth)], targetColor)) {
                                q.add(new Point(e.x, e.y + 1));
                            }
                            e.x++;
                        }
                        if (!(e.y <= 0 || e.y >= imageHeight) && e.x < imageWidth && compareColor(pixels[getIndex(e.x, e.y, imageWidth)], targetColor)) {
                            pixels[getIndex(e.x, e.y, imageWidth)] = replacementColor;
                            filledPoints.add(new Point(e.x, e.y));
                        }
                    }
                }
                // Writes the result into the bitmap passed in, which is workBit for a tap fill.
                bmp.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            }
        }

        /**
         * Drops every entry after curIndx from all five lists, then reports the counts. For
         * example, with 4 entries and curIndx 1, a new entry at 2 makes 5 entries and curIndx 2;
         * index 3 is removed twice, leaving 3 entries, undo count 3 and redo count 0.
         */
        private void clearNextChanges() {
            int size = changesIndx.size();
            for (int i = curIndx + 1; size > i; ) {
                changesIndx.remove(i);
                brushIndx.remove(i);
                modeIndx.remove(i);
                vectorPoints.remove(i);
                lassoIndx.remove(i);
                size = changesIndx.size();
            }
            if (undoRedoListener != null) {
                undoRedoListener.enableUndo(true, curIndx + 1);
                undoRedoListener.enableRedo(false, modeIndx.size() - (curIndx + 1));
            }
            if (actionListener != null) {
                actionListener.onActionCompleted(MODE);
            }
        }

        /**
         * Runs in doInBackground. History keeps only the cleared pixel positions; the empty Path
         * and the brush size are stored just to keep the five lists aligned.
         */
        protected Bitmap fillFromTouch(Void... params) {
            if (this.color != 0) {
                this.filledPoints = new Vector<>();
                // This snapshot is what ThresholdFillRunner refills from when the tolerance
                // changes.
                backupBit = workBit.copy(workBit.getConfig(), true);
                // The fill is seeded with the tapped pixel and its own color, so the first pixel
                // always matches unless that color is 0.
                FloodFill(workBit, new Point(point.x, point.y), this.color, NONE);
                changesIndx.add(curIndx + 1, new Path());
                brushIndx.add(curIndx + 1, brushSize);
                modeIndx.add(curIndx + 1, TARGET);
                vectorPoints.add(curIndx + 1, new Vector<>(this.filledPoints));
                lassoIndx.add(curIndx + 1, insidCutEnable);
                curIndx++;
                clearNextChanges();
                // Keeps the next onDraw from painting a leftover currentPath onto the filled
                // image.
                updateOnly = true;
            }
            return null;
        }

        /**
         * Runs on the UI thread after the fill. It closes the dialog and releases the guard so
         * another tap can start a fill.
         */
        protected void finishFill(Bitmap result) {
            pd.dismiss();
            pd = null;
            invalidate();
            isAutoRunning = false;
        }

        /**
         * Two colors match if they are equal or within TOLERANCE on each of red, green and blue;
         * alpha only counts in the equality test. With a tolerance of 30, 0xFF808080 and
         * 0xFF9E8080 differ by 30 in red and match, while 0xFF9F8080 differs by 31 and does not. A
         * value of 0 never matches.
         */
        public boolean compareColor(int a, int b) {
            if (a != NONE && b != NONE) {
                return a == b || (Math.abs(Color.red(a) - Color.red(b)) <= TOLERANCE && Math.abs(Color.green(a) - Color.green(b)) <= TOLERANCE && Math.abs(Color.blue(a) - Color.blue(b)) <= TOLERANCE);
            } else {
                return false;
            }
        }

        /**
         * Shows a modal, non-cancelable dialog on the UI thread before the background work starts.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getContext());
            pd.setMessage(context.getResources().getString(R.string.processing) + "...");
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * Reruns the last tap fill with the current tolerance. It reads from backupBit so an earlier
     * fill result does not limit the new one, and it writes the result into workBit.
     */
    private abstract class ThresholdFillRunner extends AsyncTask<Void, Void, Bitmap> {
        Vector<Point> filledPoints;
        int color;

        public ThresholdFillRunner(int color) {
            this.color = color;
        }

        // Scanline flood fill on the backup bitmap; the result is written to workBit.
        private void FloodFill(Point pt, int targetColor, int replacementColor) {
            if (targetColor != NONE) {
                int[] pixels = new int[(imageWidth * imageHeight)];
                // Starting from the picture before the tap fill lets a lower tolerance give back
                // pixels that a higher one had cleared.
                backupBit.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                Queue<Point> q = new LinkedList<>();
                q.add(pt);
                while (q.size() > 0) {
                    Point n = q.poll();
                    if (compareColor(pixels[getIndex(n.x, n.y, imageWidth)], targetColor)) {
                        Point e = new Point(n.x + 1, n.y);
                        while (n.x > 0 && compareColor(pixels[getIndex(n.x, n.y, imageWidth)], targetColor)) {
                            pixels[getIndex(n.x, n.y, imageWidth)] = replacementColor;
                            filledPoints.add(new Point(n.x, n.y));
                            if (n.y > 0 && compareColor(pixels[getIndex(n.x, n.y - 1, imageWidth)], targetColor)) {
                                q.add(new Point(n.x, n.y - 1));
                            }
                            if (n.y < imageHeight - 1 && compareColor(pixels[getIndex(n.x, n.y + 1, imageWidth)], targetColor)) {
                                q.add(new Point(n.x, n.y + 1));
                            }
                            n.x--;
                        }
                        if (!(n.y <= 0 || n.y >= imageHeight) && compareColor(pixels[getIndex(n.x, n.y, imageWidth)], targetColor)) {
                            pixels[getIndex(n.x, n.y, imageWidth)] = replacementColor;
                            filledPoints.add(new Point(n.x, n.y));
                        }
                        while (e.x < imageWidth && compareColor(pixels[getIndex(e.x, e.y, imageWidth)], targetColor)) {
                            pixels[getIndex(e.x, e.y, imageWidth)] = replacementColor;
                            filledPoints.add(new Point(e.x, e.y));
                            if (e.y > 0 && compareColor(pixels[getIndex(e.x, e.y - 1, imageWidth)], targetColor)) {
                                q.add(new Point(e.x, e.y - 1));
                            }
                            if (e.y < imageHeight - 1 && compareColor(pixels[getIndex(e.x, e.y + 1, imageWidth)], targetColor)) {
                                q.add(new Point(e.x, e.y + 1));
                            }
                            e.x++;
                        }
                        if (!(e.y <= 0 || e.y >= imageHeight) && e.x < imageWidth && compareColor(pixels[getIndex(e.x, e.y, imageWidth)], targetColor)) {
                            pixels[getIndex(e.x, e.y, imageWidth)] = replacementColor;
                            filledPoints.add(new Point(e.x, e.y));
                        }
                    }
                }
                // Replaces all of workBit with backupBit plus this fill.
                workBit.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            }
        }

        /**
         * Same trim as the tap runner's version, but this one does not notify actionListener.
         */
        private void clearNextChanges() {
            int size = changesIndx.size();
            for (int i = curIndx + 1; size > i; ) {
                changesIndx.remove(i);
                brushIndx.remove(i);
                modeIndx.remove(i);
                vectorPoints.remove(i);
                lassoIndx.remove(i);
                size = changesIndx.size();
            }
            if (undoRedoListener != null) {
                undoRedoListener.enableUndo(true, curIndx + 1);
                undoRedoListener.enableRedo(false, modeIndx.size() - (curIndx + 1));
            }
        }

        /**
         * If the newest entry is a fill and no redo steps follow it, its point list is replaced,
         * so adjusting the tolerance stays one undo step. Otherwise a new entry is added as in
         * fillFromTouch.
         */
        protected Bitmap refillWithThreshold(Void... params) {
            if (this.color != 0) {
                this.filledPoints = new Vector<>();
                FloodFill(new Point(point.x, point.y), this.color, NONE);
                // With no history yet, modeIndx.get(curIndx) would be called with -1, so this case
                // is handled first.
                if (curIndx < 0) {
                    changesIndx.add(curIndx + 1, new Path());
                    brushIndx.add(curIndx + 1, brushSize);
                    modeIndx.add(curIndx + 1, TARGET);
                    vectorPoints.add(curIndx + 1, new Vector<>(this.filledPoints));
                    lassoIndx.add(curIndx + 1, insidCutEnable);
                    curIndx++;
                    clearNextChanges();
                } else if (modeIndx.get(curIndx) == TARGET && curIndx == modeIndx.size() - 1) {
                    vectorPoints.set(curIndx, new Vector<>(this.filledPoints));
                } else {
                    changesIndx.add(curIndx + 1, new Path());
                    brushIndx.add(curIndx + 1, brushSize);
                    modeIndx.add(curIndx + 1, TARGET);
                    vectorPoints.add(curIndx + 1, new Vector<>(this.filledPoints));
                    lassoIndx.add(curIndx + 1, insidCutEnable);
                    curIndx++;
                    clearNextChanges();
                }
            }
            return null;
        }

        /**
         * Closes the dialog and releases the guard; pd keeps its reference here.
         */
        protected void finishRefill(Bitmap result) {
            pd.dismiss();
            invalidate();
            isAutoRunning = false;
        }

        public boolean compareColor(int a, int b) {
            if (a != NONE && b != NONE) {
                return a == b || (Math.abs(Color.red(a) - Color.red(b)) <= TOLERANCE && Math.abs(Color.green(a) - Color.green(b)) <= TOLERANCE && Math.abs(Color.blue(a) - Color.blue(b)) <= TOLERANCE);
            } else {
                return false;
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getContext());
            pd.setMessage(context.getResources().getString(R.string.processing) + "...");
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * count is the number of available steps: curIndx + 1 for undo, and the entries after curIndx
     * for redo.
     */
    public interface UndoRedoListener {
        void enableRedo(boolean enable, int count);

        void enableUndo(boolean enable, int count);
    }

    private class TransformInfo {
        public float deltaAngle;
        public float deltaScale;
        public float deltaX;
        public float deltaY;
        public float maximumScale;
        public float minimumScale;
        public float pivotX;
        public float pivotY;

        private TransformInfo() {
        }
    }

    class ThresholdFillTask extends ThresholdFillRunner {
        ThresholdFillTask(int color) {
            super(color);
        }

        /**
         * Background work, which runs the threshold refill.
         */
        protected Bitmap doInBackground(Void... params) {
            return refillWithThreshold(params);
        }

        protected void onPostExecute(Bitmap result) {
            finishRefill(result);
        }
    }

    class TargetFillTask extends TargetFillRunner {
        TargetFillTask(int color) {
            super(color);
        }

        /**
         * Background work, which runs the tap fill.
         */
        protected Bitmap doInBackground(Void... params) {
            return fillFromTouch(params);
        }

        protected void onPostExecute(Bitmap result) {
            finishFill(result);
        }
    }

    /**
     * Connected to the undo button by the full constructor.
     */
    class UndoClickListener implements View.OnClickListener {
        UndoClickListener() {
        }

        public void onClick(View v) {
            CanvasView.this.undoChange();
        }
    }

    /**
     * Connected to the redo button by the full constructor.
     */
    class RedoClickListener implements View.OnClickListener {
        RedoClickListener() {
        }

        public void onClick(View v) {
            CanvasView.this.redoChange();
        }
    }

    /**
     * Converts a screen-sized value to bitmap pixels at the current zoom; 100 at scale 2 gives 50.
     */
    public float updatebrushsize(int size, float factor) {
        return size / factor;
    }

    /**
     * Row y starts at y * w. For w = 100, the point (5, 3) gives 305 and (5, 0) gives 5. Both the
     * fill and the replay use this, so recorded points and the pixels they clear agree.
     */
    public int getIndex(int x, int y, int w) {
        return (y * w) + x;
    }

    /**
     * Used when the view is inflated from a layout, with no seek bars or buttons. setImageBitmap
     * must run before touches arrive, because onTouch reads workBit and drawCanvas.
     */
    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CanvasView(Context context, Bitmap bitmap, SeekBar seekBarBrushSize, SeekBar seekBarOffset, LinearLayout undoBtn, LinearLayout redoBtn) {
        super(context);
        // Runs before initPaint, so orgBit, workBit and the touch listener are in place first.
        setImageBitmap(bitmap);
        // Progress is set while brushSize is still 50 dp, before initPaint converts it. It is also
        // set before the listener is attached, so it does not trigger a redraw.
        seekBarBrushSize.setProgress(this.brushSize);
        initPaint(context);
        undoBtn.setOnClickListener(new UndoClickListener());
        redoBtn.setOnClickListener(new RedoClickListener());
        seekBarBrushSize.setOnSeekBarChangeListener(new BrushSizeSeekBarListener());
        seekBarOffset.setOnSeekBarChangeListener(new OffsetSeekBarListener());
    }

    /**
     * Maps the delta through the view's matrix and adds it to the translation, so a move in the
     * view's own rotated and scaled frame becomes the matching move in the parent.
     */
    private static void adjustTranslation(View view, float deltaX, float deltaY) {
        float[] deltaVector = new float[]{deltaX, deltaY};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    /**
     * Changes the pivot without moving the view on screen. It measures where the local origin
     * lands before and after the change, then subtracts that shift from the translation.
     */
    private static void computeRenderOffset(View view, float pivotX, float pivotY) {
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            float[] prevPoint = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(prevPoint);
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            float[] currPoint = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(currPoint);
            float offsetY = currPoint[1] - prevPoint[1];
            view.setTranslationX(view.getTranslationX() - (currPoint[0] - prevPoint[0]));
            view.setTranslationY(view.getTranslationY() - offsetY);
        }
    }

    /**
     * Leaving fill mode frees backupBit, which also stops updateThreshHold from doing anything.
     * Leaving lasso mode drops any pending path and its backup.
     */
    public void setMODE(int mode) {
        this.MODE = mode;
        if (mode != this.TARGET && this.backupBit != null) {
            this.backupBit.recycle();
            this.backupBit = null;
        }
        if (mode != this.LASSO) {
            this.drawOnLasso = true;
            this.drawLasso = false;
            if (this.lassoBackup != null) {
                this.lassoBackup.recycle();
                this.lassoBackup = null;
            }
        }
    }

    /**
     * Sets brushSize from 50 dp to pixels and keeps that value in brushSize1 for later rescaling;
     * the fill cursor is set to 50 dp.
     */
    private void initPaint(Context context) {
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.brushSize = ImageUtils.dpToPx(getContext(), this.brushSize);
        this.brushSize1 = this.brushSize;
        this.targetBrushSize = ImageUtils.dpToPx(getContext(), 50);
        this.targetBrushSize1 = ImageUtils.dpToPx(getContext(), 50);
        this.brushPaint.setAlpha(0);
        this.brushPaint.setColor(Color.TRANSPARENT);
        this.brushPaint.setStyle(Style.STROKE);
        this.brushPaint.setStrokeJoin(Join.ROUND);
        this.brushPaint.setStrokeCap(Cap.ROUND);
        this.brushPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        this.brushPaint.setAntiAlias(true);
        this.brushPaint.setStrokeWidth(updatebrushsize(this.brushSize1, this.scale));
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(Color.RED);
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStyle(Style.STROKE);
        this.circlePaint.setStrokeJoin(Join.MITER);
        this.circlePaint.setStrokeWidth(updatebrushsize(this.strokeWidthPx, this.scale));
        this.lassoPaint = new Paint();
        this.lassoPaint.setAntiAlias(true);
        this.lassoPaint.setColor(Color.RED);
        this.lassoPaint.setAntiAlias(true);
        this.lassoPaint.setStyle(Style.STROKE);
        this.lassoPaint.setStrokeJoin(Join.MITER);
        this.lassoPaint.setStrokeWidth(updatebrushsize(this.strokeWidthPx, this.scale));
        // Dashes 10 pixels on and 20 off.
        this.lassoPaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 0.0f));
    }

    /**
     * Returns a mutable copy, so the caller keeps it after workBit is replaced by the next
     * setImageBitmap.
     */
    public Bitmap getFinalBitmap() {
        return this.workBit.copy(this.workBit.getConfig(), true);
    }

    /**
     * Rebuilds workBit from orgBit and replays history up to curIndx.
     */
    public void makeBlur() {
        setImageBitmap(this.orgBit);
        redrawCanvas();
    }

    public void setUndoRedoListener(UndoRedoListener undoRedoListener) {
        this.undoRedoListener = undoRedoListener;
    }

    /**
     * Takes effect on the next compareColor call; updateThreshHold reruns the last fill with it.
     */
    public void setThreshold(int value) {
        this.TOLERANCE = value;
    }

    /**
     * Value is in dp. If dpToPx gives 80 and scale is 2, brushSize1 is 80 and brushSize is 40.
     */
    public void setRadius(int value) {
        this.brushSize1 = ImageUtils.dpToPx(getContext(), value);
        this.brushSize = (int) updatebrushsize(this.brushSize1, this.scale);
        this.updateOnly = true;
    }

    /**
     * Value is in dp and is divided by scale; offset1 keeps the raw value.
     */
    public void setOffset(int value) {
        this.offset1 = value;
        this.offset = (int) updatebrushsize(ImageUtils.dpToPx(this.context, value), this.scale);
        this.updateOnly = true;
    }

    /**
     * Only the brush and the fill cursor are rescaled here; offset keeps its last value.
     */
    public void updateOnScale(float scale) {
        this.scale = scale;
        this.brushSize = (int) updatebrushsize(this.brushSize1, scale);
        this.targetBrushSize = (int) updatebrushsize(this.targetBrushSize1, scale);
    }

    public boolean isTouchEnable() {
        return this.isSelected;
    }

    /**
     * Applies the lasso cut. The first call after a new path records a history entry. Later calls
     * restore lassoBackup and cut again with the chosen side, changing that entry's flag in place.
     */
    public void enableInsideCut(boolean enable) {
        this.insidCutEnable = enable;
        if (!this.drawLasso) {
            Toast.makeText(this.context, this.context.getResources().getString(R.string.warn_draw_path), Toast.LENGTH_SHORT).show();
        } else if (this.isNewPath) {
            // Snapshot before the cut, so a later toggle starts from the uncut picture.
            this.lassoBackup = this.workBit.copy(this.workBit.getConfig(), true);
            drawLassoPath(this.lassoPath, this.insidCutEnable);
            this.changesIndx.add(this.curIndx + 1, new Path(this.lassoPath));
            this.brushIndx.add(this.curIndx + 1, this.brushSize);
            this.modeIndx.add(this.curIndx + 1, this.MODE);
            this.vectorPoints.add(this.curIndx + 1, null);
            this.lassoIndx.add(this.curIndx + 1, this.insidCutEnable);
            this.curIndx++;
            clearNextChanges();
            invalidate();
            this.isNewPath = false;
        } else {
            // setImageBitmap makes a new workBit drawn from lassoBackup; orgBit stays as it is.
            setImageBitmap(this.lassoBackup);
            drawLassoPath(this.lassoPath, this.insidCutEnable);
            // Relies on curIndx still pointing at the lasso entry that the first call added.
            this.lassoIndx.set(this.curIndx, this.insidCutEnable);
        }
    }

    /**
     * Makes a new workBit the size of bm and draws bm into it, so edits go to workBit rather than
     * to the bitmap passed in. A null bitmap is ignored.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            // Only the first bitmap becomes orgBit; later calls, including replays with orgBit
            // itself and toggles with lassoBackup, leave it unchanged.
            if (this.orgBit == null) {
                this.orgBit = bm.copy(bm.getConfig(), true);
            }
            this.shownBitmap = this.orgBit;
            this.imageWidth = bm.getWidth();
            this.imageHeight = bm.getHeight();
            this.workBit = Bitmap.createBitmap(this.imageWidth, this.imageHeight, bm.getConfig());
            this.drawCanvas = new Canvas();
            this.drawCanvas.setBitmap(this.workBit);
            this.drawCanvas.drawBitmap(bm, 0.0f, 0.0f, null);
            // Attaches the touch listener again if touch is enabled.
            if (this.isSelected) {
                enableTouchClear(this.isSelected);
            }
            super.setImageBitmap(this.workBit);
        }
    }

    public void enableTouchClear(boolean enable) {
        this.isSelected = enable;
        if (enable) {
            setOnTouchListener(this);
        } else {
            setOnTouchListener(null);
        }
    }

    /**
     * Paints a pending stroke into workBit, then draws the cursor for the current mode over the
     * image.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.drawCanvas != null) {
            // Painting happens only when isTouched is true and updateOnly is false.
            if (!(this.updateOnly || !this.isTouched)) {
                // A fresh paint for the mode, so ERASE clears pixels and REDRAW paints orgBit
                // back.
                this.brushPaint = getPaintByMode(this.MODE, this.brushSize);
                if (this.currentPath != null) {
                    this.drawCanvas.drawPath(this.currentPath, this.brushPaint);
                }
                this.isTouched = false;
            }
            if (this.MODE == this.TARGET) {
                this.markerPaint = new Paint();
                this.markerPaint.setColor(Color.RED);
                this.circlePaint.setStrokeWidth(updatebrushsize(this.strokeWidthPx, this.scale));
                // A circle of targetBrushSize at the cursor, a 7 dp dot at the finger (offset
                // below the cursor), and a crosshair across the circle.
                canvas.drawCircle(this.touchX, this.touchY, this.targetBrushSize / 2, this.circlePaint);
                canvas.drawCircle(this.touchX, this.touchY + this.offset, updatebrushsize(ImageUtils.dpToPx(getContext(), 7), this.scale), this.markerPaint);
                this.markerPaint.setStrokeWidth(updatebrushsize(ImageUtils.dpToPx(getContext(), 1), this.scale));
                canvas.drawLine(this.touchX - this.targetBrushSize / 2, this.touchY, this.touchX + this.targetBrushSize / 2, this.touchY, this.markerPaint);
                canvas.drawLine(this.touchX, this.touchY - this.targetBrushSize / 2, this.touchX, this.touchY + this.targetBrushSize / 2, this.markerPaint);
                this.drawOnLasso = true;
            }
            if (this.MODE == this.LASSO) {
                this.markerPaint = new Paint();
                this.markerPaint.setColor(Color.RED);
                this.circlePaint.setStrokeWidth(updatebrushsize(this.strokeWidthPx, this.scale));
                canvas.drawCircle(this.touchX, this.touchY, this.targetBrushSize / 2, this.circlePaint);
                canvas.drawCircle(this.touchX, this.touchY + this.offset, updatebrushsize(ImageUtils.dpToPx(getContext(), 7), this.scale), this.markerPaint);
                this.markerPaint.setStrokeWidth(updatebrushsize(ImageUtils.dpToPx(getContext(), 1), this.scale));
                canvas.drawLine(this.touchX - this.targetBrushSize / 2, this.touchY, this.touchX + this.targetBrushSize / 2, this.touchY, this.markerPaint);
                canvas.drawLine(this.touchX, this.touchY - this.targetBrushSize / 2, this.touchX, this.touchY + this.targetBrushSize / 2, this.markerPaint);
                if (!this.drawOnLasso) {
                    this.lassoPaint.setStrokeWidth(updatebrushsize(this.strokeWidthPx, this.scale));
                    canvas.drawPath(this.lassoPath, this.lassoPaint);
                }
            }
            if (this.MODE == this.ERASE || this.MODE == this.REDRAW) {
                this.markerPaint = new Paint();
                this.markerPaint.setColor(Color.RED);
                this.circlePaint.setStrokeWidth(updatebrushsize(this.strokeWidthPx, this.scale));
                // In stroke modes the circle shows the brush width; there is no crosshair.
                canvas.drawCircle(this.touchX, this.touchY, this.brushSize / 2, this.circlePaint);
                canvas.drawCircle(this.touchX, this.touchY + this.offset, updatebrushsize(ImageUtils.dpToPx(getContext(), 7), this.scale), this.markerPaint);
            }
            // Clears the skip flag so the next draw after a touch paints the stroke.
            this.updateOnly = false;
        }
    }

    public int getOffset() {
        return this.offset1;
    }

    /**
     * Returns 0, the same value as NONE, when no edit is applied.
     */
    public int getLastChangeMode() {
        if (this.curIndx < 0) {
            return 0;
        }
        return this.modeIndx.get(this.curIndx);
    }

    /**
     * Events with more than one pointer are ignored but still consumed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (event.getPointerCount() == 1) {
            // Reported for every single-pointer event, before the mode handling.
            if (this.actionListener != null) {
                this.actionListener.onAction(event.getAction());
            }
            if (this.MODE == this.TARGET) {
                this.drawOnLasso = false;
                this.touchX = event.getX();
                // The cursor sits offset pixels above the finger, so the finger does not hide the
                // target.
                this.touchY = event.getY() - this.offset;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Taps outside the bitmap are ignored. View coordinates are used as bitmap
                        // coordinates directly.
                        if (this.touchX >= 0.0f && this.touchY >= 0.0f && this.touchX < this.workBit.getWidth() && this.touchY < this.workBit.getHeight()) {
                            this.point = new Point((int) this.touchX, (int) this.touchY);
                            selectedColor = this.workBit.getPixel((int) this.touchX, (int) this.touchY);
                            // A tap made while a fill is running is dropped.
                            if (!this.isAutoRunning) {
                                this.isAutoRunning = true;
                                new TargetFillTask(selectedColor).execute();
                            }
                        }
                        invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        invalidate();
                        break;
                }
            }
            if (this.MODE == this.LASSO) {
                this.touchX = event.getX();
                this.touchY = event.getY() - this.offset;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        this.isNewPath = true;
                        this.drawOnLasso = false;
                        this.startX = this.touchX;
                        this.startY = this.touchY;
                        // Each gesture starts a new path, so an earlier lasso is replaced.
                        this.lassoPath = new Path();
                        this.lassoPath.moveTo(this.touchX, this.touchY);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        this.lassoPath.lineTo(this.touchX, this.touchY);
                        // Closes the path back to its starting point, so the cut covers the area
                        // it encloses.
                        this.lassoPath.lineTo(this.startX, this.startY);
                        this.drawLasso = true;
                        invalidate();
                        if (this.actionListener != null) {
                            // 5 marks a closed lasso path; the mode codes are 1 to 4.
                            this.actionListener.onActionCompleted(5);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        this.lassoPath.lineTo(this.touchX, this.touchY);
                        invalidate();
                        break;
                    // Lasso events other than down, up and move are left unconsumed.
                    default:
                        return false;
                }
            }
            if (this.MODE == this.ERASE || this.MODE == this.REDRAW) {
                this.touchX = event.getX();
                this.touchY = event.getY() - this.offset;
                // Tells the next onDraw to paint currentPath into workBit.
                this.isTouched = true;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        this.brushPaint.setStrokeWidth(this.brushSize);
                        setImageBitmap(this.orgBit);
                        // Replays history so the new stroke is drawn over the current state, not
                        // over the bare original. Each later event of the stroke starts again from
                        // that state, so the stroke is drawn onto it once.
                        redrawCanvas();
                        this.strokeBackup = this.workBit.copy(this.workBit.getConfig(), true);
                        this.currentPath.moveTo(this.touchX, this.touchY);
                        this.tracePath.moveTo(this.touchX, this.touchY);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (this.currentPath != null) {
                            restoreStrokeStart();
                            this.tracePath.lineTo(this.touchX, this.touchY);
                            this.currentPath.lineTo(this.touchX, this.touchY);
                            invalidate();
                            // Stores a copy, because redrawCanvas resets currentPath and the next
                            // stroke reuses it.
                            this.changesIndx.add(this.curIndx + 1, new Path(this.currentPath));
                            this.brushIndx.add(this.curIndx + 1, this.brushSize);
                            this.modeIndx.add(this.curIndx + 1, this.MODE);
                            this.vectorPoints.add(this.curIndx + 1, null);
                            this.lassoIndx.add(this.curIndx + 1, this.insidCutEnable);
                            this.changed = true;
                            this.curIndx++;
                            clearNextChanges();
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (this.currentPath != null) {
                            restoreStrokeStart();
                            this.tracePath.lineTo(this.touchX, this.touchY);
                            this.currentPath.lineTo(this.touchX, this.touchY);
                            invalidate();
                            this.moved = true;
                            break;
                        }
                        break;
                    default:
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Inside: a transparent paint with SRC_IN clears the pixels under the path. Outside: workBit
     * is copied and cleared, the path is drawn opaque as a mask, and the copy is drawn back with
     * SRC_IN, so only the pixels inside the path remain.
     */
    private void drawLassoPath(Path lassoPath, boolean drawInside) {
        if (drawInside) {
            Paint backPaint = new Paint();
            backPaint.setAntiAlias(true);
            backPaint.setColor(Color.TRANSPARENT);
            backPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            this.drawCanvas.drawPath(lassoPath, backPaint);
        } else {
            Bitmap b = this.workBit.copy(this.workBit.getConfig(), true);
            new Canvas(b).drawBitmap(this.workBit, 0.0f, 0.0f, null);
            this.drawCanvas.drawColor(NONE, Mode.CLEAR);
            Paint backPaint1 = new Paint();
            backPaint1.setAntiAlias(true);
            this.drawCanvas.drawPath(lassoPath, backPaint1);
            backPaint1.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            this.drawCanvas.drawBitmap(b, 0.0f, 0.0f, backPaint1);
            b.recycle();
        }
        // Hides the dashed lasso outline once the cut is drawn.
        this.drawOnLasso = true;
    }

    /**
     * Puts workBit back, in place, to the picture as it stood when the stroke's finger went down.
     */
    private void restoreStrokeStart() {
        if (this.strokeBackup != null) {
            this.drawCanvas.drawColor(NONE, Mode.CLEAR);
            this.drawCanvas.drawBitmap(this.strokeBackup, 0.0f, 0.0f, null);
        }
    }

    /**
     * Order matters: workBit is reset from orgBit before curIndx drops, then entries 0 to curIndx
     * are replayed. With 3 entries and curIndx 2, undo leaves curIndx at 1, replays entries 0 and
     * 1, and reports undo 2 and redo 1. With curIndx at -1, only the reset happens.
     */
    public void undoChange() {
        this.drawLasso = false;
        setImageBitmap(this.orgBit);
        if (this.curIndx >= 0) {
            this.curIndx--;
            redrawCanvas();
            if (this.undoRedoListener != null) {
                this.undoRedoListener.enableUndo(true, this.curIndx + 1);
                this.undoRedoListener.enableRedo(true, this.modeIndx.size() - (this.curIndx + 1));
            }
            if (this.curIndx < 0 && this.undoRedoListener != null) {
                // After the last undo, the undo count is 0 and undo is turned off.
                this.undoRedoListener.enableUndo(false, this.curIndx + 1);
            }
        }
    }

    /**
     * With 3 entries and curIndx 1, redo sets curIndx to 2 and replays all three entries, then
     * turns redo off with a count of 0.
     */
    public void redoChange() {
        this.drawLasso = false;
        if (this.curIndx + 1 < this.changesIndx.size()) {
            setImageBitmap(this.orgBit);
            this.curIndx++;
            redrawCanvas();
            if (this.undoRedoListener != null) {
                this.undoRedoListener.enableUndo(true, this.curIndx + 1);
                this.undoRedoListener.enableRedo(true, this.modeIndx.size() - (this.curIndx + 1));
            }
            if (this.curIndx + 1 >= this.changesIndx.size() && this.undoRedoListener != null) {
                this.undoRedoListener.enableRedo(false, this.modeIndx.size() - (this.curIndx + 1));
            }
        }
    }

    /**
     * Expects workBit to already hold orgBit, because entries are applied on top of whatever it
     * holds. Fill entries clear their recorded pixels directly, so the replay does not depend on
     * tolerance or on the image at replay time.
     */
    private void redrawCanvas() {
        this.currentPath.reset();
        int i = 0;
        while (i <= this.curIndx) {
            if (this.modeIndx.get(i) == this.ERASE || this.modeIndx.get(i) == this.REDRAW) {
                // currentPath stays empty after the reset, so the next stroke's path holds that
                // stroke alone.
                this.brushPaint = getPaintByMode(this.modeIndx.get(i), this.brushIndx.get(i));
                this.drawCanvas.drawPath(this.changesIndx.get(i), this.brushPaint);
            }
            if (this.modeIndx.get(i) == this.TARGET) {
                Vector<Point> temPoints = this.vectorPoints.get(i);
                // Each fill entry reads and writes the whole pixel array, so the strokes and cuts
                // before it are already in workBit.
                int pixels[] = new int[(this.imageWidth * this.imageHeight)];
                this.workBit.getPixels(pixels, 0, this.imageWidth, 0, 0, this.imageWidth, this.imageHeight);
                for (int j = 0; j < temPoints.size(); j++) {
                    Point temPoint = temPoints.get(j);
                    pixels[getIndex(temPoint.x, temPoint.y, this.imageWidth)] = 0;
                }
                this.workBit.setPixels(pixels, 0, this.imageWidth, 0, 0, this.imageWidth, this.imageHeight);
            }
            if (this.modeIndx.get(i) == this.LASSO) {
                drawLassoPath(new Path(this.changesIndx.get(i)), this.lassoIndx.get(i));
            }
            i++;
        }
    }

    /**
     * Runs only after a tap fill has made backupBit and while no fill is running; it uses the
     * color of the last tap.
     */
    public void updateThreshHold() {
        if (this.backupBit != null && !this.isAutoRunning) {
            this.isAutoRunning = true;
            new ThresholdFillTask(selectedColor).execute();
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A blur radius of 20 softens stroke edges. ERASE clears to transparent. REDRAW paints orgBit
     * through a repeating shader at the same positions, so strokes bring back the original pixels.
     * The paint is also kept in brushPaint.
     */
    private Paint getPaintByMode(int mode, int brush) {
        this.brushPaint = new Paint();
        this.brushPaint.setAlpha(0);
        this.brushPaint.setStyle(Style.STROKE);
        this.brushPaint.setStrokeJoin(Join.ROUND);
        this.brushPaint.setStrokeCap(Cap.ROUND);
        this.brushPaint.setAntiAlias(true);
        this.brushPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
        this.brushPaint.setStrokeWidth(brush);
        if (mode == this.ERASE) {
            this.brushPaint.setColor(Color.TRANSPARENT);
            this.brushPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        }
        if (mode == this.REDRAW) {
            this.brushPaint.setColor(Color.WHITE);
            this.brushPaint.setShader(new BitmapShader(this.orgBit, TileMode.REPEAT, TileMode.REPEAT));
        }
        return this.brushPaint;
    }

    /**
     * Same trim as in the fill runners, used after strokes and lasso cuts; it reports MODE to
     * actionListener.
     */
    private void clearNextChanges() {
        int size = this.changesIndx.size();
        for (int i = this.curIndx + 1; size > i; ) {
            this.changesIndx.remove(i);
            this.brushIndx.remove(i);
            this.modeIndx.remove(i);
            this.vectorPoints.remove(i);
            this.lassoIndx.remove(i);
            size = this.changesIndx.size();
        }
        if (this.undoRedoListener != null) {
            this.undoRedoListener.enableUndo(true, this.curIndx + 1);
            this.undoRedoListener.enableRedo(false, this.modeIndx.size() - (this.curIndx + 1));
        }
        if (this.actionListener != null) {
            this.actionListener.onActionCompleted(this.MODE);
        }
    }
}
