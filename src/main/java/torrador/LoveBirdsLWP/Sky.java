/*
 * Runs a live wallpaper that draws a sky of clouds and balloons over a chosen background image.
 * onCreateEngine records the display size, and the engine loads the balloon and cloud drawables,
 * restores any cloud positions and screen size saved in Snowlloons, and applies the "SKY_SETTINGS"
 * preferences for balloon colour, background and the pop flag. While the wallpaper is visible,
 * drawFrame repaints and then reposts the engine itself on a Handler every 100 ms. Surface size
 * changes go to every cloud and balloon, taps go to the balloons, and onDestroy writes cloud
 * positions and screen size back to Snowlloons for the next engine.
 */
package torrador.LoveBirdsLWP;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;

public class Sky extends WallpaperService {
	/**
	 * Size used to lay out and draw every sprite; it starts from the display, is replaced by a
	 * size saved in Snowlloons when one exists, and is replaced again on each surface change.
	 */
	private Point screenSize;
	/**
	 * When true, onTouchEvent returns at once, so balloons receive no taps.
	 */
	private boolean balloonPop;
	public Snowlloons snowlloons;
	/**
	 * Read from the "bgvalue" preference; 0 to 28 choose n1 to n29, and any other value, negatives
	 * included, chooses n30.
	 */
	public int backgroundIndex;

	@Override
	public Engine onCreateEngine() {
		// The display size is read each time an engine is created; the engine constructor may
		// override it with a size saved by an earlier engine.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		this.screenSize = new Point(d.getWidth(), d.getHeight());
		return new LiveEngine();
	}

	/**
	 * Implements Runnable so the Handler can repost the engine itself as the frame tick, and the
	 * preference listener so settings changes are applied live.
	 */
	private class LiveEngine extends Engine implements OnSharedPreferenceChangeListener, Runnable {
		/**
		 * Opaque fill painted first each frame, under the background drawable.
		 */
		private final int backgroundColor = 0xFF4FD4FF;
		private final Handler handler = new Handler();
		private boolean visible;
		/**
		 * The two counts add up to 10, the length of the position array saved in onDestroy and
		 * read back in the constructor.
		 */
		private final int cloudCountNear = 2, cloudCountFar = 8;
		private Cloud[] cloudsNear;
		private Cloud[] cloudsFar;
		/**
		 * With 10 colours and i % 10 picking the colour, each colour appears twice in each
		 * 20-balloon layer.
		 */
		private final int balloonCountFront = 20, balloonCountBack = 20;
		private Balloon[] balloonsFront;
		private Balloon[] balloonsBack;
		/**
		 * Flat list of 30 drawables, three per colour in the same order as balloonImages, so
		 * colour k uses entries 3k to 3k+2.
		 */
		private ArrayList<Drawable> balloonParts;
		/**
		 * One main image per colour, indexed 0 to 9.
		 */
		private Drawable[] balloonImages;
		/**
		 * Last ACTION_UP or ACTION_DOWN seen; an UP counts as a tap only when the value recorded
		 * before it was DOWN.
		 */
		private int touchAction;
		private SharedPreferences prefs;
		SharedPreferences newPrefs;
		private Drawable background;

		/**
		 * Order matters here: images and parts must be loaded before balloons are built, and both
		 * balloon arrays must exist before setBalloonColor or onSharedPreferenceChanged run, since
		 * those call setImages on every balloon.
		 */
		LiveEngine() {
			super();
			Drawable cloud = Sky.this.getResources().getDrawable(R.drawable.cloud);
			this.balloonImages = new Drawable[10];
			this.loadBalloonImages(this.balloonImages);
			this.balloonParts = new ArrayList<Drawable>();
			this.loadBalloonParts(this.balloonParts);

			// A screen size saved by an earlier engine's onDestroy replaces the display size; if
			// none was saved, the display size is kept.
			Sky.this.snowlloons = Snowlloons.getInstance();
			Point screenSize = Sky.this.snowlloons.getScreenSize();
			if (screenSize == null)
				screenSize = Sky.this.screenSize;
			else
				Sky.this.screenSize = screenSize;

			// Clouds are always built first; saved positions, if any, are applied to them
			// afterwards.
			this.cloudsNear = new Cloud[this.cloudCountNear];
			for (int i = 0; i < this.cloudCountNear; i++)
				this.cloudsNear[i] = new Cloud(Sky.this.screenSize, cloud, true);

			this.cloudsFar = new Cloud[this.cloudCountFar];
			for (int i = 0; i < this.cloudCountFar; i++)
				this.cloudsFar[i] = new Cloud(Sky.this.screenSize, cloud, true);

			// Points are read in the order onDestroy wrote them: the first cloudCountNear go to
			// near clouds and the next cloudCountFar to far clouds, so the array must hold at
			// least 10 points.
			Point[] cloudPositions = Sky.this.snowlloons.getCloudPositions();
			if (cloudPositions != null) {
				int pointIndex = 0;
				for (int i = 0; i < this.cloudCountNear; i++)
					this.cloudsNear[i].setPosition(cloudPositions[pointIndex++]);
				for (int i = 0; i < this.cloudCountFar; i++)
					this.cloudsFar[i].setPosition(cloudPositions[pointIndex++]);
			}

			this.balloonsFront = new Balloon[this.balloonCountFront];
			for (int i = 0; i < this.balloonCountFront; i++) {
				// For example i = 13 gives ind 3 and j 9, so the balloon gets image 3 and parts 9
				// to 11; each balloon gets its own freshly filled array.
				int ind = i % 10, j = ind * 3;
				Drawable[] imgarr = new Drawable[3];
				this.balloonParts.subList(j, j + 3).toArray(imgarr);
				this.balloonsFront[i] = new Balloon(Sky.this.screenSize, this.balloonImages[ind], imgarr, true, true);
			}

			this.balloonsBack = new Balloon[this.balloonCountBack];
			for (int i = 0; i < this.balloonCountBack; i++) {
				int ind = i % 10, j = ind * 3;
				Drawable[] imgarr = new Drawable[3];
				this.balloonParts.subList(j, j + 3).toArray(imgarr);
				this.balloonsBack[i] = new Balloon(Sky.this.screenSize, this.balloonImages[ind], imgarr, true, false);
			}

			// The listener is registered before the first call, and the null key still works
			// because onSharedPreferenceChanged ignores the key and re-reads every setting.
			this.prefs = Sky.this.getSharedPreferences("SKY_SETTINGS", MODE_PRIVATE);
			this.prefs.registerOnSharedPreferenceChangeListener(this);
			this.onSharedPreferenceChanged(this.prefs, null);

			// Colour 10 is the default and gives each balloon the colour chosen by its index.
			this.setBalloonColor(this.prefs.getInt("BALLOON_COLOR", 10));

			// The pop setting defaults to false, which leaves balloons tappable.
			Sky.this.balloonPop = this.prefs.getBoolean("BALLOON_POP", false);

			Sky.this.snowlloons = Snowlloons.getInstance();
			
			newPrefs = Sky.this.getSharedPreferences("new", 0);
			Log.e("bg", "" + backgroundIndex);
			
			

			this.prefs = Sky.this.getSharedPreferences("SKY_SETTINGS", MODE_PRIVATE);
			this.prefs.registerOnSharedPreferenceChangeListener(this);
			this.onSharedPreferenceChanged(this.prefs, null);


		// The chain maps the stored index to one background drawable, for example 5 to n6; the
		// same mapping is repeated in onSharedPreferenceChanged.
		backgroundIndex=prefs.getInt("bgvalue",0);
Log.v("jordan chck", ""+backgroundIndex);
		if (backgroundIndex==0) {
			background = Sky.this.getResources().getDrawable(R.drawable.n1);
		}


		else if (backgroundIndex==1) {
			background = Sky.this.getResources().getDrawable(R.drawable.n2);
		}

		else if (backgroundIndex==2) {
			background = Sky.this.getResources().getDrawable(R.drawable.n3);
		}

		else if (backgroundIndex==3) {
			background = Sky.this.getResources().getDrawable(R.drawable.n4);
		}

		else if (backgroundIndex==4) {
			background = Sky.this.getResources().getDrawable(R.drawable.n5);
		}

		else if (backgroundIndex==5) {
			background = Sky.this.getResources().getDrawable(R.drawable.n6);
		}

		else if (backgroundIndex==6) {
			background = Sky.this.getResources().getDrawable(R.drawable.n7);
		}

		else if (backgroundIndex==7) {
			background = Sky.this.getResources().getDrawable(R.drawable.n8);
		}

		else if (backgroundIndex==8) {
			background = Sky.this.getResources().getDrawable(R.drawable.n9);
		}

		else if (backgroundIndex==9) {
			background = Sky.this.getResources().getDrawable(R.drawable.n10);
		}

		else if (backgroundIndex==10) {
			background = Sky.this.getResources().getDrawable(R.drawable.n11);
		}

		else if (backgroundIndex==11) {
			background = Sky.this.getResources().getDrawable(R.drawable.n12);
		}

		else if (backgroundIndex==12) {
			background = Sky.this.getResources().getDrawable(R.drawable.n13);
		}

		else if (backgroundIndex==13) {
			background = Sky.this.getResources().getDrawable(R.drawable.n14);
		}

		else if (backgroundIndex==14) {
			background = Sky.this.getResources().getDrawable(R.drawable.n15);
		}

		else if (backgroundIndex==15) {
			background = Sky.this.getResources().getDrawable(R.drawable.n16);
		}

		else if (backgroundIndex==16) {
			background = Sky.this.getResources().getDrawable(R.drawable.n17);
		}
		else if (backgroundIndex==17) {
			background = Sky.this.getResources().getDrawable(R.drawable.n18);
		}

		else if (backgroundIndex==18) {
			background = Sky.this.getResources().getDrawable(R.drawable.n19);
		}

		else if (backgroundIndex==19) {
			background = Sky.this.getResources().getDrawable(R.drawable.n20);
		}

		else if (backgroundIndex==20) {
			background = Sky.this.getResources().getDrawable(R.drawable.n21);
		}
		else if (backgroundIndex==21) {
			background = Sky.this.getResources().getDrawable(R.drawable.n22);
		}

		else if (backgroundIndex==22) {
			background = Sky.this.getResources().getDrawable(R.drawable.n23);
		}

		else if (backgroundIndex==23) {
			background = Sky.this.getResources().getDrawable(R.drawable.n24);
		}

		else if (backgroundIndex==24) {
			background = Sky.this.getResources().getDrawable(R.drawable.n25);
		}
		else if (backgroundIndex==25) {
			background = Sky.this.getResources().getDrawable(R.drawable.n26);
		}

		else if (backgroundIndex==26) {
			background = Sky.this.getResources().getDrawable(R.drawable.n27);
		}

		else if (backgroundIndex==27) {
			background = Sky.this.getResources().getDrawable(R.drawable.n28);
		}

		else if (backgroundIndex==28) {
			background = Sky.this.getResources().getDrawable(R.drawable.n29);
		}

		else{
			background = Sky.this.getResources().getDrawable(R.drawable.n30);
		}



		}

		/**
		 * lockCanvas can return null when the surface is not ready; then nothing is drawn, but the
		 * next tick is still scheduled below.
		 */
		private void drawFrame() {
			final SurfaceHolder holder = this.getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null)
					this.drawScene(c);
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}

			// Removing pending callbacks first keeps a single tick queued, so calls from
			// onSurfaceChanged or onVisibilityChanged do not start a second loop.
			this.handler.removeCallbacks(this);
			// A 100 ms delay gives about ten frames per second; once the wallpaper is hidden the
			// loop stops here.
			if (this.visible)
				this.handler.postDelayed(this, 100);
		}

		/**
		 * Values 0 to 9 give every balloon in both layers that colour's image and one shared parts
		 * array; 10 restores colours by index; any other value leaves images as they are. For
		 * example 4 uses parts 12 to 14 and image 4.
		 */
		private void setBalloonColor(int selectedColor) {
			Drawable[] partsArray;
			switch (selectedColor) {
			case 0:
				partsArray = new Drawable[3];
				this.balloonParts.subList(0, 3).toArray(partsArray);
				for (int i = 0; i < this.balloonCountBack; i++) {
					this.balloonsBack[i].setImages(this.balloonImages[0], partsArray);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					this.balloonsFront[i].setImages(this.balloonImages[0], partsArray);
				}
				break;
			case 1:
				partsArray = new Drawable[3];
				this.balloonParts.subList(1 * 3, 1 * 3 + 3).toArray(partsArray);
				for (int i = 0; i < this.balloonCountBack; i++) {
					this.balloonsBack[i].setImages(this.balloonImages[1], partsArray);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					this.balloonsFront[i].setImages(this.balloonImages[1], partsArray);
				}
				break;
			case 2:
				partsArray = new Drawable[3];
				this.balloonParts.subList(2 * 3, 2 * 3 + 3).toArray(partsArray);
				for (int i = 0; i < this.balloonCountBack; i++) {
					this.balloonsBack[i].setImages(this.balloonImages[2], partsArray);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					this.balloonsFront[i].setImages(this.balloonImages[2], partsArray);
				}
				break;
			case 3:
				partsArray = new Drawable[3];
				this.balloonParts.subList(3 * 3, 3 * 3 + 3).toArray(partsArray);
				for (int i = 0; i < this.balloonCountBack; i++) {
					this.balloonsBack[i].setImages(this.balloonImages[3], partsArray);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					this.balloonsFront[i].setImages(this.balloonImages[3], partsArray);
				}
				break;
			case 4:
				partsArray = new Drawable[3];
				this.balloonParts.subList(4 * 3, 4 * 3 + 3).toArray(partsArray);
				for (int i = 0; i < this.balloonCountBack; i++) {
					this.balloonsBack[i].setImages(this.balloonImages[4], partsArray);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					this.balloonsFront[i].setImages(this.balloonImages[4], partsArray);
				}
				break;
			case 5:
				partsArray = new Drawable[3];
				this.balloonParts.subList(5 * 3, 5 * 3 + 3).toArray(partsArray);
				for (int i = 0; i < this.balloonCountBack; i++) {
					this.balloonsBack[i].setImages(this.balloonImages[5], partsArray);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					this.balloonsFront[i].setImages(this.balloonImages[5], partsArray);
				}
				break;
			case 6:
				partsArray = new Drawable[3];
				this.balloonParts.subList(6 * 3, 6 * 3 + 3).toArray(partsArray);
				for (int i = 0; i < this.balloonCountBack; i++) {
					this.balloonsBack[i].setImages(this.balloonImages[6], partsArray);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					this.balloonsFront[i].setImages(this.balloonImages[6], partsArray);
				}
				break;
			case 7:
				partsArray = new Drawable[3];
				this.balloonParts.subList(7 * 3, 7 * 3 + 3).toArray(partsArray);
				for (int i = 0; i < this.balloonCountBack; i++) {
					this.balloonsBack[i].setImages(this.balloonImages[7], partsArray);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					this.balloonsFront[i].setImages(this.balloonImages[7], partsArray);
				}
				break;
			case 8:
				partsArray = new Drawable[3];
				this.balloonParts.subList(8 * 3, 8 * 3 + 3).toArray(partsArray);
				for (int i = 0; i < this.balloonCountBack; i++) {
					this.balloonsBack[i].setImages(this.balloonImages[8], partsArray);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					this.balloonsFront[i].setImages(this.balloonImages[8], partsArray);
				}
				break;
			case 9:
				partsArray = new Drawable[3];
				this.balloonParts.subList(9 * 3, 9 * 3 + 3).toArray(partsArray);
				for (int i = 0; i < this.balloonCountBack; i++) {
					this.balloonsBack[i].setImages(this.balloonImages[9], partsArray);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					this.balloonsFront[i].setImages(this.balloonImages[9], partsArray);
				}
				break;
			case 10:
				// each balloon takes the colour given by its index
				for (int i = 0; i < this.balloonCountBack; i++) {
					// Same index rule as the constructor, so colour 10 matches the layout balloons
					// were built with.
					int ind = i % 10, j = ind * 3;
					Drawable[] imgarr = new Drawable[3];
					this.balloonParts.subList(j, j + 3).toArray(imgarr);
					this.balloonsBack[i].setImages(this.balloonImages[ind], imgarr);
				}
				for (int i = 0; i < this.balloonCountFront; i++) {
					int ind = i % 10, j = ind * 3;
					Drawable[] imgarr = new Drawable[3];
					this.balloonParts.subList(j, j + 3).toArray(imgarr);
					this.balloonsFront[i].setImages(this.balloonImages[ind], imgarr);
				}
				break;
			}
		}

		/**
		 * Draws back to front, so later layers cover earlier ones: fill colour, background, back
		 * balloons, far clouds, front balloons, near clouds.
		 */
		private void drawScene(Canvas c) {
			c.save();
			c.drawColor(this.backgroundColor);
			// Bounds are set every frame because screenSize can change after a surface change.
			this.background.setBounds(0, 0, Sky.this.screenSize.x, Sky.this.screenSize.y);
			this.background.draw(c);
			for (int i = 0; i < this.balloonCountBack; i++)
				this.balloonsBack[i].draw(c);
			for (int i = 0; i < this.cloudCountFar; i++)
				this.cloudsFar[i].draw(c);
			for (int i = 0; i < this.balloonCountFront; i++)
				this.balloonsFront[i].draw(c);
			for (int i = 0; i < this.cloudCountNear; i++)
				this.cloudsNear[i].draw(c);
			c.restore();
		}

		/**
		 * The order must match loadBalloonImages, three entries per colour, because the 3k index
		 * arithmetic elsewhere assumes exactly 30 entries grouped this way.
		 */
		private void loadBalloonParts(ArrayList<Drawable> parts) {
			parts.add(Sky.this.getResources().getDrawable(R.drawable.b2));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.b3));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.b4));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.c2));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.c3));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.c4));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.db2));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.db3));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.db4));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.f2));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.f3));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.f4));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.g2));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.g3));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.g4));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.lg2));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.lg3));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.lg4));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.o2));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.o3));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.o4));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.p2));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.p3));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.p4));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.r2));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.r3));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.r4));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.y2));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.y3));
			parts.add(Sky.this.getResources().getDrawable(R.drawable.y4));
		}

		/**
		 * Fills all 10 slots; the caller allocates an array of exactly that length.
		 */
		private void loadBalloonImages(Drawable[] images) {
			images[0] = Sky.this.getResources().getDrawable(R.drawable.b);
			images[1] = Sky.this.getResources().getDrawable(R.drawable.c);
			images[2] = Sky.this.getResources().getDrawable(R.drawable.db);
			images[3] = Sky.this.getResources().getDrawable(R.drawable.f);
			images[4] = Sky.this.getResources().getDrawable(R.drawable.g);
			images[5] = Sky.this.getResources().getDrawable(R.drawable.lg);
			images[6] = Sky.this.getResources().getDrawable(R.drawable.o);
			images[7] = Sky.this.getResources().getDrawable(R.drawable.p);
			images[8] = Sky.this.getResources().getDrawable(R.drawable.r);
			images[9] = Sky.this.getResources().getDrawable(R.drawable.y);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			// Without this, onTouchEvent would not receive events and balloons could not be
			// tapped.
			this.setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Listening stops and the pending frame is cancelled first, so no callback reaches
			// this engine after it is destroyed.
			this.prefs.unregisterOnSharedPreferenceChangeListener(this);
			this.handler.removeCallbacks(this);
			Point[] cloudPositions = new Point[this.cloudCountNear + this.cloudCountFar];
			Snowlloons snowlloons = Snowlloons.getInstance();

			// Near clouds are written before far clouds, the same order the constructor reads them
			// back in.
			int pointIndex = 0;
			for (int i = 0; i < this.cloudCountNear; i++)
				cloudPositions[pointIndex++] = this.cloudsNear[i].getPosition();
			for (int i = 0; i < this.cloudCountFar; i++)
				cloudPositions[pointIndex++] = this.cloudsFar[i].getPosition();

			snowlloons.setCloudPositions(cloudPositions);
			// Saving the size lets the next engine lay out its sprites in the same coordinates as
			// the saved cloud positions.
			snowlloons.setScreenSize(Sky.this.screenSize);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			int selectedColor = prefs.getInt("BALLOON_COLOR", 10);

			backgroundIndex=prefs.getInt("bgvalue",0);
			Log.v("onSharedPreferenceChanged chck", ""+backgroundIndex);

			this.setBalloonColor(selectedColor);

			if (backgroundIndex==0) {
				background = Sky.this.getResources().getDrawable(R.drawable.n1);
			}


			else if (backgroundIndex==1) {
				background = Sky.this.getResources().getDrawable(R.drawable.n2);
			}

			else if (backgroundIndex==2) {
				background = Sky.this.getResources().getDrawable(R.drawable.n3);
			}

			else if (backgroundIndex==3) {
				background = Sky.this.getResources().getDrawable(R.drawable.n4);
			}

			else if (backgroundIndex==4) {
				background = Sky.this.getResources().getDrawable(R.drawable.n5);
			}

			else if (backgroundIndex==5) {
				background = Sky.this.getResources().getDrawable(R.drawable.n6);
			}

			else if (backgroundIndex==6) {
				background = Sky.this.getResources().getDrawable(R.drawable.n7);
			}

			else if (backgroundIndex==7) {
				background = Sky.this.getResources().getDrawable(R.drawable.n8);
			}

			else if (backgroundIndex==8) {
				background = Sky.this.getResources().getDrawable(R.drawable.n9);
			}

			else if (backgroundIndex==9) {
				background = Sky.this.getResources().getDrawable(R.drawable.n10);
			}

			else if (backgroundIndex==10) {
				background = Sky.this.getResources().getDrawable(R.drawable.n11);
			}

			else if (backgroundIndex==11) {
				background = Sky.this.getResources().getDrawable(R.drawable.n12);
			}

			else if (backgroundIndex==12) {
				background = Sky.this.getResources().getDrawable(R.drawable.n13);
			}

			else if (backgroundIndex==13) {
				background = Sky.this.getResources().getDrawable(R.drawable.n14);
			}

			else if (backgroundIndex==14) {
				background = Sky.this.getResources().getDrawable(R.drawable.n15);
			}

			else if (backgroundIndex==15) {
				background = Sky.this.getResources().getDrawable(R.drawable.n16);
			}

			else if (backgroundIndex==16) {
				background = Sky.this.getResources().getDrawable(R.drawable.n17);
			}
			else if (backgroundIndex==17) {
				background = Sky.this.getResources().getDrawable(R.drawable.n18);
			}

			else if (backgroundIndex==18) {
				background = Sky.this.getResources().getDrawable(R.drawable.n19);
			}

			else if (backgroundIndex==19) {
				background = Sky.this.getResources().getDrawable(R.drawable.n20);
			}

			else if (backgroundIndex==20) {
				background = Sky.this.getResources().getDrawable(R.drawable.n21);
			}
			else if (backgroundIndex==21) {
				background = Sky.this.getResources().getDrawable(R.drawable.n22);
			}

			else if (backgroundIndex==22) {
				background = Sky.this.getResources().getDrawable(R.drawable.n23);
			}

			else if (backgroundIndex==23) {
				background = Sky.this.getResources().getDrawable(R.drawable.n24);
			}

			else if (backgroundIndex==24) {
				background = Sky.this.getResources().getDrawable(R.drawable.n25);
			}
			else if (backgroundIndex==25) {
				background = Sky.this.getResources().getDrawable(R.drawable.n26);
			}

			else if (backgroundIndex==26) {
				background = Sky.this.getResources().getDrawable(R.drawable.n27);
			}

			else if (backgroundIndex==27) {
				background = Sky.this.getResources().getDrawable(R.drawable.n28);
			}

			else if (backgroundIndex==28) {
				background = Sky.this.getResources().getDrawable(R.drawable.n29);
			}

			else{
				background = Sky.this.getResources().getDrawable(R.drawable.n30);
			}

			// Updating the shared flag takes effect on the next touch event.
			Sky.this.balloonPop = prefs.getBoolean("BALLOON_POP", false);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);

			if ((width <= 0) && (height <= 0))
				return;

			width = (width <= 0) ? Sky.this.screenSize.x : width;
			height = (height <= 0) ? Sky.this.screenSize.y : height;

			Point newScreen = new Point();
			newScreen.x = width;
			newScreen.y = height;

			// A new Point is stored and the same reference is handed to every sprite below.
			Sky.this.screenSize = newScreen;
			for (int i = 0; i < this.balloonCountBack; i++)
				this.balloonsBack[i].setScreenSize(Sky.this.screenSize);
			for (int i = 0; i < this.cloudCountFar; i++)
				this.cloudsFar[i].setScreenSize(Sky.this.screenSize);
			for (int i = 0; i < this.balloonCountFront; i++)
				this.balloonsFront[i].setScreenSize(Sky.this.screenSize);
			for (int i = 0; i < this.cloudCountNear; i++)
				this.cloudsNear[i].setScreenSize(Sky.this.screenSize);
			// Redrawing at once shows the new size, and starts the frame loop if the wallpaper is
			// visible.
			this.drawFrame();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (Sky.this.balloonPop)
				return;

			if ((event.getAction() == MotionEvent.ACTION_UP) && (this.touchAction == MotionEvent.ACTION_DOWN)) {
				Point touch = new Point();
				touch.x = (int) event.getX();
				touch.y = (int) event.getY();
				// Front balloons get the tap before back balloons.
				for (int i = 0; i < this.balloonCountFront; i++)
					this.balloonsFront[i].onTouch(touch, 10);
				for (int i = 0; i < this.balloonCountBack; i++)
					this.balloonsBack[i].onTouch(touch, 10);
			}

			if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_DOWN))
				this.touchAction = event.getAction();

			super.onTouchEvent(event);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (this.visible)
				this.drawFrame();
			else
				this.handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			drawFrame();
		}
	}
}
