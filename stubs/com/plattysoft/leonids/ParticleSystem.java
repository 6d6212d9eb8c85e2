/*
 * Stand-in for the Leonids particle library (com.plattysoft.leonids), which no registry here
 * serves: only the members the app calls, written from those calls. Each particle is an ImageView
 * on an overlay laid above the activity's content and moved on the main looper about every frame.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private static final long FRAME_MS = 16;

    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Particle> particles = new ArrayList<>();
    private float accelerationX, accelerationY;
    private int minRotation, maxRotation;
    private float rotationSpeed;
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
    private long fadeOut;
    private Interpolator fadeInterpolator;
    private FrameLayout overlay;
    private int left, top, right, bottom;
    private int perSecond;
    private long started;
    private int emitted;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    /** Pixels per ms squared, towards the angle in degrees (90 is down). */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        accelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        accelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        minRotation = minAngle;
        maxRotation = maxAngle;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    /** Pixels per ms. */
    public ParticleSystem setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
        minSpeedX = minX;
        maxSpeedX = maxX;
        minSpeedY = minY;
        maxSpeedY = maxY;
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        fadeOut = milliseconds;
        fadeInterpolator = interpolator;
        return this;
    }

    /** Emits along the emitter's edge that the gravity names, or over all of it where it names none. */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        int[] origin = new int[2];
        emitter.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        left = at[0] - origin[0];
        top = at[1] - origin[1];
        right = left + emitter.getWidth();
        bottom = top + emitter.getHeight();
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) right = left;
        if (horizontal == Gravity.RIGHT) left = right;
        if (vertical == Gravity.TOP) bottom = top;
        if (vertical == Gravity.BOTTOM) top = bottom;

        overlay = new FrameLayout(activity);
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        perSecond = particlesPerSecond;
        started = SystemClock.uptimeMillis();
        emitted = 0;
        handler.post(frame);
    }

    /** Stops the emission and clears the particles. */
    public void cancel() {
        handler.removeCallbacks(frame);
        particles.clear();
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            long due = (now - started) * perSecond / 1000 + 1;
            for (; emitted < due; emitted++) {
                if (particles.size() < maxParticles) {
                    particles.add(new Particle(now));
                }
            }
            for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
                Particle particle = it.next();
                if (!particle.update(now)) {
                    overlay.removeView(particle.view);
                    it.remove();
                }
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private class Particle {
        /**
         * Each particle here is its own ImageView added to the overlay and moved by its
         * translation and rotation, unlike Leonids, which draws all its particles from bitmaps
         * onto the canvas of one view.
         */
        final ImageView view = new ImageView(activity);
        final long born;
        final float x, y, speedX, speedY, rotation;

        Particle(long now) {
            born = now;
            x = between(left, right);
            y = between(top, bottom);
            speedX = between(minSpeedX, maxSpeedX);
            speedY = between(minSpeedY, maxSpeedY);
            rotation = between(minRotation, maxRotation);
            view.setImageResource(drawableResId);
            overlay.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            update(now);
        }

        /** Moves the particle to its place at now; false once its time to live is over. */
        boolean update(long now) {
            long t = now - born;
            if (t >= timeToLive) {
                return false;
            }
            view.setTranslationX(x + speedX * t + accelerationX * t * t / 2);
            view.setTranslationY(y + speedY * t + accelerationY * t * t / 2);
            view.setRotation(rotation + rotationSpeed * t / 1000);
            long fading = t - (timeToLive - fadeOut);
            view.setAlpha(fading <= 0 ? 1 : 1 - fadeInterpolator.getInterpolation((float) fading / fadeOut));
            return true;
        }
    }
}
