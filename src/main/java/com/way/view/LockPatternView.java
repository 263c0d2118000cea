/*
 * Draws a 3x3 dot grid and turns a touch stroke into an ordered list of cells. Touch points are
 * mapped to cells by hitIndex and detectAndAddHit, which keep mPattern and mDrawLookup in step.
 * The listener hears when the stroke starts, each added cell, the finished pattern on lift and a
 * clear on cancel. onMeasure sizes the view by the aspect attribute. onDraw paints lines, rings,
 * dots and arrows from the same state, using the red attributes while the display mode is Wrong.
 * The owner resets the grid with clearPattern or marks a result with setDisplayMode.
 */
package com.way.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.jaltetor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid on which the user draws a gesture pattern. Colours come from the LockPatternView
 * attrs: line (the drawn line), btnNormal/btnTouched (dot of a free/chosen cell), circleNormal/
 * circleGreen/circleRed (ring of a free cell, a chosen cell, a chosen cell shown as wrong),
 * arrowGreenUp/arrowRedUp (arrow from a chosen cell to the next). aspect keeps the grid square.
 */
public class LockPatternView extends View {

	/** A cell of the grid; the 9 instances are shared, so cells compare by identity. */
	public static class Cell {
		/**
		 * Built once in the static block, so Cell.of always returns the same object for a
		 * position, and List.equals on patterns works by identity.
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/**
		 * Row and column must be 0 to 2, otherwise the array lookup throws.
		 */
		public static Cell of(int row, int column) {
			return sCells[row][column];
		}
	}

	/** How a finished pattern is shown. */
	public enum DisplayMode {
		Correct, Wrong
	}

	/**
	 * Order within a stroke: the first onPatternCellAdded comes before onPatternStart, because the
	 * cell is added first. Every list handed over is a fresh copy.
	 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	// values of the aspect enum in app_attrs.xml
	private static final int ASPECT_SQUARE = 0;
	private static final int ASPECT_LOCK_WIDTH = 1;
	private static final int ASPECT_LOCK_HEIGHT = 2;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mArrow = new Path();
	/**
	 * Chosen cells in drawing order. The owner only ever sees copies of this list.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * Mirrors membership of mPattern by [row][column]. Both are always changed together in
	 * addCellToPattern and clearPattern.
	 */
	private final boolean[][] mDrawLookup = new boolean[3][3];
	private OnPatternListener mOnPatternListener;
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mPatternInProgress = false;
	private boolean mTactileFeedbackEnabled = true;
	/**
	 * Last touch point, the loose end of the line drawn from the last chosen cell.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private final int mAspect;
	private final int mLineColor, mBtnNormal, mBtnTouched;
	private final int mCircleNormal, mCircleGreen, mCircleRed, mArrowGreen, mArrowRed;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Any colour missing from the XML falls back to the literal default. The TypedArray is
		// recycled once all values have been read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
		mAspect = a.getInt(R.styleable.LockPatternView_aspect, ASPECT_SQUARE);
		mLineColor = a.getColor(R.styleable.LockPatternView_line, 0xFF3F9CE8);
		mBtnNormal = a.getColor(R.styleable.LockPatternView_btnNormal, 0xFFFFFFFF);
		mBtnTouched = a.getColor(R.styleable.LockPatternView_btnTouched, 0xFF3F9CE8);
		mCircleNormal = a.getColor(R.styleable.LockPatternView_circleNormal, 0x66FFFFFF);
		mCircleGreen = a.getColor(R.styleable.LockPatternView_circleGreen, 0xFF3F9CE8);
		mCircleRed = a.getColor(R.styleable.LockPatternView_circleRed, 0xFFE84D3F);
		mArrowGreen = a.getColor(R.styleable.LockPatternView_arrowGreenUp, 0xFF3F9CE8);
		mArrowRed = a.getColor(R.styleable.LockPatternView_arrowRedUp, 0xFFE84D3F);
		a.recycle();
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		mTactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	/**
	 * Does not call the listener; only a cancel raises onPatternCleared.
	 */
	public void clearPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mDrawLookup[i][j] = false;
			}
		}
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the sizes from the specs regardless of the spec mode. Example: 1080x1500 gives
		// 1080x1080 when square, 1080x1080 with ASPECT_LOCK_WIDTH and 1080x1500 with
		// ASPECT_LOCK_HEIGHT. Any other aspect value keeps both sizes.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (mAspect) {
		case ASPECT_SQUARE:
			width = height = Math.min(width, height);
			break;
		case ASPECT_LOCK_WIDTH:
			height = Math.min(width, height);
			break;
		case ASPECT_LOCK_HEIGHT:
			width = Math.min(width, height);
			break;
		}
		setMeasuredDimension(width, height);
	}

	private float squareWidth() {
		// Example: a 900 px width with 30 px padding on each side gives squares 280 px wide.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float squareHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		// With those numbers, column 1 centres at 30 + 280 + 140 = 450.
		return getPaddingLeft() + column * squareWidth() + squareWidth() / 2f;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * squareHeight() + squareHeight() / 2f;
	}

	/** Index of the row/column whose hit band (the middle 60% of the square) holds v, or -1. */
	private static int hitIndex(float v, float start, float size) {
		// Example: size 280 and start 30 give hitSize 168. The band of index 0 is then 86 to 254,
		// so a touch at 260 falls in the gap and returns -1, which lets a stroke pass between
		// dots.
		float hitSize = size * 0.6f;
		for (int i = 0; i < 3; i++) {
			float from = start + i * size + (size - hitSize) / 2f;
			if (v >= from && v <= from + hitSize) {
				return i;
			}
		}
		return -1;
	}

	/** Adds the free cell under (x, y), first adding a free cell it jumped over in a line. */
	private Cell detectAndAddHit(float x, float y) {
		int row = hitIndex(y, getPaddingTop(), squareHeight());
		int column = hitIndex(x, getPaddingLeft(), squareWidth());
		// Already chosen cells are ignored, so each cell enters the pattern at most once per
		// stroke.
		if (row < 0 || column < 0 || mDrawLookup[row][column]) {
			return null;
		}
		Cell cell = Cell.of(row, column);
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = row - last.row;
			int dColumn = column - last.column;
			// Both steps are even only when a single cell lies exactly between: (0,0) to (2,2)
			// adds (1,1) first, (0,0) to (0,2) adds (0,1), and (0,0) to (1,2) adds nothing. A step
			// of 0 and 0 cannot occur, because the new cell is free and the last one is chosen.
			if (dRow % 2 == 0 && dColumn % 2 == 0) {
				Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
				if (!mDrawLookup[middle.row][middle.column]) {
					addCellToPattern(middle);
				}
			}
		}
		addCellToPattern(cell);
		if (mTactileFeedbackEnabled) {
			// The flags make the vibration happen even when the view or the system has haptic
			// feedback switched off.
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
							| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		return cell;
	}

	private void addCellToPattern(Cell cell) {
		mDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	private void startPattern() {
		// Resetting to Correct stops a stroke from being drawn red after an earlier Wrong result.
		mPatternInProgress = true;
		mPatternDisplayMode = DisplayMode.Correct;
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternStart();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view does not consume touches, so they go on to its parents.
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every press starts from an empty grid. If the press misses every dot, the stroke can
			// still start later on a MOVE.
			clearPattern();
			if (detectAndAddHit(x, y) != null) {
				startPattern();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// a fast stroke may cross a cell between two reported points
			for (int i = 0; i < event.getHistorySize(); i++) {
				// The in-progress check makes onPatternStart fire once per stroke, whichever event
				// reached the first cell.
				if (detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i)) != null
						&& !mPatternInProgress) {
					startPattern();
				}
			}
			if (detectAndAddHit(x, y) != null && !mPatternInProgress) {
				startPattern();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The pattern stays drawn after the lift until the owner or the next press clears it.
			// A stroke that hit no cell reports nothing.
			if (!mPattern.isEmpty()) {
				mPatternInProgress = false;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel wipes the stroke only while one is in progress, so a finished pattern
			// survives a cancel.
			if (mPatternInProgress) {
				mPatternInProgress = false;
				clearPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
			}
			break;
		default:
			// Other actions are not consumed and cause no redraw.
			return false;
		}
		mInProgressX = x;
		mInProgressY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: 280x280 squares give a ring radius of 98 and a line stroke of about 14.7. The
		// lines are drawn before the circles, so the dots cover their ends.
		float radius = Math.min(squareWidth(), squareHeight()) * 0.35f;
		boolean wrong = mPatternDisplayMode == DisplayMode.Wrong;

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(radius * 0.15f);
		mPaint.setColor(wrong ? mCircleRed : mLineColor);
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1), b = mPattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPaint);
		}
		// While the finger is down, a line also runs from the last cell to the current touch
		// point.
		if (mPatternInProgress && !mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), mInProgressX, mInProgressY, mPaint);
		}

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean chosen = mDrawLookup[row][column];
				float cx = centerX(column), cy = centerY(row);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(radius * 0.08f);
				// Free rings use the normal colour. Chosen rings use red in Wrong mode and green
				// otherwise. Dots depend only on whether the cell is chosen.
				mPaint.setColor(!chosen ? mCircleNormal : wrong ? mCircleRed : mCircleGreen);
				canvas.drawCircle(cx, cy, radius, mPaint);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(chosen ? mBtnTouched : mBtnNormal);
				canvas.drawCircle(cx, cy, radius * 0.3f, mPaint);
			}
		}

		// an arrow inside each chosen cell, pointing to the next one
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(wrong ? mArrowRed : mArrowGreen);
		mArrow.reset();
		// The triangle points along the positive x axis: its tip is at 0.8 r and its base at 0.55
		// r with a half-width of 0.18 r. Rotating it by the angle to the next centre turns it
		// toward that cell, for example by 90 degrees for the cell directly below.
		mArrow.moveTo(radius * 0.8f, 0);
		mArrow.lineTo(radius * 0.55f, -radius * 0.18f);
		mArrow.lineTo(radius * 0.55f, radius * 0.18f);
		mArrow.close();
		for (int i = 0; i + 1 < mPattern.size(); i++) {
			Cell a = mPattern.get(i), b = mPattern.get(i + 1);
			float cx = centerX(a.column), cy = centerY(a.row);
			// Save and restore keep each arrow's translate and rotate from adding up over the
			// loop.
			canvas.save();
			canvas.translate(cx, cy);
			canvas.rotate((float) Math.toDegrees(Math.atan2(centerY(b.row) - cy, centerX(b.column) - cx)));
			canvas.drawPath(mArrow, mPaint);
			canvas.restore();
		}
	}
}
