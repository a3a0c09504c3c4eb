package torrador.LoveBirdsLWP;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs Sky as the wallpaper host does, on the surface of ShadowEngine. A frame draws, in order:
 * the fill at 0, the background at 1, the back balloons at 2 to 21, the far clouds at 22 to 29,
 * the front balloons at 30 to 49 and the near clouds at 50 and 51.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkyTest {
	private static final String[] COLOURS = { "b", "c", "db", "f", "g", "lg", "o", "p", "r", "y" };
	private Sky sky;
	private WallpaperService.Engine engine;

	@Before
	public void setUp() {
		this.sky = Robolectric.setupService(Sky.class);
	}

	/**
	 * A new engine, created and made visible: its first frame is drawn.
	 */
	private WallpaperService.Engine start() {
		this.engine = this.sky.onCreateEngine();
		this.engine.onCreate(null);
		this.engine.onVisibilityChanged(true);
		return this.engine;
	}

	private void idle(int millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Bitmap image : ShadowEngine.images)
			names.add((image == null) ? "fill" : this.sky.getResources().getResourceEntryName(shadowOf(image).getCreatedFromResId()));
		return names;
	}

	/**
	 * What a frame draws with background n and every balloon in colour, or in the colour of its
	 * index when colour is null.
	 */
	private List<String> frameOf(String n, String colour) {
		List<String> names = new ArrayList<String>();
		names.add("fill");
		names.add(n);
		List<String> balloons = new ArrayList<String>();
		for (int i = 0; i < 20; i++)
			balloons.add((colour == null) ? COLOURS[i % 10] : colour);
		names.addAll(balloons);
		names.addAll(Collections.nCopies(8, "cloud"));
		names.addAll(balloons);
		names.addAll(Collections.nCopies(2, "cloud"));
		return names;
	}

	private void set(String key, int value) {
		this.sky.getSharedPreferences("SKY_SETTINGS", 0).edit().putInt(key, value).commit();
	}

	private void tap(int x, int y) {
		this.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		this.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		this.idle(100);
	}

	@Test
	public void visibleEngineDrawsEveryLayerInOrderEveryHundredMillisUntilHidden() {
		this.start();
		int frames = ShadowEngine.frames;
		this.idle(1000);
		assertEquals(frames + 10, ShadowEngine.frames);
		assertEquals(this.frameOf("n1", null), this.names());
		// Back balloons are drawn smaller than front ones.
		assertTrue(ShadowEngine.rects.get(2).width() < ShadowEngine.rects.get(30).width());

		this.engine.onVisibilityChanged(false);
		frames = ShadowEngine.frames;
		this.idle(1000);
		assertEquals(frames, ShadowEngine.frames);
	}

	@Test
	public void balloonsRiseAndCloudsDriftThenComeBackFromTheOtherSide() {
		this.start().onSurfaceChanged(null, 0, 200, 100);
		boolean balloonBack = false, cloudBack = false;
		for (int i = 0; (i < 400) && !(balloonBack && cloudBack); i++) {
			Rect balloon = ShadowEngine.rects.get(30), cloud = ShadowEngine.rects.get(50);
			this.idle(100);
			Rect nextBalloon = ShadowEngine.rects.get(30), nextCloud = ShadowEngine.rects.get(50);
			if (nextBalloon.top < balloon.top) {
				assertEquals(balloon.left, nextBalloon.left);
			} else {
				// Wholly above the top, it comes back just below the bottom.
				assertTrue(balloon.top < 0);
				assertEquals(100, nextBalloon.top);
				balloonBack = true;
			}
			if (nextCloud.left > cloud.left) {
				assertEquals(cloud.top, nextCloud.top);
			} else {
				assertTrue(cloud.right > 200);
				assertEquals(0, nextCloud.right);
				cloudBack = true;
			}
		}
		assertTrue(balloonBack && cloudBack);
	}

	@Test
	public void tapPopsTheBalloonUnderItThroughItsPartsUnlessBalloonPopIsSet() {
		// Balloons start within the 320 by 470 display, so the lower right of this surface is
		// empty sky.
		this.start().onSurfaceChanged(null, 0, 480, 800);
		this.tap(470, 790);
		assertEquals(this.frameOf("n1", null), this.names());

		// The last front balloon is yellow. Tolerance is 10 pixels.
		Rect balloon = ShadowEngine.rects.get(49);
		this.tap(balloon.right + 15, balloon.centerY());
		assertEquals("y", this.names().get(49));
		balloon = ShadowEngine.rects.get(49);
		this.tap(balloon.right + 5, balloon.centerY());
		assertEquals("y2", this.names().get(49));
		assertEquals(balloon, ShadowEngine.rects.get(49));
		// A tap on a popping balloon changes nothing.
		this.tap(balloon.centerX(), balloon.centerY());
		assertEquals("y3", this.names().get(49));
		this.idle(100);
		assertEquals("y4", this.names().get(49));
		this.idle(100);
		assertEquals("y", this.names().get(49));
		assertTrue(ShadowEngine.rects.get(49).bottom > 800);

		this.sky.getSharedPreferences("SKY_SETTINGS", 0).edit().putBoolean("BALLOON_POP", true).commit();
		balloon = ShadowEngine.rects.get(49);
		this.tap(balloon.centerX(), balloon.centerY());
		assertEquals("y", this.names().get(49));
	}

	@Test
	public void balloonColorPaintsEveryBalloonAndItsPartsUntilTenRestoresTheIndexColours() {
		this.start();
		this.set("BALLOON_COLOR", 8);
		this.idle(100);
		assertEquals(this.frameOf("n1", "r"), this.names());
		this.set("BALLOON_COLOR", 11);
		Rect balloon = ShadowEngine.rects.get(49);
		this.tap(balloon.centerX(), balloon.centerY());
		assertEquals("r2", this.names().get(49));
		this.set("BALLOON_COLOR", 10);
		this.idle(400);
		assertEquals(this.frameOf("n1", null), this.names());
	}

	@Test
	public void bgvalueChoosesTheBackgroundAndAnyOtherValueGivesN30() {
		this.start();
		this.set("bgvalue", 28);
		this.idle(100);
		assertEquals("n29", this.names().get(1));
		this.set("bgvalue", 29);
		this.idle(100);
		assertEquals("n30", this.names().get(1));
	}

	@Test
	public void settingsStoredBeforeTheStartApplyToTheFirstFrame() {
		this.set("BALLOON_COLOR", 3);
		this.set("bgvalue", 7);
		this.start();
		assertEquals(this.frameOf("n8", "f"), this.names());
	}

	@Test
	public void surfaceSizeSetsWhatAFrameCoversAndNonPositiveSidesAreIgnored() {
		this.start().onSurfaceChanged(null, 0, 300, 200);
		assertEquals(new Rect(0, 0, 300, 200), ShadowEngine.rects.get(1));
		int frames = ShadowEngine.frames;
		this.engine.onSurfaceChanged(null, 0, 0, 0);
		assertEquals(frames, ShadowEngine.frames);
		this.engine.onSurfaceChanged(null, 0, 0, 500);
		assertEquals(new Rect(0, 0, 300, 500), ShadowEngine.rects.get(1));
	}

	@Test
	public void nextEngineStartsItsCloudsWhereTheLastLeftThemAtItsSize() {
		this.start();
		// With nothing stored, the display size is used.
		assertEquals(new Rect(0, 0, 320, 470), ShadowEngine.rects.get(1));
		this.engine.onSurfaceChanged(null, 0, 480, 800);
		List<Rect> clouds = new ArrayList<Rect>(ShadowEngine.rects);
		this.engine.onVisibilityChanged(false);
		this.engine.onDestroy();

		this.start();
		assertEquals(new Rect(0, 0, 480, 800), ShadowEngine.rects.get(1));
		for (int i : new int[] { 22, 23, 24, 25, 26, 27, 28, 29, 50, 51 }) {
			// Each cloud was drawn, then moved on a few pixels.
			Rect cloud = ShadowEngine.rects.get(i);
			assertEquals(clouds.get(i).top, cloud.top);
			assertTrue((cloud.left > clouds.get(i).left) && (cloud.left < clouds.get(i).left + 10));
		}
	}
}
