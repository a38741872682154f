/*
 * Slide switch drawn from three bitmaps: an "on" background (leftBitmap), an "off" background
 * (rightBitmap) and a slider. A touch that starts inside the background bounds begins a drag, and
 * moves update currentX. Release or cancel decides the state from which half of the background the
 * position lies in, notifies the listener if the state changed, and every handled event triggers a
 * redraw. setCheck(true) sets a one-shot flag that forces the next draw into the on position.
 */
package com.rennevio.sls_app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rennevio.sls_app.activity.R;

public class SlipButton extends View implements View.OnTouchListener {
	private Bitmap sliderBitmap;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	/**
	 * The last tracked touch x in view coordinates. After release it is moved so that the slider's
	 * center rests at the end it settled on.
	 */
	private float currentX;

	/**
	 * Only the left edges of these two rects are used, as the slider's resting x when off and when
	 * on.
	 */
	private Rect offRect;// 标记图片区域
	private Rect onRect;// 标记图片区域

	private float downX;
	private boolean isChecked = false;// 记录按钮开关状态
	private boolean isDragging = false;// 记录是否拖动按钮状态
	private OnCheckChangeListener listener;
	/**
	 * No callback is made until a listener has been set.
	 */
	private boolean hasListener = false;
	/**
	 * Set by setCheck; the next onDraw consumes it and clears it.
	 */
	private boolean toggling;

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlipButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		leftBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_left_1);
		rightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_right_1);
		sliderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_1);

		offRect = new Rect(0, 0, sliderBitmap.getWidth(),
				sliderBitmap.getHeight());
		onRect = new Rect(rightBitmap.getWidth() - sliderBitmap.getWidth(), 0,
				rightBitmap.getWidth(), sliderBitmap.getHeight());
		// The view registers itself as its own touch listener, so another listener set through
		// setOnTouchListener replaces this switch's touch handling.
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		float x;
		// While dragging, the background is chosen by which half of leftBitmap currentX falls in; at
		// rest the switch state below draws its own background over it.
		if (currentX < leftBitmap.getWidth() / 2) {
			x = currentX - sliderBitmap.getWidth() / 2;
			canvas.drawBitmap(rightBitmap, matrix, paint); // 画出关闭时的图片
		} else {
			x = leftBitmap.getWidth() - sliderBitmap.getWidth() / 2;
			canvas.drawBitmap(leftBitmap, matrix, paint); // 画出打开时的图片
		}

		// While dragging, the slider is centered under the finger and pinned to either end when
		// the finger goes past it.
		if (isDragging) {// 是拖动状态
			if (currentX >= leftBitmap.getWidth()) {// 滑动到最右边
				x = leftBitmap.getWidth() - sliderBitmap.getWidth() / 2;
			} else if (currentX < 0) {// 滑动到最左边
				x = 0;
			} else {
				x = currentX - sliderBitmap.getWidth() / 2;// 中间滑动
			}
		} else {// 不是拖动状态 则根据现在的开关状态设置画图的left值
			// At rest the position comes from isChecked, and the matching background is drawn over
			// the one drawn above.
			if (isChecked) {
				x = onRect.left;
				canvas.drawBitmap(leftBitmap, matrix, paint);
			} else {
				x = offRect.left;
				canvas.drawBitmap(rightBitmap, matrix, paint);
			}
		}
		// 处理联动时触发点击事件
		if(toggling){
			// Forces the on background and the on position for one frame. setCheck(false) leaves
			// this flag false, so only checking the switch takes this path.
			canvas.drawBitmap(leftBitmap, matrix, paint);
			x = onRect.left;
			toggling = !toggling;
		}
		
		// 对滑动位置进行异常判断
		if (x < 0) {
			x = 0;
		} else if (x > leftBitmap.getWidth() - sliderBitmap.getWidth()) {
			x = leftBitmap.getWidth() - sliderBitmap.getWidth();
		}

		canvas.drawBitmap(sliderBitmap, x, 0, paint);// 画出游标
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// A down event outside the background's bounds returns false, so no drag starts and
			// the view does not take the gesture.
			if (event.getX() > leftBitmap.getWidth()
					|| event.getY() > leftBitmap.getHeight()) {
				return false;
			}
			isDragging = true;
			downX = event.getX();
			currentX = downX;
			break;

		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP: {
			isDragging = false;
			boolean lastChecked = isChecked;
			// With a background width of 100 and a slider width of 40, releasing at x = 55 turns
			// the switch on and sets currentX to 80; releasing at x = 30 turns it off and moves
			// currentX 20 px left.
			if (event.getX() >= (leftBitmap.getWidth() / 2)) {// 打开状态
				currentX = leftBitmap.getWidth() - sliderBitmap.getWidth() / 2;
				isChecked = true;
			} else {// 关闭状态
				currentX -= sliderBitmap.getWidth() / 2;
				isChecked = false;
			}

			// 本次状态改变则触发回调
			if (hasListener && lastChecked != isChecked) {
				listener.onCheckChanged(isChecked);
			}

			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			isDragging = false;
			boolean lastChecked = isChecked;
			// 取消时按当前游标位置决定开关状态
			if (currentX >= (leftBitmap.getWidth() / 2)) {// 打开状态
				currentX = leftBitmap.getWidth() - sliderBitmap.getWidth() / 2;
				isChecked = true;
			} else {// 关闭状态
				currentX -= sliderBitmap.getWidth() / 2;
				isChecked = false;
			}

			// 本次状态改变则触发回调
			if (hasListener && lastChecked != isChecked) {
				listener.onCheckChanged(isChecked);
			}

			break;
		}
		}
		// Every event that gets this far is consumed and redraws the switch.
		invalidate();// 每次移动 即时重绘
		return true;
	}

	/**
	 * 设置开关按钮开关状态监听器
	 */
	public void setOnCheckChangeListener(OnCheckChangeListener listener) {
		hasListener = true;
		this.listener = listener;
	}

	// 开关按钮开关事件监听接口
	public interface OnCheckChangeListener {
		void onCheckChanged(boolean isChecked);
	}

	/**
	 * 设置开关按钮开关状态
	 */
	public void setCheck(boolean isChecked) {
		// Neither notifies the listener nor invalidates the view, so the new state shows at the
		// next redraw.
		toggling = isChecked;
		this.isChecked = isChecked;
	}

}
