package com.rennevio.sls_app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rennevio.sls_app.stub.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way a phone does (README: the start command): the gateway stand-in, the
 * launcher activity from its launcher intent, the main looper through the splash and a tap on the
 * lucky-number screen's button to the main screen; then prints the screen and saves it as
 * target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		GatewayServer gateway = AppDriver.startGateway();
		try {
			Activity screen = AppDriver.launch();
			AppDriver.idle(3000);
			View decor = screen.getWindow().getDecorView();
			System.out.println("On screen: " + screen.getClass().getName());
			System.out.println("Texts: " + AppDriver.texts(decor));
			// The bitmap takes the decor view's laid-out size; drawing real pixels relies on the
			// NATIVE graphics mode set on the class.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			// The path is relative to the working directory, so the target folder must already
			// exist there; PNG is lossless, so the quality of 100 has no effect.
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved target/screen.png");
		} finally {
			gateway.stop();
		}
	}
}
