package animation;

import android.animation.Animator;
import android.view.View;

/** Реализация паттерна Фабрика для создания Animator объектов */
public interface AnimatorFactory {
    /**
     * Builds the animators that target the given view. One call may return several.
     */
    Animator[] createAnimators(View view);
}
