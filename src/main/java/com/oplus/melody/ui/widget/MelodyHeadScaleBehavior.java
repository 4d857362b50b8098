/*
 * Tracks how far the content of a nested-scrolling view has slid under an AppBarLayout header
 * inside a CoordinatorLayout. onStartNestedScroll captures the header height, scroll range and
 * scrolling view, and attaches a ScrollChangeListener built around this behavior.
 * updateScaleOffset, which the list-scroll callback also calls, compares the first visible child's
 * screen position with the stored header height and keeps the result in scaleOffset.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import listener.ScrollChangeListener;

public class MelodyHeadScaleBehavior extends CoordinatorLayout.Behavior implements AbsListView.OnScrollListener {
    /**
     * Pixels of content currently under the header, ranging from 0 to headerHeight; only
     * updateScaleOffset writes it.
     */
    public int scaleOffset;
    public View scrollTargetChild;
    public View scrollingView;
    public int headerHeight = 0;
    public int totalScrollRange = 0;

    public MelodyHeadScaleBehavior() {
    }

    public MelodyHeadScaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        AppBarLayout appBarLayout = (AppBarLayout) child;
        boolean nestedScroll = (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
        // Only vertical nested scrolls qualify, and only when the app bar can collapse and the
        // scrolling sibling fills the space below it. The last clause allows setup while
        // totalScrollRange is 0 or less, so with the defaults setup runs on the first qualifying
        // scroll and not again once a positive range is stored.
        if (nestedScroll && appBarLayout.getTotalScrollRange() != 0 && coordinatorLayout.getHeight() - directTargetChild.getHeight() <= appBarLayout.getHeight() && (headerHeight < 0 || totalScrollRange <= 0)) {
            this.headerHeight = appBarLayout.getMeasuredHeight();
            this.totalScrollRange = appBarLayout.getTotalScrollRange();
            this.scrollingView = target;
            target.setOnScrollChangeListener(new ScrollChangeListener(this));
        }
        // Returning false declines the nested scroll itself, so this behavior only observes the
        // target and never consumes its scroll.
        return false;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateScaleOffset();
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // Computes how far the first visible child of the scrolling view has moved under the header.
    public final void updateScaleOffset() {
        int scaleOffset = 0;
        scrollTargetChild = null;
        View view = scrollingView;
        // If no scrolling view was captured, or it is not a ViewGroup, the stored offset stays as
        // it was.
        if (view instanceof ViewGroup) {
            ViewGroup scrollingView = (ViewGroup) view;
            if (scrollingView.getChildCount() > 0) {
                int i10 = 0;
                while (true) {
                    if (i10 >= scrollingView.getChildCount()) {
                        break;
                    }
                    View childAt = scrollingView.getChildAt(i10);
                    if (childAt.getVisibility() == View.VISIBLE) {
                        scrollTargetChild = scrollingView.getChildAt(i10);
                        break;
                    }
                    i10++;
                }
            }
            // With no visible child, the scrolling view's own screen position is measured instead.
            if (scrollTargetChild == null) {
                scrollTargetChild = scrollingView;
            }
            int[] iArr = new int[2];
            scrollTargetChild.getLocationOnScreen(iArr);
            int i11 = iArr[1];
            // With headerHeight 200, a child top at screen y 50 gives 150, y -10 gives the full
            // 200, and y 300 leaves 0.
            if (i11 < 0) {
                scaleOffset = headerHeight;
            } else {
                int i12 = headerHeight;
                if (i11 <= i12) {
                    scaleOffset = i12 - i11;
                }
            }
            if (this.scaleOffset != scaleOffset) {
                this.scaleOffset = scaleOffset;
                Math.abs(scaleOffset);
            }
        }
    }
}
