/*
 * Moves and paints one falling flake. The constructor seeds it through reset with a y from
 * random.nextFloat(-height, height), so a new field of flakes starts spread over the view and
 * above it. Later resets come from update and place the flake above the top. update advances it by
 * one frame, and draw paints it either as the config image, scaled to its size and rotated, or as
 * a white circle. Every flake reads its ranges from the same final SnowflakeConfig.
 */
package flake;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import common.RandomSource;

/**
 * One snowflake of SnowfallView: its size, speed, drift and alpha are drawn at random from the
 * view's config. Speeds are in pixels per second at 60 frames per second.
 */
public class Snowflake {

    public final RandomSource random;
    public final SnowflakeConfig config;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();

    /** While active, a flake that falls past the bottom starts again above the top. */
    public boolean active;

    public float x;
    public float y;
    public int size;
    public float speedY;
    public float speedX;
    public float rotation;
    public float rotationSpeed;
    public int alpha;
    public Bitmap bitmap;

    public Snowflake(RandomSource random, SnowflakeConfig config) {
        this.random = random;
        this.config = config;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        reset(this, (double) random.nextFloat(-config.height, config.height), 0);
    }

    /**
     * An active flake is always alive. Once inactive, it stays alive only until its y reaches the
     * bottom edge, and after that update holds it below the view.
     */
    public boolean isAlive() {
        return active || y < config.height;
    }

    /** One frame: moves the flake down and sideways; past the bottom it restarts above the top when active. */
    public void update() {
        x += speedX;
        y += speedY;
        rotation += rotationSpeed;
        if (config.shimmer) {
            // With shimmer on, alpha moves by nextInt(41) minus 20 each frame and is clamped to
            // 60..255, so the flake never fades out completely.
            alpha = Math.max(60, Math.min(255, alpha + random.nextInt(41) - 20));
        }
        // The test adds size to height so that the flake has fully left the view before it is
        // moved.
        if (y > config.height + size) {
            if (active) {
                reset(this, null, 1);
            } else {
                // An inactive flake is held just below the bottom, so its y stays put and isAlive
                // stays false.
                y = config.height + size;
            }
        }
    }

    public void draw(Canvas canvas) {
        paint.setAlpha(alpha);
        if (bitmap != null) {
            // The bitmap turns about its own center and is then moved so that x, y is its top-left
            // corner, whereas the circle uses x, y as its center.
            matrix.setRotate(rotation, size / 2f, size / 2f);
            matrix.postTranslate(x, y);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            canvas.drawCircle(x, y, size / 2f, paint);
        }
    }

    /**
     * Draws new values for the flake. Bit 1 of mask means no position was given: the flake is then
     * placed above the top.
     */
    public static void reset(Snowflake flake, Double positionY, int mask) {
        SnowflakeConfig c = flake.config;
        RandomSource r = flake.random;
        // Size is kept at 1 or more because createScaledBitmap rejects a width or height of zero.
        flake.size = Math.max(1, (int) r.nextFloat(c.minSize, c.maxSize));
        if (c.image != null) {
            flake.bitmap = Bitmap.createScaledBitmap(c.image, flake.size, flake.size, false);
        }
        // Bigger flakes fall faster. For example, with minSize 2, maxSize 8 and size 5 the ratio
        // is 4/7, so minSpeed 60 and maxSpeed 200 give 140 px/s, or about 2.33 px per frame.
        float ratio = (flake.size - c.minSize + 1f) / (c.maxSize - c.minSize + 1f);
        flake.speedY = (c.minSpeed + (c.maxSpeed - c.minSpeed) * ratio) / 60f;
        flake.speedX = r.nextFloat(-c.wind, c.wind) / 60f;
        flake.rotation = r.nextFloat(0, 360);
        flake.rotationSpeed = r.nextFloat(c.minRotation, c.maxRotation) * (r.nextInt(2) == 0 ? -1 : 1);
        flake.alpha = 100 + r.nextInt(156);
        flake.paint.setAlpha(flake.alpha);
        if (c.shadow) {
            flake.paint.setShadowLayer(flake.size / 4f, 0, 0, Color.GRAY);
        }
        flake.x = r.nextFloat(0, c.width);
        // A restart from update passes mask 1 and no position, so y is set a further nextFloat(0,
        // height) above the flake's own size, which staggers when flakes come back in.
        if ((mask & 1) != 0 || positionY == null) {
            flake.y = -flake.size - r.nextFloat(0, c.height);
        } else {
            flake.y = positionY.floatValue();
        }
    }

    public static class SnowflakeConfig {
        public final int width;
        public final int height;
        public final Bitmap image;
        public final int minSpeed;
        public final int maxSpeed;
        public final int wind;
        public final int minSize;
        public final int maxSize;
        public final int minRotation;
        public final int maxRotation;
        public final boolean shimmer;
        public final boolean shadow;

        public SnowflakeConfig(int width, int height, Bitmap image, int minSpeed, int maxSpeed, int wind,
                               int minSize, int maxSize, int minRotation, int maxRotation,
                               boolean shimmer, boolean shadow) {
            this.width = width;
            this.height = height;
            this.image = image;
            this.minSpeed = minSpeed;
            this.maxSpeed = maxSpeed;
            this.wind = wind;
            this.minSize = minSize;
            this.maxSize = maxSize;
            this.minRotation = minRotation;
            this.maxRotation = maxRotation;
            this.shimmer = shimmer;
            this.shadow = shadow;
        }
    }
}
