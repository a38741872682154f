/*
 * Circular progress view. The constructor reads its colours, sizes, max, text visibility and style
 * from XML attributes. onDraw then draws a ring, optional percentage text and a progress arc; in
 * style 0 it also draws an orange arc for the secondary, saved-but-not-yet-bet amount. setProgress
 * clamps its value and requests a redraw, while setProgressWithSecondary and the colour and size
 * setters only store their values, so those changes appear at the next redraw.
 */
package com.rennevio.sls_app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.rennevio.sls_app.activity.R;

public class RoundProgressBar extends View {

	private Paint paint = new Paint();

	private int cricleColor;
	/**
	 * onDraw uses cricleColor when secondaryProgress is nonzero and cricleColor2 when it is zero;
	 * only cricleColor has a setter.
	 */
	private int cricleColor2;
	private int cricleProgressColor;
	/**
	 * Recomputed from the measured width in every onDraw, so the attribute value and any value
	 * passed to setRoundWidth are replaced before they are drawn.
	 */
	private float roundWidth;
	private int textColor;
	/**
	 * Every drawn text gets a size of width/5 or width/4, so this value only moves the text
	 * baselines vertically.
	 */
	private float textSize;
	private int max;
	private int progress;// 当前投注进度
	/**
	 * The drawing treats this as a percentage: the overflow test compares progress plus this value
	 * against a literal 100.
	 */
	private int secondaryProgress;// 后续投注进度
	private boolean textVisible;
	/**
	 * 0 draws stroked arcs and may show text; 1 draws a filled sector and never shows text.
	 */
	private int progressStyle;

	/**
	 * Stores both values without range checks and without invalidating the view.
	 */
	public void setProgressWithSecondary(int progress, int secondaryProgress) {
		this.progress = progress;
		this.secondaryProgress = secondaryProgress;
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		
		// Both ring colours read roundColor, so they start out equal.
		cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
				Color.WHITE);
		cricleColor2 = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
				Color.WHITE);
		cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor,
				Color.RED);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor,
				Color.BLACK);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 20);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 12);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textVisible = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		progressStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_style,
				0);
		mTypedArray.recycle();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = getMeasuredWidth();
		// For a width of 140: roundWidth = 20, center = 70 and radius = 60, so the outer edge of
		// the 20-pixel stroke reaches the edge of the view.
		roundWidth = width/7;//随着组件大小改变而改变
		
		//中心点坐标
		int center = width / 2; // 获取圆心的x坐标
		int radius = (int) (center - roundWidth / 2); // 圆环的半径
		
		// --------------用来区分当前进度和后续进度的颜色判断--------------starts	
		int secondary = secondaryProgress;
		
		if(secondary==0){
			paint.setColor(cricleColor2); // 设置圆环的颜色
		}else{
			paint.setColor(cricleColor); // 设置圆环的颜色
		}// --------------------------------------ends
		paint.setStyle(Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(center, center, radius, paint); // 画出圆环

		//自定义画百分比
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

		// progress 37 with max 100 gives 37. Because the division is done in float, progress 1
		// with max 3 gives 33 instead of 0.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		// Text is drawn only in style 0, only when text is enabled and only when the percentage is
		// above zero.
		if (textVisible && percent != 0
				&& progressStyle == 0) {
			if(secondary!=0){	//如果已保存注单但还没投注
				// With a secondary value, the percentage is drawn smaller and 15 px higher, and a
				// second orange line "保N%" is drawn below it. N is the raw secondaryProgress, not
				// scaled by max.
				paint.setTextSize(width/5);
			    float text_width = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
				canvas.drawText(percent + "%", center - text_width / 2 + 2,
						center + textSize / 2 - 15, paint); // 画出进度百分比
				paint.setColor(getResources().getColor(R.color.orange));
				float text_width2 = paint.measureText("保"+secondary+"%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
				canvas.drawText("保"+secondary+"%", center - text_width2 / 2,
						center + textSize / 2 + 10, paint); // 画出进度百分比	
				}else{
					// With no secondary value there is a single, larger line: a width of 140 gives
					// a text size of 35.
					paint.setTextSize(width/4);
					float text_width = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
					canvas.drawText(percent + "%", center - text_width / 2,
							center + textSize / 2, paint); // 画出进度百分比
			}
		}

		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(cricleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(center - radius, center - radius, center
				+ radius, center + radius); // 用于定义的圆弧的形状和大小的界限
		
		switch (progressStyle) {//0：空心圆在此
		case 0: {
			paint.setStyle(Style.STROKE);// 空心圆弧
			// Angles start at -90, which is 12 o'clock, and sweep clockwise. progress*360/max uses
			// integer arithmetic: progress 25 with max 100 gives 90 degrees. A max of 0 throws
			// ArithmeticException here.
			canvas.drawArc(oval, -90, progress*360/max, false, paint); // 根据进度画圆弧
			paint.setColor(getResources().getColor(R.color.orange));
			// The orange arc starts where the progress arc ends. With progress 70 and secondary
			// 50, the sum 120 exceeds 100, so the orange sweep is limited to (100-70)*360/100 =
			// 108 degrees, starting at 252-90 = 162.
			if(progress+secondaryProgress>100){
			  canvas.drawArc(oval, progress*360/max-90, (100-progress)*360/max, false, paint); // 根据进度画圆弧
			}else{
			  canvas.drawArc(oval, progress*360/max-90, secondaryProgress*360/max, false, paint); // 根据进度画圆弧
			}
			
			break;
		}
		case 1: {
			paint.setStyle(Style.FILL_AND_STROKE);
			// In the filled style the sector starts at 0 degrees, which is 3 o'clock, and nothing
			// is drawn at zero progress.
			if (progress != 0){
				canvas.drawArc(oval, 0, progress*360/max, true, paint); // 根据进度画圆弧
			}
			break;
		}
		}

	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * Rejects negative values but accepts 0. It neither clamps the current progress nor redraws.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Values above max are clamped, so with max 100 a value of 130 becomes 100. After that clamp
	 * the next check always passes. postInvalidate can be called from a non-UI thread.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	public int getCricleColor() {
		return cricleColor;
	}

	/**
	 * None of the colour or size setters below invalidate the view; their values show at the next
	 * redraw.
	 */
	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
