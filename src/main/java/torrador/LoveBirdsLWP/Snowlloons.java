/*
 * Keeps state that outlives a wallpaper engine: onCreate publishes the Application instance
 * through a static field and clears both values to null, and engines save and restore cloud
 * positions and screen size through its getters and setters.
 */
package torrador.LoveBirdsLWP;

import android.app.Application;
import android.graphics.Point;

public class Snowlloons extends Application {
	private static Snowlloons instance;
	private Point screenSize;
	private Point[] cloudPositions;

	public static Snowlloons getInstance() {
		return instance;
	}

	public void setScreenSize(Point screenSize) {
		this.screenSize = screenSize;
	}

	public void setCloudPositions(Point[] cloudPositions) {
		this.cloudPositions = cloudPositions;
	}

	public Point[] getCloudPositions() {
		return this.cloudPositions;
	}

	public Point getScreenSize() {
		return this.screenSize;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		instance = this;
		this.cloudPositions = null;
		this.screenSize = null;
	}
}
