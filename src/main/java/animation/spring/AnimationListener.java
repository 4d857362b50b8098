/*
 * Optional start and end callbacks for a behavior, both no-ops by default.
 */
package animation.spring;

public interface AnimationListener {
    default void onAnimationEnd(BaseBehavior baseBehavior) {
    }

    default void onAnimationStart(BaseBehavior baseBehavior) {
    }
}
