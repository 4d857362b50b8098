/*
 * Runs one step of the spring simulation per display frame and keeps the frame loop going while
 * behaviors are running. Each step integrates every active body of nonzero type in the cache, in
 * this order: bounds forces for behaviors of type 0, force and damping into velocity, each
 * attached spring solved as a soft constraint, then velocity into world and plain position.
 * Afterwards every running behavior copies its body back into its item, notifies listeners and
 * stops once at rest. The callback then either unregisters itself when nothing runs or reposts
 * itself for the next frame.
 */
package animation.spring;

import android.graphics.RectF;
import android.view.Choreographer;

import androidx.media3.session.j1_2;

import app.font.DataStore;

import cache.lru.CacheNode;
import cache.lru.LruCache;

import geometry.NodeMap;

import springjoint.CacheEntry;
import springjoint.CacheLink;

import java.util.HashMap;

public final class ChoreographerFrameCallback implements Choreographer.FrameCallback {
    public final /* synthetic */ FrameScheduler frameScheduler;

    public ChoreographerFrameCallback(FrameScheduler frameScheduler) {
        this.frameScheduler = frameScheduler;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        FrameScheduler frameScheduler = this.frameScheduler;
        // Cleared first because this callback has fired and is no longer pending; the repost at
        // the end depends on the flag being false.
        frameScheduler.callbackPosted = false;
        AnimationHandler animationHandler = frameScheduler.animationHandler;
        if (animationHandler != null) {
            LruCache lruCache = animationHandler.cache;
            float timeStep = j1_2.b;
            // Visited flags are reset each frame so every body and spring can be processed once in
            // this step.
            for (CacheNode cacheNode = lruCache.nodes; cacheNode != null; cacheNode = cacheNode.next) {
                cacheNode.visited = false;
            }
            for (CacheEntry cacheEntry = lruCache.entries; cacheEntry != null; cacheEntry = cacheEntry.next) {
                cacheEntry.visited = false;
            }
            CacheNode cacheNode2 = lruCache.nodes;
            while (cacheNode2 != null) {
                if (cacheNode2.visited) {
                    cacheNode2 = cacheNode2.next;
                } else {
                    // Inactive bodies and bodies of type 0 are not moved.
                    if (cacheNode2.active && cacheNode2.type != 0) {
                        RectF rectF = cacheNode2.bounds;
                        NodeMap nodeMap = cacheNode2.force;
                        NodeMap nodeMap2 = cacheNode2.position;
                        // A non-empty bounds box pulls a type 0 behavior's body back inside. Each
                        // axis gets a force equal to the overshoot, for example x 120 with right
                        // edge 100 gives -20. It is then scaled by mass times the square of 2π
                        // times frequency, a spring stiffness. An axis inside the box keeps
                        // whatever force it already had.
                        if (rectF != null && !rectF.isEmpty()) {
                            BaseBehavior baseBehavior = cacheNode2.behavior;
                            if (baseBehavior != null && baseBehavior.getBehaviorType() == 0) {
                                RectF rectF2 = cacheNode2.bounds;
                                float f8 = rectF2.left;
                                float f10 = rectF2.right;
                                float f11 = rectF2.top;
                                float f12 = rectF2.bottom;
                                float f13 = nodeMap2.x;
                                if (f13 < f8) {
                                    nodeMap.x = f8 - f13;
                                } else if (f13 > f10) {
                                    nodeMap.x = f10 - f13;
                                }
                                float f14 = nodeMap2.y;
                                if (f14 < f11) {
                                    nodeMap.y = f11 - f14;
                                } else if (f14 > f12) {
                                    nodeMap.y = f12 - f14;
                                }
                                float f15 = 6.2831855f * cacheNode2.frequency;
                                nodeMap.scale((f15 * f15 * cacheNode2.mass) * 1.0f);
                            }
                        }
                        // Force becomes acceleration and then a velocity change over the step.
                        // Damping divides velocity by 1 plus linearDamping times the step, so
                        // damping 2 with a step of 0.01 multiplies velocity by 1/1.02.
                        nodeMap.scale(cacheNode2.invMass);
                        nodeMap.scale(timeStep);
                        NodeMap nodeMap3 = cacheNode2.velocity;
                        nodeMap3.add(nodeMap);
                        nodeMap3.scale(1.0f / ((cacheNode2.linearDamping * timeStep) + 1.0f));
                        CacheLink cacheLink = cacheNode2.links;
                        NodeMap nodeMap4;
                        while (true) {
                            nodeMap4 = cacheNode2.worldPosition;
                            if (cacheLink == null) {
                                break;
                            }
                            CacheEntry cacheEntry2 = cacheLink.entry;
                            // Each spring is solved at most once per frame: it is marked on first
                            // reach and solved only if its other end has not yet been integrated
                            // and is active.
                            if (!cacheEntry2.visited) {
                                cacheEntry2.visited = true;
                                CacheNode cacheNode3 = cacheLink.other;
                                if (!cacheNode3.visited && cacheNode3.active) {
                                    float f16 = cacheNode2.invMass;
                                    cacheEntry2.invMass = f16;
                                    // Angular frequency is 2π times frequency; the damping term is
                                    // 2·mass·ratio·ω and the stiffness term is mass·ω²·step. gamma
                                    // becomes 1 over step times their sum, and beta is gamma times
                                    // the stiffness term. The sum is used only when above float
                                    // epsilon, and a zero gamma is not inverted.
                                    float f17 = cacheEntry2.frequency * 6.2831855f;
                                    float f18 = 2.0f * cacheNode2.mass * cacheEntry2.dampingRatio * f17;
                                    float f19 = f17 * f17 * cacheNode2.mass * timeStep;
                                    float f20 = f18 + f19;
                                    if (f20 > 1.1920929E-7f) {
                                        cacheEntry2.gamma = f20 * timeStep;
                                    }
                                    float f21 = cacheEntry2.gamma;
                                    if (f21 != 0.0f) {
                                        cacheEntry2.gamma = 1.0f / f21;
                                    }
                                    cacheEntry2.beta = cacheEntry2.gamma * f19;
                                    // Fills the diagonal with invMass plus gamma and inverts the
                                    // 2x2 matrix in place through its determinant; a zero
                                    // determinant leaves the factor at zero, giving a zero matrix.
                                    DataStore dataStore = cacheEntry2.massMatrix;
                                    NodeMap nodeMap5 = (NodeMap) dataStore.first;
                                    float f22 = f16 + cacheEntry2.gamma;
                                    nodeMap5.x = f22;
                                    NodeMap nodeMap6 = (NodeMap) dataStore.second;
                                    nodeMap6.y = f22;
                                    float f23 = nodeMap6.x;
                                    float f24 = nodeMap5.y;
                                    float f25 = (f22 * f22) - (f23 * f24);
                                    if (f25 != 0.0f) {
                                        f25 = 1.0f / f25;
                                    }
                                    nodeMap5.x = f22 * f25;
                                    nodeMap6.x = (-f25) * f23;
                                    nodeMap5.y = (-f25) * f24;
                                    nodeMap6.y = nodeMap5.x;
                                    // Position error is world position minus local anchor minus
                                    // target, scaled by beta, so a body 10 past the target with
                                    // beta 0.2 feeds 2 into each solve.
                                    NodeMap nodeMap7 = cacheEntry2.positionError;
                                    nodeMap7.x = nodeMap4.x;
                                    nodeMap7.y = nodeMap4.y;
                                    nodeMap7.subtract(cacheEntry2.localAnchor);
                                    nodeMap7.subtract(cacheEntry2.target);
                                    nodeMap7.scale(cacheEntry2.beta);
                                    // The impulse accumulated in earlier frames is applied to
                                    // velocity before iterating.
                                    float f26 = nodeMap3.x;
                                    float f27 = cacheEntry2.invMass;
                                    NodeMap nodeMap8 = cacheEntry2.impulse;
                                    nodeMap3.x = (nodeMap8.x * f27) + f26;
                                    nodeMap3.y = (f27 * nodeMap8.y) + nodeMap3.y;
                                    // Four velocity iterations. Each computes an impulse as minus
                                    // the inverted matrix times the sum of velocity, position
                                    // error and gamma times the accumulated impulse. It adds that
                                    // impulse to the accumulated impulse and applies it, scaled by
                                    // invMass, to velocity.
                                    for (int i11 = 0; i11 < 4; i11++) {
                                        CacheEntry cacheEntry3 = cacheLink.entry;
                                        NodeMap nodeMap9 = cacheEntry3.temp;
                                        NodeMap nodeMap10 = cacheEntry3.impulse;
                                        nodeMap9.x = nodeMap10.x;
                                        nodeMap9.y = nodeMap10.y;
                                        nodeMap9.scale(cacheEntry3.gamma);
                                        nodeMap9.add(cacheEntry3.positionError);
                                        nodeMap9.add(nodeMap3);
                                        nodeMap9.x = -nodeMap9.x;
                                        nodeMap9.y = -nodeMap9.y;
                                        DataStore dataStore2 = cacheEntry3.massMatrix;
                                        float f28 = (((NodeMap) dataStore2.first).x * nodeMap9.x) + (((NodeMap) dataStore2.second).x * nodeMap9.y);
                                        nodeMap9.x = f28;
                                        nodeMap9.y = (((NodeMap) dataStore2.first).y * f28) + (((NodeMap) dataStore2.second).y * nodeMap9.y);
                                        nodeMap10.add(nodeMap9);
                                        nodeMap9.scale(cacheEntry3.invMass);
                                        nodeMap3.add(nodeMap9);
                                    }
                                }
                            }
                            cacheLink = cacheLink.next;
                        }
                        // Integrates world position with the corrected velocity, then derives
                        // position by removing the offset, the inverse of copyBodyState. The force
                        // is cleared so the next frame accumulates afresh.
                        nodeMap4.x = (nodeMap3.x * timeStep) + nodeMap4.x;
                        nodeMap4.y = (nodeMap3.y * timeStep) + nodeMap4.y;
                        NodeMap nodeMap11 = cacheNode2.offset;
                        nodeMap2.x = nodeMap4.x - nodeMap11.x;
                        nodeMap2.y = nodeMap4.y - nodeMap11.y;
                        cacheNode2.visited = true;
                        nodeMap.setZero();
                    }
                    cacheNode2 = cacheNode2.next;
                }
            }
            // Behaviors read bodies back only after all bodies have moved, so each sees this
            // frame's final positions.
            androidx.collection.b_2<BaseBehavior> runningBehaviors = animationHandler.runningBehaviors;
            androidx.collection.d_2 iterator = runningBehaviors.new a_2();
            while (iterator.hasNext()) {
                BaseBehavior baseBehavior2 = (BaseBehavior) iterator.next();
                if (baseBehavior2 != null) {
                    baseBehavior2.updateVelocity();
                    AnimationHandler.dispatchUpdate(baseBehavior2);
                    HashMap<BaseBehavior, AnimationUpdateListener> hashMap = animationHandler.updateListeners;
                    if (hashMap != null) {
                        AnimationUpdateListener animationUpdateListener = hashMap.get(baseBehavior2);
                        if (animationUpdateListener != null) {
                            animationUpdateListener.onAnimationUpdate(baseBehavior2);
                        }
                    }
                    // Stopping removes the behavior from the running set, which is how the check
                    // below can find the set empty.
                    if (baseBehavior2.isAtRest()) {
                        baseBehavior2.stop();
                    }
                }
            }
            // With no running behaviors, any pending callback is cancelled and the handler marked
            // idle, so the next start posts again.
            if (runningBehaviors.isEmpty()) {
                if (animationHandler.running) {
                    FrameScheduler frameScheduler2 = animationHandler.frameScheduler;
                    if (frameScheduler2.callbackPosted) {
                        ChoreographerFrameCallback choreographerFrameCallback = frameScheduler2.frameCallback;
                        frameScheduler2.choreographer.removeFrameCallback(choreographerFrameCallback);
                        frameScheduler2.callbackPosted = false;
                    }
                    animationHandler.running = false;
                    return;
                }
                return;
            }
            // Otherwise the callback reposts itself for the next frame, unless already posted or
            // the scheduler has no handler.
            FrameScheduler frameScheduler3 = animationHandler.frameScheduler;
            if (frameScheduler3.callbackPosted || frameScheduler3.animationHandler == null) {
                return;
            }
            ChoreographerFrameCallback choreographerFrameCallback2 = frameScheduler3.frameCallback;
            frameScheduler3.choreographer.postFrameCallback(choreographerFrameCallback2);
            frameScheduler3.callbackPosted = true;
        }
    }
}
