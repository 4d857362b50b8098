/*
 * Measures the widgets of a WidgetContainer through a listener and drives the container's layout.
 * measure copies a widget's size behaviours and size into one shared MeasureState and hands that
 * state to the listener. It then writes the measured size and baseline back onto the widget.
 * Because the state object is shared, each measure call overwrites the previous call's values.
 * performLayout resizes a root with its minimums cleared and then runs the container's layout for
 * a pass. collectMatchConstraintWidgets gathers match-constraint children and flags the dependency
 * graph for rebuilding.
 */
package app.layout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import widgets.Widget;
import widgets.WidgetContainer;

public final class ConstraintMeasurer {
    public final ArrayList<Widget> matchConstraintWidgets = new ArrayList<>();
    public final WidgetContainer container;
    public final MeasureState state = new MeasureState();

    public interface MeasureListener {
    }

    public ConstraintMeasurer(WidgetContainer container) {
        this.container = container;
    }

    /**
     * Returns the measureChanged flag as the listener left it. The flag is reset to false first,
     * so the result is false unless the listener sets it.
     */
    public final boolean measure(int i, Widget widget, MeasureListener measureListener) {
        boolean changed;
        Widget.SizeBehavior horizontal = widget.dimensionBehaviors[0];
        MeasureState measureState = this.state;
        measureState.horizontalBehavior = horizontal;
        measureState.verticalBehavior = widget.dimensionBehaviors[1];
        measureState.width = widget.getWidth();
        measureState.height = widget.getHeight();
        measureState.measureChanged = false;
        MeasureState measureState2 = this.state;
        measureState2.layoutPass = i;
        Widget.SizeBehavior horizontalBehavior = measureState2.horizontalBehavior;
        Widget.SizeBehavior matchConstraint = Widget.SizeBehavior.MATCH_CONSTRAINT;
        boolean horizontalMatch = horizontalBehavior == matchConstraint;
        boolean verticalMatch = this.state.verticalBehavior == matchConstraint;
        boolean horizontalUseRatio = horizontalMatch && widget.dimensionRatio > 0.0f;
        boolean verticalUseRatio = verticalMatch && widget.dimensionRatio > 0.0f;
        Widget.SizeBehavior fixed = Widget.SizeBehavior.FIXED;
        // A dimension is reported to the listener as FIXED only when it is MATCH_CONSTRAINT, has a
        // ratio above 0 and has a default of 4. The widget's own dimensionBehaviors are not
        // changed.
        if (horizontalUseRatio && widget.matchConstraintDefaults[0] == 4) {
            measureState2.horizontalBehavior = fixed;
        }
        if (verticalUseRatio && widget.matchConstraintDefaults[1] == 4) {
            measureState2.verticalBehavior = fixed;
        }
        ((ConstraintLayout.b_2) measureListener).b(widget, measureState2);
        widget.setWidth(this.state.measuredWidth);
        widget.setHeight(this.state.measuredHeight);
        widget.hasBaseline = this.state.measuredHasBaseline;
        widget.setBaseline(this.state.baseline);
        MeasureState measureState3 = this.state;
        // layoutPass is set to 0 after the measurement, so it carries the pass number only during
        // the listener call.
        measureState3.layoutPass = 0;
        changed = measureState3.measureChanged;
        return changed;
    }

    public static final class MeasureState {
        public int baseline;
        public int height;
        public Widget.SizeBehavior horizontalBehavior;
        public boolean measureChanged;
        public boolean measuredHasBaseline;
        public int measuredHeight;
        public int measuredWidth;
        public Widget.SizeBehavior verticalBehavior;
        public int width;
        public int layoutPass;
    }

    /**
     * The pass number is written to this.container, not to root, which may be a different object.
     * A negative minimum is restored as 0, so -5 becomes 0, while 40 stays 40.
     */
    public final void performLayout(WidgetContainer root, int pass, int width, int height) {
        // minimum sizes are cleared while the new size is applied, then restored (never below 0)
        int minWidth = root.minWidth;
        int minHeight = root.minHeight;
        root.minWidth = 0;
        root.minHeight = 0;
        root.setWidth(width);
        root.setHeight(height);
        if (minWidth < 0) {
            root.minWidth = 0;
        } else {
            root.minWidth = minWidth;
        }
        if (minHeight < 0) {
            root.minHeight = 0;
        } else {
            root.minHeight = minHeight;
        }
        this.container.pass = pass;
        this.container.layout();
    }

    public final void collectMatchConstraintWidgets(WidgetContainer root) {
        // The list is cleared first, so repeated calls do not add the same widget twice. Only
        // direct children are scanned.
        this.matchConstraintWidgets.clear();
        int size = root.children.size();
        for (int i = 0; i < size; i++) {
            Widget widget = root.children.get(i);
            Widget.SizeBehavior horizontal = widget.dimensionBehaviors[0];
            Widget.SizeBehavior matchConstraint = Widget.SizeBehavior.MATCH_CONSTRAINT;
            if (horizontal == matchConstraint || widget.dimensionBehaviors[1] == matchConstraint) {
                this.matchConstraintWidgets.add(widget);
            }
        }
        // Set even when no child matched.
        root.dependencyGraph.needsRebuild = true;
    }
}
