/*
 * Receives a running behavior once per frame after its item is updated.
 */
package animation.spring;

public interface AnimationUpdateListener {
    void onAnimationUpdate(BaseBehavior baseBehavior);
}
