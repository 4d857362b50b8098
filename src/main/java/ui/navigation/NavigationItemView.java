/*
 * Renders one navigation-bar item whose background is a LayeredBackgroundDrawable stacking the
 * original background under a PressRippleDrawable. Selection drives updateSelectionLayout, which
 * swaps the icon size, hides or shows the title and moves the icon container's top margin.
 * onLayout places the content container's first two children either side by side, mirrored for
 * right-to-left, or first above second, and records which in stackedLayout. It then positions the
 * red-dot badge at a top corner of the icon container. The constructor must find the child views
 * before calling setTextSize and building the background.
 */
package ui.navigation;

import app.accessibility.NodeInfoHelper;
import app.dispatch.ViewSetupHelper;
import app.navigation.BaseNavigationItemView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.TooltipCompat;

import app.view.animation.LayeredBackgroundDrawable;
import app.view.animation.PressRippleDrawable;

import com.garberex.appcompat.reddot.COUIHintRedDot;

@SuppressLint("RestrictedApi")
public final class NavigationItemView extends BaseNavigationItemView {
    /**
     * Bounds for the ripple's rounded rect; onSizeChanged resets it to the view's full size.
     */
    public final RectF backgroundRect;
    public final int iconContainerHeightWithIcon;
    public final int iconContainerHeightWithoutIcon;
    /**
     * Icon sizes in pixels for the selected and unselected states, applied only while hasIcon is
     * true.
     */
    public final int iconSizeSelected;
    public final int iconSizeUnselected;
    public final int iconTopMargin;
    public final TextView titleView;
    public final TextView subtitleView;
    public final FrameLayout iconContainer;
    public final FrameLayout contentContainer;
    public final COUIHintRedDot redDot;
    public final PressRippleDrawable rippleDrawable;
    public final LayeredBackgroundDrawable layeredBackground;
    /**
     * When true, onAttachedToWindow bottom-aligns the content container and sizes it by hasIcon
     * before reapplying the selection layout.
     */
    public boolean layoutAdjusted;
    /**
     * A value of 1 forces the first-above-second layout even when the horizontal resource flag is
     * set.
     */
    public int layoutMode;
    /**
     * Gates all icon-specific handling: selection sizing, centring the first child, and hiding or
     * showing the second child.
     */
    public boolean hasIcon;
    /**
     * A value of 0 makes accessibility services see the item as a plain, unselected button.
     */
    public int navigationType;
    /**
     * When false, touch events leave the background's pressed state alone.
     */
    public boolean showPressShadow;
    public AccessibilityManager accessibilityManager;
    /**
     * Set true by a side-by-side layout and false by the first-above-second one; while true,
     * updateSelectionLayout keeps the icon container's top margin unchanged.
     */
    public boolean stackedLayout;
    public int textSize;
    /**
     * Created on the first badge layout and reused afterwards.
     */
    public Rect redDotBounds;
    public final int redDotSmallSize;
    public final int redDotOffsetY;
    public int redDotOffsetX;
    /**
     * Badge x adjustments in dp, scaled by display density in onLayout. At density 3, -2 becomes
     * -6 px for a one-digit count and 1 becomes 3 px for a three-digit count.
     */
    public final int oneDigitBadgeOffset;
    public final int threeDigitBadgeOffset;
    /**
     * Badge shift as {x, y} in pixels, recomputed on every layout that shows the badge.
     */
    public final int[] redDotOffset;

    public NavigationItemView(Context c) {
        super(c);
        oneDigitBadgeOffset = -2;
        threeDigitBadgeOffset = 1;
        backgroundRect = new RectF();
        iconSizeSelected = getResources().getDimensionPixelSize(2131165989);
        iconSizeUnselected = getResources().getDimensionPixelSize(2131166002);
        iconContainerHeightWithIcon = getResources().getDimensionPixelSize(2131165990);
        iconContainerHeightWithoutIcon = getResources().getDimensionPixelSize(2131166003);
        iconTopMargin = getResources().getDimensionPixelSize(2131165988);
        redDotOffsetY = getResources().getDimensionPixelSize(2131166013);
        // Placeholder only; it is replaced from resources once the child views are found.
        redDotOffsetX = 0;
        redDotSmallSize = getResources().getDimensionPixelSize(2131166011);
        redDotOffset = new int[2];
        layoutAdjusted = false;
        hasIcon = false;
        showPressShadow = false;
        stackedLayout = false;
        this.accessibilityManager = null;

        titleView = findViewById(2131297281);
        subtitleView = findViewById(2131297280);
        ImageView iconView = (ImageView) findViewById(2131297278);
        iconContainer = findViewById(2131297277);
        contentContainer = findViewById(2131296800);
        redDot = findViewById(2131297462);
        // setTextSize writes to both text views, so it has to follow their lookups above.
        setTextSize(c.getResources().getDimensionPixelSize(2131166001));
        setClipChildren(false);
        setClipToPadding(false);
        setHapticFeedbackEnabled(false);
        redDotOffsetX = c.getResources().getDimensionPixelSize(2131166012);
        if (Build.VERSION.SDK_INT >= 26) {
            ViewSetupHelper.applyDefaults(this);
        }
        // The ripple is handed backgroundRect, which is still empty at this point and gets its
        // size later in onSizeChanged.
        PressRippleDrawable ripple = new PressRippleDrawable(getContext(), 1);
        rippleDrawable = ripple;
        float cornerRadius = getContext().getResources().getDimension(2131165993);
        rippleDrawable.setRoundRect(backgroundRect, cornerRadius, cornerRadius);
        rippleDrawable.animationEnabled = false;
        rippleDrawable.animationProgress = 0.0F;
        // Any background set during superclass construction becomes the bottom layer, or a
        // transparent ColorDrawable when there is none, so neither layer is null.
        layeredBackground = new LayeredBackgroundDrawable((Drawable[]) new Drawable[]{getBackground() == null ? new ColorDrawable(0) : getBackground(), rippleDrawable});
        // super is called because the overridden setBackground, now that layeredBackground exists,
        // would pass the layer drawable into itself as its own base.
        super.setBackground(layeredBackground);
        accessibilityManager = (AccessibilityManager)c.getSystemService("accessibility");
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (showPressShadow) {
            // ACTION_DOWN presses the background and ACTION_UP or ACTION_CANCEL releases it; the
            // event is always passed on to the superclass afterwards.
            if (event.getActionMasked() == 0) {
                layeredBackground.setPressed(true);
            }
            if (event.getActionMasked() == 1 || event.getActionMasked() == 3) {
                layeredBackground.setPressed(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * With an icon, selected means the larger icon, a GONE title and no top margin; unselected
     * means the smaller icon, a VISIBLE title and iconTopMargin. Without an icon nothing changes.
     */
    public final void updateSelectionLayout(boolean flag) {
        if (hasIcon) {
            int i;
            byte byte0;
            if (flag) {
                i = iconSizeSelected;
            } else {
                i = iconSizeUnselected;
            }
            setIconSize(i);
            TextView textview = titleView;
            if (flag) {
                byte0 = 8;
            } else {
                byte0 = 0;
            }
            textview.setVisibility(byte0);
            if (!stackedLayout) {
                FrameLayout framelayout = iconContainer;
                android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams)framelayout.getLayoutParams();
                if (flag) {
                    i = 0;
                } else {
                    i = iconTopMargin;
                }
                layoutparams.setMargins(0, i, 0, 0);
                framelayout.setLayoutParams(layoutparams);
            }
        }
    }

    public COUIHintRedDot getCOUIHintRedDot() {
        return redDot;
    }

    @Override
    public int getItemDefaultMarginResId() {
        return 2131165986;
    }

    @Override
    public int getItemLayoutResId() {
        return 2131492953;
    }

    @Override
    public final void initialize(MenuItemImpl menuitemimpl, int i) {
        super.initialize(menuitemimpl, i);
        if (Build.VERSION.SDK_INT >= 26) {
            // An empty tooltip replaces any tooltip the base class set from the menu item.
            TooltipCompat.setTooltipText(this, "");
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutAdjusted) {
            FrameLayout framelayout = contentContainer;
            android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams)framelayout.getLayoutParams();
            // Gravity 80 is Gravity.BOTTOM, so the container sits at the item's bottom edge.
            layoutparams.gravity = 80;
            if (hasIcon) {
                layoutparams.height = iconContainerHeightWithIcon;
                setIconSize(iconSizeUnselected);
                // Clearing the tint lets the icon draw with its own colours.
                setIconTintList(null);
            } else {
                layoutparams.height = iconContainerHeightWithoutIcon;
            }
            framelayout.setLayoutParams(layoutparams);
            // Reapplied so the icon size follows the current selection instead of the unselected
            // size set above.
            updateSelectionLayout(isSelected());
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        COUIHintRedDot couihintreddot = redDot;
        // The badge is reset to mode 0 with empty text and made INVISIBLE, so a reattached view
        // shows no badge until it is set again.
        couihintreddot.setPointMode(0);
        couihintreddot.setPointText("");
        couihintreddot.setVisibility(4);
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        boolean flag = super.onHoverEvent(event);
        // Under touch exploration every hover event is reported as handled, whatever the
        // superclass returned.
        if (accessibilityManager.isTouchExplorationEnabled()) {
            return true;
        }
        return flag;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilitynodeinfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilitynodeinfo);
        if (navigationType == 0) {
            accessibilitynodeinfo.setCollectionItemInfo(null);
            accessibilitynodeinfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", (CharSequence)null);
            accessibilitynodeinfo.setClassName("android.widget.Button");
            accessibilitynodeinfo.setSelected(false);
            // Added after the base setup, so it comes in addition to any actions the superclass
            // put on the node.
            accessibilitynodeinfo.addAction((android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction)NodeInfoHelper.ActionWrapper.PRIMARY_ACTION.action);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This boolean resource chooses between side-by-side and first-above-second placement.
        boolean horizontal = getContext().getResources().getBoolean(2131034120);
        if (layoutMode != 1 && horizontal) {
            // icon and label side by side, centred as a group
            if (getLayoutDirection() == 1) {
                // In right-to-left, the first child sits at the right of the centred group and the
                // second child to its left.
                View firstChild = contentContainer.getChildAt(0);
                View secondChild = contentContainer.getChildAt(1);
                int spacing = getResources().getDimensionPixelSize(2131165987);
                // Free space is split evenly on both sides. For example, width 200, children 24
                // and 60 wide and spacing 8 leave 108, so padding is 54; a negative value keeps
                // padding at 0.
                int freeWidth = contentContainer.getMeasuredWidth() - firstChild.getMeasuredWidth() - secondChild.getMeasuredWidth() - spacing;
                int padding = 0;
                if (freeWidth > 0) {
                    padding = freeWidth / 2;
                }
                if (hasIcon) {
                    int firstLeft = contentContainer.getMeasuredWidth() / 2 - firstChild.getMeasuredWidth() / 2;
                    int firstRight = contentContainer.getMeasuredWidth() / 2 + firstChild.getMeasuredWidth() / 2;
                    int firstTop = contentContainer.getMeasuredHeight() / 2 - firstChild.getMeasuredHeight() / 2;
                    firstChild.layout(firstLeft, firstTop, firstRight, contentContainer.getMeasuredHeight() / 2 + firstChild.getMeasuredHeight() / 2);
                } else {
                    // Continuing the example, the first child spans 122 to 146 and the second
                    // spans 54 to 114.
                    int firstRight = contentContainer.getMeasuredWidth() - padding;
                    int firstLeft = firstRight - firstChild.getMeasuredWidth();
                    int firstTop = contentContainer.getMeasuredHeight() / 2 - firstChild.getMeasuredHeight() / 2;
                    firstChild.layout(firstLeft, firstTop, firstRight, contentContainer.getMeasuredHeight() / 2 + firstChild.getMeasuredHeight() / 2);
                }
                int secondRight = firstChild.getLeft() - spacing;
                int secondTop = contentContainer.getMeasuredHeight() / 2 - secondChild.getMeasuredHeight() / 2;
                int secondBottom = contentContainer.getMeasuredHeight() / 2 + secondChild.getMeasuredHeight() / 2;
                // The second child is re-measured to exactly the width left between the padding
                // and the first child, so a long label is narrowed rather than overlapping.
                secondChild.measure(MeasureSpec.makeMeasureSpec(secondRight - padding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(secondChild.getMeasuredHeight(), MeasureSpec.EXACTLY));
                secondChild.layout(padding, secondTop, secondRight, secondBottom);
                // With an icon, the first child stays centred and the second child is hidden,
                // leaving only the icon.
                if (hasIcon) {
                    secondChild.setVisibility(View.GONE);
                }
                stackedLayout = true;
            } else {
                View firstChild = contentContainer.getChildAt(0);
                View secondChild = contentContainer.getChildAt(1);
                int spacing = getResources().getDimensionPixelSize(2131165987);
                int freeWidth = contentContainer.getMeasuredWidth() - firstChild.getMeasuredWidth() - secondChild.getMeasuredWidth() - spacing;
                int padding = 0;
                if (freeWidth > 0) {
                    padding = freeWidth / 2;
                }
                int firstLeft;
                int firstRight;
                if (hasIcon) {
                    firstLeft = contentContainer.getMeasuredWidth() / 2 - firstChild.getMeasuredWidth() / 2;
                    firstRight = contentContainer.getMeasuredWidth() / 2 + firstChild.getMeasuredWidth() / 2;
                } else {
                    // In left-to-right order the same example gives the first child 54 to 78 and
                    // the second 86 to 146.
                    firstRight = padding + firstChild.getMeasuredWidth();
                    firstLeft = padding;
                }
                int firstTop = contentContainer.getMeasuredHeight() / 2 - firstChild.getMeasuredHeight() / 2;
                firstChild.layout(firstLeft, firstTop, firstRight, contentContainer.getMeasuredHeight() / 2 + firstChild.getMeasuredHeight() / 2);
                int secondLeft = firstChild.getRight() + spacing;
                int secondRight = contentContainer.getMeasuredWidth() - padding;
                int secondTop = contentContainer.getMeasuredHeight() / 2 - secondChild.getMeasuredHeight() / 2;
                int secondBottom = contentContainer.getMeasuredHeight() / 2 + secondChild.getMeasuredHeight() / 2;
                secondChild.measure(MeasureSpec.makeMeasureSpec(secondRight - secondLeft, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(secondChild.getMeasuredHeight(), MeasureSpec.EXACTLY));
                secondChild.layout(secondLeft, secondTop, secondRight, secondBottom);
                if (hasIcon) {
                    secondChild.setVisibility(View.GONE);
                }
                stackedLayout = true;
            }
        } else {
            // icon above label
            View firstChild = contentContainer.getChildAt(0);
            View secondChild = contentContainer.getChildAt(1);
            int firstTop;
            // A selected item with an icon puts the first child at the very top; otherwise it
            // starts a resource-defined distance down.
            if (hasIcon && isSelected()) {
                firstTop = 0;
            } else {
                firstTop = getResources().getDimensionPixelSize(2131165991);
            }
            int firstLeft = contentContainer.getMeasuredWidth() / 2 - firstChild.getMeasuredWidth() / 2;
            int firstRight = contentContainer.getMeasuredWidth() / 2 + firstChild.getMeasuredWidth() / 2;
            firstChild.layout(firstLeft, firstTop, firstRight, firstTop + firstChild.getMeasuredHeight());
            int secondLeft = contentContainer.getMeasuredWidth() / 2 - secondChild.getMeasuredWidth() / 2;
            int secondRight = contentContainer.getMeasuredWidth() / 2 + secondChild.getMeasuredWidth() / 2;
            // The second child is bottom-anchored: its bottom sits one dimension above the
            // container's bottom edge, then moves down by another dimension.
            int secondTop = contentContainer.getMeasuredHeight() - secondChild.getMeasuredHeight()
                    - getResources().getDimensionPixelSize(2131165991)
                    + getResources().getDimensionPixelSize(2131166015);
            int secondBottom = contentContainer.getMeasuredHeight() - getResources().getDimensionPixelSize(2131165991)
                    + getResources().getDimensionPixelSize(2131166015);
            secondChild.layout(secondLeft, secondTop, secondRight, secondBottom);
            // Restores the second child that a side-by-side layout hid.
            if (hasIcon) {
                secondChild.setVisibility(View.VISIBLE);
            }
            stackedLayout = false;
        }
        // A GONE badge skips all bounds work.
        if (redDot.getVisibility() == View.GONE) {
            return;
        }
        if (redDotBounds == null) {
            redDotBounds = new Rect();
        }
        // Point mode 1 shifts the badge by the small badge size on both axes. Other modes use the
        // configured offsets, widened for counts 100 to 999 and narrowed for 1 to 9; 10 to 99 and
        // any other count are left unchanged.
        if (redDot.getPointMode() == 1) {
            redDotOffset[0] = redDotOffset[1] = redDotSmallSize;
        } else {
            redDotOffset[1] = redDotOffsetY;
            redDotOffset[0] = redDotOffsetX;
            if (redDot.getPointNumber() >= 100 && redDot.getPointNumber() < 1000) {
                redDotOffset[0] = redDotOffset[0]
                        + Math.round(
                                (float) threeDigitBadgeOffset
                                        * getContext()
                                                .getResources()
                                                .getDisplayMetrics()
                                                .density);
            } else if (redDot.getPointNumber() > 0 && redDot.getPointNumber() < 10) {
                redDotOffset[0] = redDotOffset[0]
                        + Math.round(
                                (float) oneDigitBadgeOffset
                                        * getContext()
                                                .getResources()
                                                .getDisplayMetrics()
                                                .density);
            }
        }
        View anchor = iconContainer;
        // In right-to-left, the badge starts at the icon container's top-left and moves left and
        // up; otherwise it ends at the container's top-right and moves right and up.
        if (getLayoutDirection() == 1) {
            redDotBounds.set(
                    anchor.getLeft(),
                    anchor.getTop(),
                    anchor.getLeft() + redDot.getMeasuredWidth(),
                    anchor.getTop() + redDot.getMeasuredHeight());
            redDotBounds.offset(-redDotOffset[0], -redDotOffset[1]);
        } else {
            redDotBounds.set(
                    anchor.getRight() - redDot.getMeasuredWidth(),
                    anchor.getTop(),
                    anchor.getRight(),
                    anchor.getTop() + redDot.getMeasuredHeight());
            redDotBounds.offset(redDotOffset[0], -redDotOffset[1]);
        }
        Rect bounds = redDotBounds;
        redDot.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        backgroundRect.set(0.0F, 0.0F, w, h);
    }

    @Override
    public void setBackground(Drawable drawable) {
        // Before layeredBackground exists, including calls made during superclass construction,
        // the background is set normally. Afterwards only the base layer is replaced, so the
        // ripple stays on top, and null becomes transparent.
        if (layeredBackground != null) {
            if (drawable == null) {
                layeredBackground.setBaseDrawable(new ColorDrawable(0));
            } else {
                layeredBackground.setBaseDrawable(drawable);
            }
        } else {
            super.setBackground(drawable);
        }
    }

    @Override
    public void setChecked(boolean flag) {
        // The selection layout is applied before setSelected.
        updateSelectionLayout(flag);
        setSelected(flag);
    }

    public void setNavigationType(int i) {
        // Only stored here; it takes effect the next time accessibility node info is built.
        if (navigationType != i) {
            navigationType = i;
        }
    }

    public void setShowPressShadow(boolean flag) {
        showPressShadow = flag;
    }

    public void setTextSize(int i) {
        textSize = i;
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so both text views get the size in raw pixels.
        titleView.setTextSize(0, textSize);
        subtitleView.setTextSize(0, textSize);
        requestLayout();
    }
}
