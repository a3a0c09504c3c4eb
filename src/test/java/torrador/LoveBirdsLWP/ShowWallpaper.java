/*
 * Drives the wallpaper through the lifecycle calls a host would make, in the order a host makes
 * them, and saves snapshots of the bitmap ShadowEngine keeps from the latest locked canvas.
 * Teardown runs in reverse: hide, destroy the engine, then the service.
 */
package torrador.LoveBirdsLWP;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The wallpaper host's part, and no more: it starts the wallpaper on the surface of ShadowEngine,
 * shows it for five seconds and writes the first and the last frame to target/frames/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowWallpaper {
	@Test
	public void show() throws IOException {
		Sky sky = Robolectric.setupService(Sky.class);
		WallpaperService.Engine engine = sky.onCreateEngine();
		engine.onCreate(null);
		// Sizing before visibility makes even the first frame cover the full ShadowEngine surface
		// instead of the display size.
		engine.onSurfaceChanged(null, 0, ShadowEngine.WIDTH, ShadowEngine.HEIGHT);
		engine.onVisibilityChanged(true);
		this.write("first.png");
		// Idling the main looper runs the posted draws on Robolectric's clock, one every 100
		// milliseconds, so about fifty frames pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		this.write("last.png");
		engine.onVisibilityChanged(false);
		engine.onDestroy();
		sky.onDestroy();
	}

	private void write(String name) throws IOException {
		File dir = new File("target/frames");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			// PNG is lossless, so the quality of 100 is ignored.
			ShadowEngine.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + new File(dir, name).getAbsolutePath() + " after " + ShadowEngine.frames + " frames");
	}
}
