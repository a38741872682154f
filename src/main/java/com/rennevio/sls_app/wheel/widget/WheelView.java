/*
 * Keeps the current index plus a pixel offset for the part of a drag not yet worth a whole item.
 * Touch moves add to the offset and turn whole item heights into setCurrentItem calls, which
 * normalize the index and tell change listeners; onDraw paints the items around currentItem
 * shifted by the offset. Scroll listeners hear only the start and end of a touch gesture.
 */
package com.rennevio.sls_app.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: the current one in the middle, its neighbours above and below. Dragging it
 * up or down turns it an item per item height; cyclic wheels wrap around.
 */
public class WheelView extends View {
	private int visibleItems = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private final List<WheelChangedListener> changingListeners = new ArrayList<WheelChangedListener>();
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private float lastY;
	private float offset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// Each row is twice the 18 sp text size; the measured height and the drag steps both use
		// it.
		itemHeight = (int) (textSize * 2);
	}

	/** How many items show at once. */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Turns the wheel to an item; past the ends a cyclic wheel wraps, another one stops. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// Wraps both ways: with 10 items, -1 becomes 9 and 10 becomes 0.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		// Listeners hear only of a real change, so clamping at an end of a non-cyclic wheel is
		// silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (WheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(WheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float center = getHeight() / 2f;
		// Draws visibleItems/2 rows on each side of the middle, so 5 gives rows -2..2; on a
		// non-cyclic wheel, rows past either end stay blank.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent centers the text vertically on its row.
			float y = center + i * itemHeight + offset - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
		paint.setColor(Color.GRAY);
		// The two lines frame the middle row.
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			offset = 0;
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down gives a positive offset and moves to earlier items: with 48 px rows,
			// 100 px down gives items 2, so currentItem drops by 2 and 4 px stay in the offset.
			int items = (int) (offset / itemHeight);
			if (items != 0) {
				setCurrentItem(currentItem - items);
				offset -= items * itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the leftover offset snaps the wheel back onto whole rows.
			offset = 0;
			invalidate();
			for (WheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		default:
			break;
		}
		// Returning true keeps the whole gesture coming to this view.
		return true;
	}
}
