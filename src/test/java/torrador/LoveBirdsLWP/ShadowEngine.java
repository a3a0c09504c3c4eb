package torrador.LoveBirdsLWP;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the wallpaper host's surface, which Robolectric does not give an engine. Each
 * frame draws on a new Bitmap, kept in frame until the next one; the images it draws and their
 * rectangles are kept in order in images and rects, a fill as null, and frames counts the frames
 * posted.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowEngine {
	public static final int WIDTH = 480, HEIGHT = 800;
	public static Bitmap frame;
	public static final List<Bitmap> images = new ArrayList<Bitmap>();
	public static final List<Rect> rects = new ArrayList<Rect>();
	public static int frames;

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				ShadowEngine.frame = Bitmap.createBitmap(ShadowEngine.WIDTH, ShadowEngine.HEIGHT, Bitmap.Config.ARGB_8888);
				ShadowEngine.images.clear();
				ShadowEngine.rects.clear();
				return new Canvas(ShadowEngine.frame) {
					@Override
					public void drawColor(int color) {
						ShadowEngine.images.add(null);
						ShadowEngine.rects.add(null);
						super.drawColor(color);
					}

					@Override
					public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
						ShadowEngine.images.add(bitmap);
						ShadowEngine.rects.add(new Rect(dst));
						super.drawBitmap(bitmap, src, dst, paint);
					}
				};
			}

			@Override
			public void unlockCanvasAndPost(Canvas c) {
				ShadowEngine.frames++;
			}
		};
	}
}
