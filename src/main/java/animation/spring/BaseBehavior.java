/*
 * Drives one animated value as a simulated body. The value held by uiItem is converted into a body
 * position, and the body is registered with the animation handler; each frame the body's
 * displacement is written back into the item. start captures the start value, moves the body
 * there, posts the frame callback if the handler is idle and fires onAnimationStart; stop undoes
 * the registration and fires onAnimationEnd. The body is created lazily by ensurePropertyBody,
 * normally on the first addProperties call, and must exist before start, isAtRest or either
 * conversion method runs. Springs are joined through springDef, whose bodyA and bodyB are set by
 * setPendingBody and setSpringBody.
 */
package animation.spring;

import androidx.media3.session.j1_2;

import cache.lru.CacheNode;
import cache.lru.LruCache;

import geometry.NodeMap;

import springjoint.CacheEntry;
import springjoint.CacheLink;
import springjoint.SpringDefinition;

import java.util.HashMap;

public abstract class BaseBehavior {
    public AnimationHandler animationHandler;
    public CacheEntry spring;
    public SpringDefinition springDef;
    public boolean isSpringApplied;
    /**
     * Guards start and stop so each runs its work only once per start/stop cycle.
     */
    public boolean isStarted;
    public HashMap<String, EqDialogDismissListener> propertyHandlers;
    public RemoteCommand uiItem;
    public EqDialogDismissListener firstProperty;
    /**
     * Starts at 1 and only decreases, since addProperties keeps the smallest threshold seen;
     * syncBodyToItem divides by it.
     */
    public float valueThreshold = 1.0f;
    /**
     * Null until ensurePropertyBody creates it; most methods dereference it without a check.
     */
    public CacheNode propertyBody = null;

    /**
     * Keeps worldPosition equal to position plus the body's offset, the same relation doFrame uses
     * when it derives position from worldPosition.
     */
    public static void copyBodyState(CacheNode body, NodeMap status) {
        body.position.set(status);
        NodeMap worldPosition = body.worldPosition;
        worldPosition.x = status.x;
        worldPosition.y = status.y;
        worldPosition.add(body.offset);
    }

    public abstract int getBehaviorType();

    /**
     * With no body given, creates one shaped like propertyBody at its position and named name;
     * otherwise resizes the given body to match. Bodies of nonzero type inherit propertyBody's
     * velocity. The result is left inactive, so doFrame skips it until something activates it, as
     * setPendingBody does. Requires propertyBody to be set.
     */
    public final CacheNode obtainPropertyBody(String name, CacheNode body) {
        if (body == null) {
            CacheNode source = this.propertyBody;
            NodeMap position = source.position;
            int type = source.type;
            int propertyType = source.propertyType;
            float width = source.width;
            float height = source.height;
            body = this.animationHandler.createNode(position, type, propertyType, width, height, name);
        } else {
            CacheNode source = this.propertyBody;
            body.setSize(source.width, source.height);
        }
        NodeMap sourceVelocity = this.propertyBody.velocity;
        if (body.type != 0) {
            NodeMap bodyVelocity = body.velocity;
            bodyVelocity.x = sourceVelocity.x;
            bodyVelocity.y = sourceVelocity.y;
        }
        body.active = false;
        return body;
    }

    /**
     * Aims the spring definition at the pending body's world position and wraps it in a
     * CacheEntry. The entry is pushed on the head of the cache's doubly linked entry list and
     * counted, then linked into both bodies' link lists so doFrame finds it from either end.
     * Returns null, changing nothing, when either argument is null.
     */
    public final CacheEntry addSpring(SpringDefinition springDef, CacheNode pendingBody) {
        if (springDef == null || pendingBody == null) {
            return null;
        }
        NodeMap nodeMap = springDef.target;
        NodeMap nodeMap2 = pendingBody.worldPosition;
        nodeMap.x = nodeMap2.x;
        nodeMap.y = nodeMap2.y;
        LruCache cache = this.animationHandler.cache;
        CacheEntry entry = new CacheEntry(cache.tempVector, springDef);
        entry.prev = null;
        entry.next = cache.entries;
        CacheEntry head = cache.entries;
        if (head != null) {
            head.prev = entry;
        }
        cache.entries = entry;
        cache.entryCount++;
        // linkA sits in bodyA's list and points at bodyB; linkB below is the mirror, so each body
        // reaches the other through its own list.
        CacheLink cacheLink = entry.linkA;
        cacheLink.entry = entry;
        CacheNode node = entry.bodyB;
        cacheLink.other = node;
        cacheLink.prev = null;
        CacheNode nodeA = entry.bodyA;
        cacheLink.next = nodeA.links;
        CacheLink cacheLink2 = cacheLink.next;
        if (cacheLink2 != null) {
            cacheLink2.prev = cacheLink;
        }
        nodeA.links = cacheLink;
        CacheLink cacheLink3 = entry.linkB;
        cacheLink3.entry = entry;
        cacheLink3.other = nodeA;
        cacheLink3.prev = null;
        cacheLink3.next = node.links;
        CacheLink cacheLink4 = cacheLink3.next;
        if (cacheLink4 != null) {
            cacheLink4.prev = cacheLink3;
        }
        node.links = cacheLink3;
        return entry;
    }

    /**
     * Writes the body's displacement from its origin, multiplied by j1_2.j, into the item's
     * current value. syncBodyToItem runs the conversion in the other direction, except that it
     * also divides by valueThreshold.
     */
    public void updateVelocity() {
        RemoteCommand item = this.uiItem;
        CacheNode node = this.propertyBody;
        float scaleFactor = (node.position.x - node.origin.x) * j1_2.j;
        NodeMap nodeMapF = node.position;
        float scaleFactor2 = (nodeMapF.y - node.origin.y) * j1_2.j;
        ScanFragment fragment = item.currentValue;
        fragment.x = scaleFactor;
        fragment.y = scaleFactor2;
    }

    /**
     * With a first property, that property's own reading of the item is returned. Otherwise the
     * result is the x of the item's current value, or null when there is no item or no current
     * value.
     */
    public final Float getCurrentVelocity() {
        EqDialogDismissListener dialogDismissListener = this.firstProperty;
        if (dialogDismissListener == null) {
            RemoteCommand item = this.uiItem;
            if ((item != null ? item.currentValue : null) == null) {
                return null;
            }
            return Float.valueOf((item != null ? item.currentValue : null).x);
        }
        return dialogDismissListener.getVelocity(this.uiItem);
    }

    /**
     * Both velocity components must be under j1_2.c as measured by j1_2.a. With a spring, the
     * summed per-axis j1_2.a distance to its target must also be under j1_2.c; without one, the
     * velocity test alone decides.
     */
    public boolean isAtRest() {
        NodeMap nodeMap = this.propertyBody.velocity;
        if (!(j1_2.a(nodeMap.x) < j1_2.c && j1_2.a(nodeMap.y) < j1_2.c)) {
            return false;
        }
        NodeMap nodeMap2 = this.propertyBody.position;
        CacheEntry cacheEntry = this.spring;
        if (cacheEntry != null) {
            NodeMap nodeMap3 = cacheEntry.target;
            return j1_2.a(nodeMap3.y - nodeMap2.y) + j1_2.a(nodeMap3.x - nodeMap2.x) < j1_2.c;
        }
        return true;
    }

    /**
     * Makes the given body the spring's bodyA and activates it so doFrame integrates it; without
     * springDef the body is left untouched, active flag included.
     */
    public void setPendingBody(CacheNode pendingBody) {
        SpringDefinition springDefinition = this.springDef;
        if (springDefinition != null) {
            springDefinition.bodyA = pendingBody;
            pendingBody.active = true;
        }
    }

    /**
     * Converts startValue into body coordinates: divide by j1_2.j, add the origin, then divide by
     * valueThreshold, so a threshold of 0.5 doubles both coordinates. The result is stored in
     * bodyValue and copied into the body's position and world position.
     */
    public void syncBodyToItem() {
        RemoteCommand item = this.uiItem;
        NodeMap nodeMap = item.bodyValue;
        NodeMap nodeMap2 = item.startValue;
        float scaleFactor = (nodeMap2.x / j1_2.j) + this.propertyBody.origin.x;
        float scaleFactor2 = ((nodeMap2.y / j1_2.j) + this.propertyBody.origin.y) / this.valueThreshold;
        nodeMap.x = scaleFactor / this.valueThreshold;
        nodeMap.y = scaleFactor2;
        copyBodyState(this.propertyBody, nodeMap);
    }

    public void setSpringBody() {
        SpringDefinition springDefinition = this.springDef;
        if (springDefinition != null) {
            springDefinition.bodyB = this.propertyBody;
        }
    }

    /**
     * Does nothing if already started. onStart runs first, then the start value is captured; the
     * body is moved there and the item refreshed from it before the first update is dispatched.
     */
    public void start() {
        if (!this.isStarted) {
            onStart();
            HashMap<String, EqDialogDismissListener> handlers = this.propertyHandlers;
            // Without properties, the item's current value becomes its start value; otherwise each
            // property writes its own reading into the item.
            if (handlers == null) {
                RemoteCommand item = this.uiItem;
                ScanFragment currentValue = item.currentValue;
                float x = currentValue.x;
                float y = currentValue.y;
                NodeMap startValue = item.startValue;
                startValue.x = x;
                startValue.y = y;
            } else {
                for (EqDialogDismissListener property : handlers.values()) {
                    if (property != null) {
                        property.readValue(this.uiItem);
                    }
                }
            }
            syncBodyToItem();
            updateVelocity();
            AnimationHandler.dispatchUpdate(this);
            AnimationHandler handler = this.animationHandler;
            androidx.collection.b_2 runningBehaviors = handler.runningBehaviors;
            // Registration, frame posting and onAnimationStart are skipped only when this behavior
            // is already in the running set of a running handler.
            if (!runningBehaviors.contains(this) || !handler.running) {
                for (int i = 0; i < runningBehaviors.c; i++) {
                    BaseBehavior behavior = (BaseBehavior) runningBehaviors.b[i];
                }
                runningBehaviors.add(this);
                // The first start on an idle handler posts one frame callback; callbackPosted
                // prevents a second post, and a scheduler without a handler posts nothing, though
                // running is still set.
                if (!handler.running) {
                    FrameScheduler frameScheduler = handler.frameScheduler;
                    if (!frameScheduler.callbackPosted && frameScheduler.animationHandler != null) {
                        ChoreographerFrameCallback frameCallback = frameScheduler.frameCallback;
                        frameScheduler.choreographer.postFrameCallback(frameCallback);
                        frameScheduler.callbackPosted = true;
                    }
                    handler.running = true;
                }
                HashMap<BaseBehavior, AnimationListener> listeners = handler.animationListeners;
                if (listeners != null) {
                    AnimationListener listener = listeners.get(this);
                    if (listener != null) {
                        listener.onAnimationStart(this);
                    }
                }
            }
            this.isStarted = true;
        }
    }

    /**
     * Returns false and does nothing when not started. Otherwise behaviors of nonzero type get the
     * item's velocity zeroed, the behavior leaves the running set and onAnimationEnd fires;
     * doFrame calls this once isAtRest holds.
     */
    public boolean stop() {
        if (this.isStarted) {
            if (getBehaviorType() != 0) {
                this.uiItem.velocity.setZero();
            }
            AnimationHandler handler = this.animationHandler;
            handler.runningBehaviors.remove(this);
            HashMap<BaseBehavior, AnimationListener> listeners = handler.animationListeners;
            if (listeners != null) {
                AnimationListener listener = listeners.get(this);
                if (listener != null) {
                    listener.onAnimationEnd(this);
                }
            }
            this.isStarted = false;
            return true;
        }
        return false;
    }

    public void onStart() {
    }

    /**
     * Does nothing without a handler or when the body already exists. Otherwise it replaces uiItem
     * with a new zero-sized item and finds or creates a body for it. The property type is 0 when a
     * first property is set and 1 otherwise.
     */
    public final void ensurePropertyBody() {
        AnimationHandler handler = this.animationHandler;
        if (handler == null || this.propertyBody != null) {
            return;
        }
        androidx.collection.b_2<BaseBehavior> behaviors = handler.behaviors;
        androidx.collection.d_2 iterator = behaviors.new a_2();
        while (iterator.hasNext()) {
            RemoteCommand item = ((BaseBehavior) iterator.next()).uiItem;
        }
        RemoteCommand newItem = new RemoteCommand<>();
        newItem.width = 0.0f;
        newItem.height = 0.0f;
        this.uiItem = newItem;
        AnimationHandler handler2 = this.animationHandler;
        int propertyType;
        if (this.firstProperty != null) {
            propertyType = 0;
        } else {
            propertyType = 1;
        }
        androidx.collection.b_2<BaseBehavior> behaviors2 = handler2.behaviors;
        androidx.collection.d_2 iterator2 = behaviors2.new a_2();
        CacheNode body;
        // Reuses the body of a registered behavior whose item is this same new item and whose body
        // has the same property type; when the scan ends without one, a new body is created.
        while (true) {
            if (!iterator2.hasNext()) {
                // no shared body found: create one at the item's start value
                NodeMap position = handler2.cache.tempVector;
                NodeMap startValue = newItem.startValue;
                float x = startValue.x;
                float density = j1_2.j;
                float y = startValue.y / density;
                position.x = x / density;
                position.y = y;
                // Position and size are the item's values divided by j1_2.j, with body type 1. The
                // name follows the property type, so type 0 yields custom and type 1 yields
                // position.
                body = handler2.createNode(position, 1, propertyType, newItem.width / density, newItem.height / density,
                        propertyType != 1 ? propertyType != 2 ? propertyType != 3 ? propertyType != 4 ? "custom" : "alpha" : "rotation" : "scale" : "position");
                // A new body starts still and active, so the next frame integrates it.
                body.velocity.setZero();
                body.active = true;
                break;
            }
            BaseBehavior behavior = (BaseBehavior) iterator2.next();
            RemoteCommand item = behavior.uiItem;
            if (item == null || item != newItem) {
                continue;
            }
            body = behavior.propertyBody;
            if (body != null && body.propertyType == propertyType) {
                break;
            }
        }
        this.propertyBody = body;
        // Binds the body as the spring's bodyB so springs built from springDef move it.
        setSpringBody();
    }

    /**
     * Properties are keyed by name, so a later one with the same name replaces the earlier in the
     * map. The first property ever added stays firstProperty and triggers body creation.
     * valueThreshold ends as the smallest of 1 and all thresholds seen: 1, 0.25 and 0.5 leave
     * 0.25.
     */
    public final void addProperties(EqDialogDismissListener... properties) {
        for (EqDialogDismissListener property : properties) {
            if (this.propertyHandlers == null) {
                this.propertyHandlers = new HashMap<>(1);
            }
            if (this.firstProperty == null) {
                this.firstProperty = property;
                ensurePropertyBody();
            }
            this.propertyHandlers.put(property.name, property);
            float threshold = this.valueThreshold;
            float propertyThreshold = property.threshold;
            if (!(threshold < propertyThreshold)) {
                threshold = propertyThreshold;
            }
            this.valueThreshold = threshold;
        }
    }

    public String toString() {
        return "BaseBehavior{type=" + getBehaviorType() + ", mFirstProperty=" + this.firstProperty + ", mValueThreshold=" + this.valueThreshold + ", mTarget=null, mPropertyBody=" + this.propertyBody + ", mActiveUIItem=" + this.uiItem + ", mSpring=" + this.spring + ", mSpringDef=" + this.springDef + ", mIsSpringApplied=" + this.isSpringApplied + ", mIsStarted=" + this.isStarted + ", mHasCustomStartVelocity=false}@" + hashCode();
    }
}
