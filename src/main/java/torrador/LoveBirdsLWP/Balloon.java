package torrador.LoveBirdsLWP;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * One balloon. It rises at a speed of its own and comes back from below once it is wholly above
 * the top. A tap on it shows its three parts in turn, one a frame, before it comes back from
 * below.
 */
public class Balloon {
	private static final Random random = new Random();
	private Point screenSize;
	/**
	 * Balloons of one colour share these Drawables, so their bounds are set again on each draw.
	 */
	private Drawable image;
	private Drawable[] parts;
	/**
	 * Back balloons are drawn at two thirds of the image size and rise slower.
	 */
	private final boolean front;
	private final Point position = new Point();
	private final int speed;
	/**
	 * The part the next draw shows, or -1 while the balloon is whole.
	 */
	private int popPart = -1;

	/**
	 * With anywhere true the balloon starts at a random place on the screen, else just below it.
	 */
	public Balloon(Point screenSize, Drawable image, Drawable[] parts, boolean anywhere, boolean front) {
		this.screenSize = screenSize;
		this.image = image;
		this.parts = parts;
		this.front = front;
		this.speed = front ? 4 + random.nextInt(4) : 2 + random.nextInt(2);
		this.enter();
		if (anywhere)
			this.position.y = random.nextInt(Math.max(1, this.screenSize.y));
	}

	/**
	 * Places the balloon just below the bottom edge at a random x.
	 */
	private void enter() {
		this.position.x = random.nextInt(Math.max(1, this.screenSize.x - this.bounds().width()));
		this.position.y = this.screenSize.y;
	}

	/**
	 * The rectangle the balloon is drawn in.
	 */
	private Rect bounds() {
		int scale = this.front ? 3 : 2;
		return new Rect(this.position.x, this.position.y, this.position.x + this.image.getIntrinsicWidth() * scale / 3,
				this.position.y + this.image.getIntrinsicHeight() * scale / 3);
	}

	public void draw(Canvas c) {
		if (this.popPart >= 0) {
			// The parts show in place of the body. After the last one the balloon starts again
			// from below.
			Drawable part = this.parts[this.popPart];
			part.setBounds(this.bounds());
			part.draw(c);
			if (++this.popPart == this.parts.length) {
				this.popPart = -1;
				this.enter();
			}
			return;
		}

		this.position.y -= this.speed;
		if (this.position.y + this.bounds().height() < 0)
			this.enter();
		this.image.setBounds(this.bounds());
		this.image.draw(c);
	}

	/**
	 * Pops the balloon when the touch falls within its drawn rectangle widened by tolerance on
	 * each side. A balloon already popping ignores it.
	 */
	public void onTouch(Point touch, int tolerance) {
		Rect r = this.bounds();
		r.inset(-tolerance, -tolerance);
		if ((this.popPart < 0) && r.contains(touch.x, touch.y))
			this.popPart = 0;
	}

	public void setImages(Drawable image, Drawable[] parts) {
		this.image = image;
		this.parts = parts;
	}

	public void setScreenSize(Point screenSize) {
		this.screenSize = screenSize;
	}
}
