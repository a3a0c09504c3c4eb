package torrador.LoveBirdsLWP;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * One cloud. It drifts to the right at a speed of its own and comes back in from the left side,
 * at a new height, once it is wholly past the right side.
 */
public class Cloud {
	private static final Random random = new Random();
	private Point screenSize;
	/**
	 * Every cloud shares this Drawable, so its bounds are set again on each draw.
	 */
	private final Drawable image;
	private final Point position = new Point();
	private final int speed;

	/**
	 * With anywhere true the cloud starts at a random place on the screen, else just left of it.
	 */
	public Cloud(Point screenSize, Drawable image, boolean anywhere) {
		this.screenSize = screenSize;
		this.image = image;
		this.speed = 1 + random.nextInt(3);
		this.enter();
		if (anywhere)
			this.position.x = random.nextInt(Math.max(1, this.screenSize.x));
	}

	/**
	 * Places the cloud wholly left of the screen at a random height.
	 */
	private void enter() {
		this.position.x = -this.image.getIntrinsicWidth();
		this.position.y = random.nextInt(Math.max(1, this.screenSize.y - this.image.getIntrinsicHeight()));
	}

	/**
	 * Draws the cloud where it stands, then moves it on, so a position that was set is drawn
	 * as it is.
	 */
	public void draw(Canvas c) {
		this.image.setBounds(this.position.x, this.position.y, this.position.x + this.image.getIntrinsicWidth(),
				this.position.y + this.image.getIntrinsicHeight());
		this.image.draw(c);
		this.position.x += this.speed;
		if (this.position.x >= this.screenSize.x)
			this.enter();
	}

	public Point getPosition() {
		return new Point(this.position);
	}

	public void setPosition(Point p) {
		this.position.set(p.x, p.y);
	}

	public void setScreenSize(Point screenSize) {
		this.screenSize = screenSize;
	}
}
