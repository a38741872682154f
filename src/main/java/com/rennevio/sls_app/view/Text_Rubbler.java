/*
 * TextView that works as a scratch card. setup creates an overlay bitmap, sized from the layout
 * params and filled with the cover colour, plus an erasing paint and a path. Touches extend the
 * path in smoothed segments. onDraw cuts the path out of the overlay and draws the overlay over
 * the text, so scratched areas reveal it. setup must run before any drawing or touch handling has
 * an effect.
 */
package com.rennevio.sls_app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 【TextView擦除】
 */
public class Text_Rubbler extends TextView {

	/**
	 * Stays false until setup has created the paint, path and bitmap, so onDraw and onTouchEvent
	 * never use them while they are null.
	 */
	private boolean enabled = false;
	
	private float lastX,lastY;
	/**
	 * Minimum movement on either axis before the path grows: with a tolerance of 4, a move of 3 px
	 * in x and 2 px in y adds nothing.
	 */
	private float touchTolerance;
	private Paint paint;
	private Bitmap bitmap;
	private Canvas canvas;
	private Path path;
	
	public Text_Rubbler(Context context) {
		super(context);
	}
	
	public Text_Rubbler(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Text_Rubbler(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (enabled == true ){
			// Drawing the current path into the overlay removes those pixels from the bitmap for
			// good; the overlay is then drawn over the text that super.onDraw painted.
			this.canvas.drawPath(path, paint);
			canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
		}
	}
	
	public void setup(int foregroundColor, int strokeWidth, float tolerance) {
		this.touchTolerance = tolerance;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		// DST_OUT clears the destination wherever the stroke's alpha covers it, so strokes turn
		// the overlay transparent; only the opaque alpha of BLACK matters.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);

		path = new Path();

		// The layout params must already exist and hold explicit positive pixel sizes.
		// MATCH_PARENT and WRAP_CONTENT are negative constants, and createBitmap rejects them with
		// IllegalArgumentException.
		this.bitmap = Bitmap.createBitmap(getLayoutParams().width,
				getLayoutParams().height, Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(this.bitmap);
		this.canvas.drawColor(foregroundColor);

		enabled = true;
	}
	
	/*
	 * setOnTouchListener设置后则失效
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(enabled == true){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStart(event.getX(), event.getY());
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touchMove(event.getX(), event.getY());
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touchUp(event.getX(), event.getY());
				invalidate();
				break;
			}
		}
		
		// Returns true even before setup, so the view always consumes the touch.
		return true;
	}
	
	private void touchStart(float x, float y) {
		path.reset();
		path.moveTo(x, y);
		this.lastX = x;
		this.lastY = y;
	}

	private void touchMove(float x, float y) {
		float dx = Math.abs(x - this.lastX);
		float dy = Math.abs(y - this.lastY);
		if ((dx >= this.touchTolerance) || (dy >= this.touchTolerance)) {
			// The last point becomes the curve's control point and the midpoint its end: going
			// from (10,10) to (20,14) adds a curve ending at (15,12).
			path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0F, (this.lastY + y) / 2.0F);
			this.lastX = x;
			this.lastY = y;
		}
	}

	private void touchUp(float x, float y) {
		this.path.lineTo(x, y);
		// On lift the stroke is committed to the overlay and the path is cleared, so the next
		// stroke starts empty.
		this.canvas.drawPath(this.path, this.paint);
		this.path.reset();
	}
	
}
