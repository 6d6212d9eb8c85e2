package god.peaceful.aarti.sangrah;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shows the view when it starts and carries it once round a circle of the given radius, in
 * pixels, on each run.
 */
public class MyAnimation extends Animation {
    private View view;
    private int radius;

    public MyAnimation(View view, int radius) {
        this.view = view;
        this.radius = radius;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (radius * Math.sin(angle)),
                (float) (radius * (1 - Math.cos(angle))));
    }
}
