/*
 * Builds a pair of animators that scale a view on both axes from startScale up to full size, for
 * example from 0.5 to 1 with the default constructor.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimatorFactory implements AnimatorFactory {
    private final float startScale;

    public ScaleAnimatorFactory() {
        this(0.5f);
    }

    public ScaleAnimatorFactory(float startScale) {
        this.startScale = startScale;
    }

    @Override
    public Animator[] createAnimators(View view) {
        // The animators are returned unstarted with their default duration, so the caller decides
        // how to play them; playing both together keeps the two axes in step.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f);
        return new ObjectAnimator[]{scaleX, scaleY};
    }
}
