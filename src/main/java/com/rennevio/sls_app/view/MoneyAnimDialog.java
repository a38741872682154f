/*
 * Dialog that plays the coin frame animation. onCreate sets the frame-animation resource as the
 * image's background and keeps the resulting AnimationDrawable. The animation is started from the
 * focus callback rather than in onCreate.
 */
package com.rennevio.sls_app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.rennevio.sls_app.activity.R;

/*
 * 金币帧动画对话框
 */
public class MoneyAnimDialog extends Dialog{
	private ImageView image;
	private AnimationDrawable animation;
	
	public MoneyAnimDialog(Context context, int theme) {
        super(context, theme);
	}
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_toast);
        image = (ImageView)this.findViewById(R.id.btn);
        image.setBackgroundResource(R.anim.money_frame);	
        animation = (AnimationDrawable) image.getBackground();
    }

    @Override 
	public void onWindowFocusChanged(boolean hasFocus){
    	// Starting an AnimationDrawable before its window is attached may not run it, so it is
    	// started here. This callback also fires when focus is lost, but start() on an animation
    	// that is already running has no effect.
    	animation.start();
        super.onWindowFocusChanged(hasFocus);
	}
    
}
