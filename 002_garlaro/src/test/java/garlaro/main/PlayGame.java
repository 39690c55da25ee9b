package garlaro.main;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Runs the game under Robolectric and writes the screen to a PNG for a person to look at:
 *
 * mvn -q -pl 002_garlaro -am test -Dtest=PlayGame -Dsurefire.failIfNoSpecifiedTests=false -Dplay.seconds=8
 *
 * The PNG goes to target/play.png (or -Dplay.png=FILE). Its name is not one the normal test run
 * picks, so only -Dtest selects it. The other tests drive the game through start() and run().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = PlayGame.SCREEN)
public class PlayGame {
	public static final String SCREEN = "w1280dp-h720dp-land-mdpi";
	/** GameThread's frame time. */
	static final int INTERVAL = 50;
	static Bitmap screen;

	@Test
	public void play() throws Exception {
		start();
		run(Long.parseLong(System.getProperty("play.seconds", "6")) * 1000);
		File png = new File(System.getProperty("play.png", "target" + System.getProperty("build.suffix", "") + "/play.png"));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		try {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("screen " + MainActivity.gsurface.screen_index + " written to " + png.getAbsolutePath());
	}

	/**
	 * Creates, starts and resumes MainActivity as Android does, and gives its MainCanvas the
	 * surface size. Robolectric's surface has no canvas, so GameThread is not started: run() does
	 * its work.
	 */
	public static MainActivity start() {
		// Robolectric decodes no audio: every track the game plays lasts an hour.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainCanvas mc = MainActivity.gsurface;
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(mc).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceChanged(holder, 0, mc.getWidth(), mc.getHeight());
		}
		screen = Bitmap.createBitmap(MainActivity.width, MainActivity.height, Bitmap.Config.ARGB_8888);
		return a;
	}

	/**
	 * GameThread's loop for ms of game time: each of its ms / INTERVAL frames the clock moves on
	 * at least INTERVAL, then the game ticks and draws.
	 */
	public static void run(long ms) throws InterruptedException {
		MainCanvas mc = MainActivity.gsurface;
		for (long f = 0; f < ms / INTERVAL && !MainActivity.gameQuick; f++) {
			long t = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(INTERVAL));
			// where the clock is not Robolectric's, the frame waits for it
			long left = INTERVAL - (System.currentTimeMillis() - t);
			if (left > 0) {
				Thread.sleep(left);
			}
			screen.eraseColor(0xff000000);
			Canvas canvas = new Canvas(screen);
			canvas.scale(MainActivity.sx, MainActivity.sy);
			Graphics g = new Graphics(canvas, mc.p);
			mc.process_tick();
			mc.draw(g);
		}
	}
}
