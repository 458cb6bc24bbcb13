/*
 * A 3x3 pattern-entry view. Touches are turned into grid cells by detectCell. It appends each
 * newly hit cell, plus any cell jumped over in a straight two-step line, to both the ordered
 * pattern list and the selected grid, and notifies the listener. ACTION_UP passes the pattern to
 * the listener's verifyPattern. onDraw renders the connecting path, a base and top bitmap per
 * cell, and rotated direction arrows between consecutive cells, using the bitmaps for the current
 * drawing colour. The pattern list and the selected grid must describe the same cells.
 */
package com.daldavik.pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.OnPatternListener;
import unnamed.PatternCell;
import unnamed.PatternColor;

public class LockPatternView extends View {

	/**
	 * Vibrator timings in milliseconds: wait 0, vibrate 10, pause 20, vibrate 30. It is played
	 * once per hit cell with repeat -1, meaning no repeat.
	 */
	private static final long[] vibratePattern = { 0, 10, 20, 30 };

	/**
	 * indicatorBitmap and dragDirectionBitmap are the current colour's entries from the two maps,
	 * swapped by setDrawingColor.
	 */
	private Bitmap defaultBitmap, touchedBitmap, areaBitmap, indicatorBitmap,
			dragDirectionBitmap;

	private Paint bitmapPaint, pathPaint;

	private final HashMap<PatternColor, Bitmap> indicatorBitmaps;

	private final HashMap<PatternColor, Bitmap> dragDirectionBitmaps;

	/**
	 * Taken from defaultBitmap and used to centre every cell bitmap in its cell.
	 */
	private int bitmapWidth, bitmapHeight;

	/**
	 * A third of the padded width and height, set in onSizeChanged. They stay 0 until the first
	 * layout, so hit tests before that find no cell.
	 */
	private float cellWidth, cellHeight;

	private boolean inputEnabled, inStealthMode, tactileFeedbackEnabled;

	/**
	 * True while a drag that began on a cell is under way. It selects the touched bitmap and
	 * extends the path to the finger.
	 */
	public boolean patternInProgress;

	/**
	 * The stroke width is cellWidth * pathWidthFactor * 0.5. Only the central hitAreaScale share
	 * of each cell, 60% per axis, counts as a hit.
	 */
	private float pathWidthFactor, hitAreaScale;

	/**
	 * The last touch position, -1 before any touch. The in-progress path segment is drawn to it.
	 */
	private float touchX, touchY;

	/**
	 * Cells in the order they were entered. There are at most 9, since a selected cell is never
	 * added again.
	 */
	ArrayList<PatternCell> pattern;

	/**
	 * Indexed [row][column]. True for every cell currently in the pattern.
	 */
	private boolean[][] selected;

	private OnPatternListener listener;

	private final Path path;

	/**
	 * Reused on every move event to build the dirty region without allocating.
	 */
	private final Rect invalidateRect;

	private Vibrator vibrator;

	public LockPatternView(final Context context) {
		this(context, null);
	}

	public LockPatternView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.bitmapPaint = new Paint();
		this.pathPaint = new Paint();
		this.pattern = new ArrayList<PatternCell>(9);
		this.selected = new boolean[3][3];

		this.touchX = -1;
		this.touchY = -1;
		this.inputEnabled = true;
		this.inStealthMode = false;
		this.tactileFeedbackEnabled = true;
		this.patternInProgress = false;

		this.pathWidthFactor = 0.5f;
		this.hitAreaScale = 0.6f;

		this.path = new Path();
		this.invalidateRect = new Rect();

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		this.setClickable(true);

		// Setup the paths
		this.pathPaint.setAntiAlias(true);
		this.pathPaint.setDither(true);
		this.pathPaint.setColor(0xFFFFFFFF);
		this.pathPaint.setAlpha(128);
		this.pathPaint.setStyle(Paint.Style.STROKE);
		this.pathPaint.setStrokeJoin(Paint.Join.ROUND);
		this.pathPaint.setStrokeCap(Paint.Cap.ROUND);

		// Load the bitmaps
		this.defaultBitmap = this
				.loadBitmap(R.drawable.btn_code_lock_default);
		this.touchedBitmap = this
				.loadBitmap(R.drawable.btn_code_lock_touched);
		this.areaBitmap = this
				.loadBitmap(R.drawable.indicator_code_lock_point_area_default);
		this.indicatorBitmaps = new HashMap<PatternColor, Bitmap>();
		this.indicatorBitmaps.put(
				PatternColor.GREEN,
				this.loadBitmap(R.drawable.indicator_code_lock_point_area_green));
		this.indicatorBitmaps
				.put(PatternColor.YELLOW,
						this.loadBitmap(R.drawable.indicator_code_lock_point_area_yellow));
		this.indicatorBitmaps.put(
				PatternColor.ORANGE,
				this.loadBitmap(R.drawable.indicator_code_lock_point_area_orange));
		this.indicatorBitmaps.put(PatternColor.RED,
				this.loadBitmap(R.drawable.indicator_code_lock_point_area_red));
		this.dragDirectionBitmaps = new HashMap<PatternColor, Bitmap>();
		this.dragDirectionBitmaps
				.put(PatternColor.GREEN,
						this.loadBitmap(R.drawable.indicator_code_lock_drag_direction_green_up));
		this.dragDirectionBitmaps
				.put(PatternColor.YELLOW,
						this.loadBitmap(R.drawable.indicator_code_lock_drag_direction_yellow_up));
		this.dragDirectionBitmaps.put(
				PatternColor.ORANGE,
				this.loadBitmap(R.drawable.indicator_code_lock_drag_direction_orange_up));
		this.dragDirectionBitmaps
				.put(PatternColor.RED,
						this.loadBitmap(R.drawable.indicator_code_lock_drag_direction_red_up));

		// Sets the indicator and arrow bitmaps before the first draw, so onDraw never sees them
		// unset.
		this.setDrawingColor(PatternColor.RED);

		this.bitmapWidth = this.defaultBitmap.getWidth();
		this.bitmapHeight = this.defaultBitmap.getHeight();
	}

	public void setDrawingColor(final PatternColor color) {
		this.indicatorBitmap = this.indicatorBitmaps.get(color);
		this.dragDirectionBitmap = this.dragDirectionBitmaps.get(color);

		this.invalidate();
	}

	private Bitmap loadBitmap(final int id) {
		return BitmapFactory.decodeResource(this.getContext().getResources(),
				id);
	}

	public void setInStealthMode(final boolean inStealthMode) {
		this.inStealthMode = inStealthMode;
	}

	public void setTactileFeedbackEnabled(final boolean tactileFeedbackEnabled) {
		this.tactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public void setOnPatternListener(final OnPatternListener onPatternListener) {
		this.listener = onPatternListener;
	}

	/**
	 * Replaces the pattern and marks its cells. Every row and column must be 0 to 2. The listener
	 * is not notified and no redraw is requested.
	 */
	public void setPattern(final List<PatternCell> newPattern) {
		this.pattern.clear();
		this.pattern.addAll(newPattern);
		this.resetCells();

		for (final PatternCell cell : newPattern) {
			this.selected[cell.row][cell.column] = true;
		}
	}

	/**
	 * Empties both the list and the grid, so they stay consistent, and requests a redraw.
	 */
	public final void clear() {
		this.pattern.clear();
		this.resetCells();
		this.invalidate();
	}

	private void resetCells() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				this.selected[i][j] = false;
			}
		}
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		// Example: width 330 with 15 px padding on each side gives (330 - 30) / 3 = 100 px per
		// cell.
		this.cellWidth = (w - this.getPaddingLeft() - this.getPaddingRight()) / 3f;
		this.cellHeight = (h - this.getPaddingTop() - this.getPaddingBottom()) / 3f;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);

		// Uses the smaller of the two offered sizes for both sides, so the grid stays square. The
		// spec mode is ignored.
		final int size = Math.min(width, height);

		this.setMeasuredDimension(size, size);
	}

	/**
	 * Returns the newly hit, unselected cell, or null. Example with cellHeight 100 and top padding
	 * 0: the hit band is 60 px high with 20 px margins, so row 0 spans y 20 to 80 and row 1 spans
	 * y 120 to 180. A touch at y 95 falls between rows and finds nothing.
	 */
	private PatternCell detectCell(final float x, final float y) {
		int row = -1;
		int column = -1;
		final float hitSizeHeight = this.cellHeight * this.hitAreaScale;
		final float fromTopSpacing = (this.cellHeight - hitSizeHeight) / 2f;
		final float top = this.getPaddingTop() + fromTopSpacing;

		for (int i = 0; i < 3; i++) {
			final float topY = top + i * this.cellHeight;
			if (y >= topY && y <= topY + hitSizeHeight) {
				row = i;
				break;
			}
		}

		PatternCell result = null;

		if (row >= 0) {
			final float hitSizeWidth = this.cellWidth * this.hitAreaScale;
			final float fromLeftSpacing = (this.cellWidth - hitSizeWidth) / 2f;
			final float left = this.getPaddingLeft() + fromLeftSpacing;

			for (int i = 0; i < 3; i++) {
				final float leftX = left + i * this.cellWidth;
				if (x >= leftX && x <= leftX + hitSizeWidth) {
					column = i;
					break;
				}
			}

			if (column >= 0) {
				// A cell already in the pattern yields null, so crossing it again adds nothing.
				if (!this.selected[row][column]) {
					result = PatternCell.of(row, column);
				}
			}
		}

		if (result != null) {
			PatternCell mid = null;

			// A cell skipped over between the last cell and the new one
			if (!this.pattern.isEmpty()) {
				final PatternCell last = this.pattern
						.get(this.pattern.size() - 1);

				final int rowDiff = PatternCell.getRow(result) - PatternCell.getRow(last);
				final int colDiff = PatternCell.getColumn(result) - PatternCell.getColumn(last);
				int rowMid = PatternCell.getRow(last);
				int colMid = PatternCell.getColumn(last);

				if (Math.abs(rowDiff) == 2 && Math.abs(colDiff) != 1) {
					rowMid = PatternCell.getRow(last) + (rowDiff > 0 ? 1 : -1);
				}

				if (Math.abs(colDiff) == 2 && Math.abs(rowDiff) != 1) {
					colMid = PatternCell.getColumn(last) + (colDiff > 0 ? 1 : -1);
				}

				mid = PatternCell.of(rowMid, colMid);
			}

			// When mid equals last, as for adjacent moves or knight-like jumps, it is already
			// selected and skipped. Otherwise it is added before the new cell, so the order stays
			// last, mid, new.
			if (mid != null && !this.selected[PatternCell.getRow(mid)][PatternCell.getColumn(mid)]) {
				this.addCell(mid);
			}

			this.addCell(result);

			if (this.tactileFeedbackEnabled) {
				// Vibrates once per detected cell. An added middle cell gives no extra pulse.
				this.vibrator.vibrate(LockPatternView.vibratePattern, -1);
			}
		}

		return result;
	}

	/**
	 * The listener gets the live list after each addition, including middle cells, so strength
	 * colouring updates per cell.
	 */
	private void addCell(final PatternCell cell) {
		this.selected[cell.row][cell.column] = true;
		this.pattern.add(cell);
		if (this.listener != null) {
			this.listener.onPatternCellAdded(this.pattern);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean result = false;

		if (this.inputEnabled && this.isEnabled()) {
			result = true;
			final float x = event.getX();
			final float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each new touch starts from an empty pattern before hit-testing.
				this.clear();
				final PatternCell startCell = this.detectCell(x, y);
				// These flags and callbacks change only when a listener is set. Without one,
				// patternInProgress keeps its previous value.
				if (startCell != null && this.listener != null) {
					this.patternInProgress = true;
					this.listener.clearResultText();
				} else if (this.listener != null) {
					this.patternInProgress = false;
					this.listener.resetPattern();
				}

				if (startCell != null) {
					final float startX = this
							.getCellX(PatternCell.getColumn(startCell));
					final float startY = this
							.getCellY(PatternCell.getRow(startCell));

					final float widthOffset = this.cellWidth / 2f;
					final float heightOffset = this.cellHeight / 2f;

					// Redraws just a cell-sized box centred on the start cell.
					this.invalidate((int) (startX - widthOffset),
							(int) (startY - heightOffset),
							(int) (startX + widthOffset),
							(int) (startY + heightOffset));
				}

				this.touchX = x;
				this.touchY = y;
				break;

			case MotionEvent.ACTION_MOVE:
				// Comparing the size before and after detectCell shows how many cells this move
				// added: 0, 1, or 2 when a middle cell was filled in.
				final int patternSizePreHitDetect = this.pattern.size();
				final PatternCell curCell = this.detectCell(x, y);
				final int patternSize = this.pattern.size();

				// Covers a touch that began off-grid: the first cell captured during a move starts
				// the pattern.
				if (curCell != null && this.listener != null
						&& patternSize == 1) {
					this.patternInProgress = true;
					this.listener.clearResultText();
				}

				// Ignores jitter. Moves whose x plus y distance is at most 1% of cellWidth, such
				// as 1 px when cells are 100 px, change nothing.
				if (Math.abs(x - this.touchX) + Math.abs(y - this.touchY) > this.cellWidth * 0.01f) {
					final float oldTouchX = this.touchX;
					final float oldTouchY = this.touchY;

					this.touchX = x;
					this.touchY = y;

					if (this.patternInProgress && patternSize > 0) {
						// Equals the stroke width used in onDraw, for example 100 * 0.5 * 0.5 = 25
						// px, so the dirty box covers the thick line.
						final float invalidAreaRadius = this.cellWidth
								* this.pathWidthFactor * 0.5f;
						final PatternCell lastCell = this.pattern.get(patternSize - 1);
						final float lastCellX = this.getCellX(PatternCell.getColumn(lastCell));
						final float lastCellY = this.getCellY(PatternCell.getRow(lastCell));

						// Adjust for drawn segment from last cell to (x,y). Radius accounts for line
						// width.
						final float left = lastCellX < x ? lastCellX : x;
						final float right = lastCellX < x ? x : lastCellX;
						final float top = lastCellY < y ? lastCellY : y;
						final float bottom = lastCellY < y ? y : lastCellY;
						this.invalidateRect.set((int) (left - invalidAreaRadius),
								(int) (top - invalidAreaRadius),
								(int) (right + invalidAreaRadius),
								(int) (bottom + invalidAreaRadius));

						// Adjust for segment from last cell to the previous touch position. Radius
						// accounts for line width.
						final float left2 = lastCellX < oldTouchX ? lastCellX
								: oldTouchX;
						final float right2 = lastCellX < oldTouchX ? oldTouchX
								: lastCellX;
						final float top2 = lastCellY < oldTouchY ? lastCellY
								: oldTouchY;
						final float bottom2 = lastCellY < oldTouchY ? oldTouchY
								: lastCellY;
						this.invalidateRect.union((int) (left2 - invalidAreaRadius),
								(int) (top2 - invalidAreaRadius),
								(int) (right2 + invalidAreaRadius),
								(int) (bottom2 + invalidAreaRadius));

						// Invalidate between the pattern's new cell and the pattern's
						// previous cell
						if (curCell != null) {
							float startX = this.getCellX(PatternCell.getColumn(curCell));
							float startY = this.getCellY(PatternCell.getRow(curCell));
							float endX;
							float endY;

							if (patternSize >= 2) {
								// Steps back past the cells this move added. Example: sizes 1
								// before and 3 after (middle plus new) give index 3 - 1 - 2 = 0,
								// the cell the jump started from.
								final PatternCell prevCell = this.pattern.get(patternSize - 1
										- (patternSize - patternSizePreHitDetect));

								final float prevX = this.getCellX(PatternCell.getColumn(prevCell));
								final float prevY = this.getCellY(PatternCell.getRow(prevCell));

								// Orders the two centres into min and max on each axis so the
								// union rectangle is well formed.
								if (startX < prevX) {
									endX = prevX;
								} else {
									endX = startX;
									startX = prevX;
								}

								if (startY < prevY) {
									endY = prevY;
								} else {
									endY = startY;
									startY = prevY;
								}
							} else {
								// With a single cell there is no previous cell, so only that
								// cell's own box is added.
								endX = startX;
								endY = startY;
							}

							final float widthOffset = this.cellWidth / 2f;
							final float heightOffset = this.cellHeight / 2f;

							// Unions the cell-to-cell span with the touch segments above.
							this.invalidateRect
									.union((int) (startX - widthOffset),
											(int) (startY - heightOffset),
											(int) (endX + widthOffset),
											(int) (endY + heightOffset));
						}

						this.invalidate(this.invalidateRect);
					} else {
						// Without an active pattern there is no segment to bound, so the whole
						// view is redrawn.
						this.invalidate();
					}
				}

				break;

			case MotionEvent.ACTION_UP:
				// Lifting with no cells entered does nothing. Otherwise the listener checks the
				// live list and the view redraws with patternInProgress false.
				if (!this.pattern.isEmpty() && this.listener != null) {
					this.patternInProgress = false;
					this.listener.verifyPattern(this.pattern);
					this.invalidate();
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				this.clear();

				if (this.listener != null) {
					this.patternInProgress = false;
					this.listener.resetPattern();
				}
				break;

			default:
				result = false;
				break;
			}
		}

		return result;
	}

	/**
	 * The cell centre on the x axis. Example: padding 15, cellWidth 100, column 2 gives 15 + 200 +
	 * 50 = 265.
	 */
	private float getCellX(final int column) {
		return this.getPaddingLeft() + column * this.cellWidth
				+ this.cellWidth / 2f;
	}

	private float getCellY(final int row) {
		return this.getPaddingTop() + row * this.cellHeight + this.cellHeight
				/ 2f;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final ArrayList<PatternCell> pattern = this.pattern;
		final int count = pattern.size();
		final boolean[][] cellStates = this.selected;

		final float cellWidth = this.cellWidth;
		final float cellHeight = this.cellHeight;

		final float pathWidth = this.cellWidth * this.pathWidthFactor * 0.5f;
		this.pathPaint.setStrokeWidth(pathWidth);

		// The path object is reused, so it is emptied before rebuilding from the current pattern.
		this.path.rewind();

		final boolean drawPath = !this.inStealthMode;

		if (drawPath) {
			boolean anyCircles = false;
			for (int i = 0; i < count; i++) {
				final PatternCell cell = pattern.get(i);

				// Stops at the first listed cell whose grid flag is false, so the path only joins
				// cells marked selected.
				if (!cellStates[PatternCell.getRow(cell)][PatternCell.getColumn(cell)]) {
					break;
				}

				anyCircles = true;

				final float centerX = this.getCellX(PatternCell.getColumn(cell));
				final float centerY = this.getCellY(PatternCell.getRow(cell));

				if (i == 0) {
					this.path.moveTo(centerX, centerY);
				} else {
					this.path.lineTo(centerX, centerY);
				}
			}

			// Add last in-progress section
			if (this.patternInProgress && anyCircles) {
				// Continues the path from the last cell to the finger while a drag is active.
				this.path.lineTo(this.touchX, this.touchY);
			}

			canvas.drawPath(this.path, this.pathPaint);
		}

		// Draw the indicator views
		final int paddingTop = this.getPaddingTop();
		final int paddingLeft = this.getPaddingLeft();

		for (int i = 0; i < 3; i++) {
			final float topY = paddingTop + i * cellHeight;
			for (int j = 0; j < 3; j++) {
				final float leftX = paddingLeft + j * cellWidth;
				final int left = (int) leftX;
				final int top = (int) topY;

				final Bitmap bottomBitmap, topBitmap;

				// In stealth mode selected cells are drawn like unselected ones, so the entry
				// stays hidden.
				if (cellStates[i][j] && !this.inStealthMode) {
					if (this.patternInProgress) {
						bottomBitmap = this.indicatorBitmap;
						topBitmap = this.touchedBitmap;
					} else {
						bottomBitmap = this.indicatorBitmap;
						topBitmap = this.defaultBitmap;
					}
				} else {
					bottomBitmap = this.areaBitmap;
					topBitmap = this.defaultBitmap;
				}

				// Centres the bitmap in its cell. Example: cellWidth 100 and bitmapWidth 60 give
				// an offset of 20.
				final int leftOffset = (int) ((this.cellWidth - this.bitmapWidth) / 2f);
				final int topOffset = (int) ((this.cellHeight - this.bitmapHeight) / 2f);

				canvas.drawBitmap(bottomBitmap, left + leftOffset,
						top + topOffset, this.bitmapPaint);
				canvas.drawBitmap(topBitmap, left + leftOffset,
						top + topOffset, this.bitmapPaint);
			}
		}

		// Draw the drag-direction indicators
		final boolean filtering = (this.bitmapPaint.getFlags() & Paint.FILTER_BITMAP_FLAG) != 0;
		this.bitmapPaint.setFilterBitmap(true);

		if (drawPath) {
			for (int i = 0; i < count - 1; i++) {
				final PatternCell from = pattern.get(i);
				final PatternCell to = pattern.get(i + 1);
				final float leftX = paddingLeft + PatternCell.getColumn(from) * cellWidth;
				final float topY = paddingTop + PatternCell.getRow(from) * cellHeight;

				boolean nextCellSelected = cellStates[PatternCell.getRow(to)][PatternCell
						.getColumn(to)];
				// Arrows stop at the first step whose target cell is not marked selected.
				if (!nextCellSelected) {
					break;
				}

				final int rowDiff = PatternCell.getRow(to) - PatternCell.getRow(from);
				final int columnDiff = PatternCell.getColumn(to) - PatternCell.getColumn(from);

				final int leftOffset = ((int) this.cellWidth - this.bitmapWidth) / 2;
				final int topOffset = ((int) this.cellHeight - this.bitmapHeight) / 2;
				final Matrix matrix = new Matrix();
				final int bitmapWidth = this.areaBitmap.getWidth();
				final int bitmapHeight = this.areaBitmap.getHeight();
				// 90 degrees is added to the direction angle so an unrotated arrow matches an
				// upward step. Up (row -1, column 0) gives -90 + 90 = 0, right gives 90, down
				// gives 180.
				final float rotation = 90f + (float) Math
						.toDegrees((float) Math.atan2(rowDiff, columnDiff));
				// The matrix steps run in this order: centre the arrow horizontally within the
				// area bitmap's width, rotate about the area bitmap's centre, then move it to the
				// source cell's bitmap position.
				matrix.setTranslate(leftOffset + leftX, topOffset + topY);
				matrix.preRotate(rotation, bitmapWidth / 2f, bitmapHeight / 2f);
				matrix.preTranslate(
						(bitmapWidth - this.dragDirectionBitmap.getWidth())
								/ 2f, 0);

				canvas.drawBitmap(this.dragDirectionBitmap, matrix,
						this.bitmapPaint);
			}
		}

		this.bitmapPaint.setFilterBitmap(filtering);
	}
}
