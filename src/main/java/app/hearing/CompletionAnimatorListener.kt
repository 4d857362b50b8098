/*
 * Completes the given AnimatorFuture with View.GONE when the animation ends; the type value does
 * not change the outcome, because both branches pass the same value.
 */
package app.hearing

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.ui2.AnimatorFuture

class CompletionAnimatorListener(val completer: AnimatorFuture, val type: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        when (type) {
            0 -> {
                completer.complete(View.GONE)
            } else -> {
                completer.complete(View.GONE)
            }
        }

    }
}
