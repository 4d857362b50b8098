/*
 * Turns a BatteryInfoVO snapshot into visibility and battery-level changes on one item's
 * MelodyStatusInfoViews, or hands a Boolean off to the main thread. The VO carries either its SPP
 * battery fields or its headset fields. getIsSpp() decides which set is read and which connection
 * state is checked. When that state is 2, the disconnected view is hidden and the battery views
 * get a product image plus box, left and right levels; otherwise the disconnected view is shown
 * instead. The image and the choice between one slot and three depend on the product type, the
 * battery views' layoutType and a feature flag.
 */
package app.battery3;

import android.view.View;
import android.widget.ImageView;

import app.async.FeatureOptions;
import app.async.ThreadUtils;

import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.widget.MelodyBatteryViews;
import com.oplus.melody.ui.widget.MelodyStatusInfoViews;

import analytics.OwnerRunnable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin callback tied to one NameAndBatteryInfoItem. Kind 0 renders a BatteryInfoVO into the
 * item's status views. Any other kind posts the Boolean value to the main thread through
 * OwnerRunnable. It always returns Unit.
 */
public final class BatteryInfoObserver implements Function1 {
    /**
     * Chooses the branch in invoke: 0 expects a BatteryInfoVO and every other value expects a
     * Boolean, so the caller must pair kind with the type of data it observes.
     */
    public final int kind;
    /**
     * The item whose statusInfoViews and viewModel are read on each call; the Boolean branch also
     * passes it to OwnerRunnable.
     */
    public final NameAndBatteryInfoItem owner;

    public BatteryInfoObserver(NameAndBatteryInfoItem item, int i) {
        this.kind = i;
        this.owner = item;
    }

    /**
     * Called with each new value. A value of the wrong type for kind throws ClassCastException at
     * the cast, and both branches return Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                BatteryInfoVO batteryInfo2 = (BatteryInfoVO) value;
                NameAndBatteryInfoItem item = this.owner;
                // A null snapshot skips all view work and only logs a warning, so the views keep
                // what they last showed.
                if (batteryInfo2 != null) {
                    MelodyStatusInfoViews melodyStatusInfoViews = item.statusInfoViews;
                    // With no status views bound, a non-null snapshot is dropped silently.
                    if (melodyStatusInfoViews != null) {
                        // The address is used only later, to ask EarphoneRepository2 whether a
                        // non-SPP headset is bonded.
                        String address = item.viewModel.deviceAddress;
                        Intrinsics.checkNotNullParameter(address, "address");
                        boolean isSpp = batteryInfo2.getIsSpp();
                        String layoutType = melodyStatusInfoViews.layoutType;
                        // SPP devices are judged by getConnectionState() and others by
                        // getHeadsetConnectionState(). The value 2 selects the battery display,
                        // and any other value selects the disconnected display.
                        if (isSpp ? batteryInfo2.getConnectionState() == 2 : batteryInfo2.getHeadsetConnectionState() == 2) {
                            View view = melodyStatusInfoViews.disconnectedView;
                            if (view != null) {
                                // 8 is View.GONE and 0 is View.VISIBLE, so this pair swaps the
                                // disconnected view for the battery views; the else branch below
                                // does the reverse.
                                view.setVisibility(8);
                            }
                            View view2 = melodyStatusInfoViews.batteryViews;
                            if (view2 != null) {
                                view2.setVisibility(0);
                            }
                            // The same object is read again as MelodyBatteryViews so updateBattery
                            // can be called. If it is null, the levels are skipped but the
                            // landLayout step below still runs.
                            MelodyBatteryViews melodyBatteryViews2 = melodyStatusInfoViews.batteryViews;
                            if (melodyBatteryViews2 != null) {
                                // The guard means the BatteryInfoVO string is built only when debug
                                // logging is on.
                                if (LogUtil.isDebug()) {
                                    LogUtil.debug("MelodyBatteryViews", "updateBatteryInfo batteryInfoVO = " + batteryInfo2);
                                }
                                boolean isSpp2 = batteryInfo2.getIsSpp();
                                // This is the battery views' own layoutType, separate from the
                                // status views' layoutType read above, and it alone decides the
                                // product image.
                                String batteryLayoutType = melodyBatteryViews2.layoutType;
                                if (isSpp2) {
                                    if (batteryInfo2.getConnectionState() == 2) {
                                        // A single-battery type shows one level in the box slot,
                                        // filled from the left earbud's values, and hides the left
                                        // and right slots. For example, a left battery of 80 that
                                        // is charging gives the box slot 80 with charging on.
                                        if (WhitelistUtils.isSingleBatteryType(batteryInfo2.getType())) {
                                            int leftBattery = batteryInfo2.getLeftBattery();
                                            melodyBatteryViews2.updateBattery(melodyBatteryViews2.boxLayout, melodyBatteryViews2.boxIcon, melodyBatteryViews2.boxLevel, melodyBatteryViews2.boxCharging, leftBattery, batteryInfo2.getIsLeftCharging());
                                            View view3 = melodyBatteryViews2.leftLayout;
                                            if (view3 != null) {
                                                view3.setVisibility(8);
                                            }
                                            View view4 = melodyBatteryViews2.rightLayout;
                                            if (view4 != null) {
                                                view4.setVisibility(8);
                                            }
                                            // Only type "N" gets its image here; other
                                            // single-battery types keep whatever image is already
                                            // set.
                                            if ("N".equals(batteryInfo2.getType())) {
                                                // Layouts other than "detailMain" and "oneSpace"
                                                // leave the product image unchanged.
                                                if (Intrinsics.areEqual(batteryLayoutType, "detailMain")) {
                                                    ImageView imageView = melodyBatteryViews2.productImage;
                                                    if (imageView != null) {
                                                        imageView.setImageResource(2131232017);
                                                    }
                                                } else if (Intrinsics.areEqual(batteryLayoutType, "oneSpace")) {
                                                    // In "oneSpace", the feature flag picks between the
                                                    // resource used by "detailMain" and a second
                                                    // resource.
                                                    if (FeatureOptions.isRenmeZoHogpSupported()) {
                                                        ImageView imageView2 = melodyBatteryViews2.productImage;
                                                        if (imageView2 != null) {
                                                            imageView2.setImageResource(2131232017);
                                                        }
                                                    } else {
                                                        ImageView imageView3 = melodyBatteryViews2.productImage;
                                                        if (imageView3 != null) {
                                                            imageView3.setImageResource(2131232018);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Three-slot devices set the image first, then fill
                                            // the box, left and right slots from the SPP fields.
                                            if (Intrinsics.areEqual(batteryLayoutType, "detailMain")) {
                                                ImageView imageView4 = melodyBatteryViews2.productImage;
                                                if (imageView4 != null) {
                                                    imageView4.setImageResource(2131232002);
                                                }
                                            } else if (Intrinsics.areEqual(batteryLayoutType, "oneSpace")) {
                                                if (FeatureOptions.isRenmeZoHogpSupported()) {
                                                    ImageView imageView5 = melodyBatteryViews2.productImage;
                                                    if (imageView5 != null) {
                                                        imageView5.setImageResource(2131232002);
                                                    }
                                                } else {
                                                    ImageView imageView6 = melodyBatteryViews2.productImage;
                                                    if (imageView6 != null) {
                                                        imageView6.setImageResource(2131232003);
                                                    }
                                                }
                                            }
                                            // updateBattery receives the slot's layout, icon,
                                            // level and charging views plus the level and charging
                                            // flag. The SPP levels are zero when the VO was built
                                            // with a connection state other than 2.
                                            melodyBatteryViews2.updateBattery(melodyBatteryViews2.boxLayout, melodyBatteryViews2.boxIcon, melodyBatteryViews2.boxLevel, melodyBatteryViews2.boxCharging, batteryInfo2.getBoxBattery(), batteryInfo2.getIsBoxCharging());
                                            melodyBatteryViews2.updateBattery(melodyBatteryViews2.leftLayout, melodyBatteryViews2.leftIcon, melodyBatteryViews2.leftLevel, melodyBatteryViews2.leftCharging, batteryInfo2.getLeftBattery(), batteryInfo2.getIsLeftCharging());
                                            melodyBatteryViews2.updateBattery(melodyBatteryViews2.rightLayout, melodyBatteryViews2.rightIcon, melodyBatteryViews2.rightLevel, melodyBatteryViews2.rightCharging, batteryInfo2.getRightBattery(), batteryInfo2.getIsRightCharging());
                                        }
                                    } else {
                                        // Hides all three slots without touching the product
                                        // image.
                                        View view5 = melodyBatteryViews2.boxLayout;
                                        if (view5 != null) {
                                            view5.setVisibility(8);
                                        }
                                        View view6 = melodyBatteryViews2.leftLayout;
                                        if (view6 != null) {
                                            view6.setVisibility(8);
                                        }
                                        View view7 = melodyBatteryViews2.rightLayout;
                                        if (view7 != null) {
                                            view7.setVisibility(8);
                                        }
                                    }
                                } else {
                                    // Non-SPP headsets read the headset* fields, which carry no
                                    // charging flags, so every updateBattery call below passes
                                    // false for charging.
                                    int headsetConnectionState = batteryInfo2.getHeadsetConnectionState();
                                    // a bonded headset that is neither connected nor in state 4 counts as connected
                                    if (headsetConnectionState != 2 && headsetConnectionState != 4 && EarphoneRepository2.getInstance().isBonded(address)) {
                                        headsetConnectionState = 2;
                                    }
                                    if (headsetConnectionState == 2) {
                                        // Same single-battery rule as the SPP path, with the
                                        // headset left level shown in the box slot.
                                        if (WhitelistUtils.isSingleBatteryType(batteryInfo2.getType())) {
                                            int headsetLeftBattery = batteryInfo2.getHeadsetLeftBattery();
                                            melodyBatteryViews2.updateBattery(melodyBatteryViews2.boxLayout, melodyBatteryViews2.boxIcon, melodyBatteryViews2.boxLevel, melodyBatteryViews2.boxCharging, headsetLeftBattery, false);
                                            View view8 = melodyBatteryViews2.leftLayout;
                                            if (view8 != null) {
                                                view8.setVisibility(8);
                                            }
                                            View view9 = melodyBatteryViews2.rightLayout;
                                            if (view9 != null) {
                                                view9.setVisibility(8);
                                            }
                                            if ("N".equals(batteryInfo2.getType())) {
                                                if (Intrinsics.areEqual(batteryLayoutType, "detailMain")) {
                                                    ImageView imageView7 = melodyBatteryViews2.productImage;
                                                    if (imageView7 != null) {
                                                        imageView7.setImageResource(2131232017);
                                                    }
                                                } else if (Intrinsics.areEqual(batteryLayoutType, "oneSpace")) {
                                                    if (FeatureOptions.isRenmeZoHogpSupported()) {
                                                        ImageView imageView8 = melodyBatteryViews2.productImage;
                                                        if (imageView8 != null) {
                                                            imageView8.setImageResource(2131232017);
                                                        }
                                                    } else {
                                                        ImageView imageView9 = melodyBatteryViews2.productImage;
                                                        if (imageView9 != null) {
                                                            imageView9.setImageResource(2131232018);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Image selection mirrors the SPP path: "detailMain"
                                            // gets the first resource, and "oneSpace" lets the
                                            // feature flag choose.
                                            if (Intrinsics.areEqual(batteryLayoutType, "detailMain")) {
                                                ImageView imageView10 = melodyBatteryViews2.productImage;
                                                if (imageView10 != null) {
                                                    imageView10.setImageResource(2131232002);
                                                }
                                            } else if (Intrinsics.areEqual(batteryLayoutType, "oneSpace")) {
                                                if (FeatureOptions.isRenmeZoHogpSupported()) {
                                                    ImageView imageView11 = melodyBatteryViews2.productImage;
                                                    if (imageView11 != null) {
                                                        imageView11.setImageResource(2131232002);
                                                    }
                                                } else {
                                                    ImageView imageView12 = melodyBatteryViews2.productImage;
                                                    if (imageView12 != null) {
                                                        imageView12.setImageResource(2131232003);
                                                    }
                                                }
                                            }
                                            // The headset levels are zero whenever the VO's
                                            // headset state was not 2 at construction, even when
                                            // this method treats a bonded headset as state 2.
                                            melodyBatteryViews2.updateBattery(melodyBatteryViews2.boxLayout, melodyBatteryViews2.boxIcon, melodyBatteryViews2.boxLevel, melodyBatteryViews2.boxCharging, batteryInfo2.getHeadsetBoxBattery(), false);
                                            melodyBatteryViews2.updateBattery(melodyBatteryViews2.leftLayout, melodyBatteryViews2.leftIcon, melodyBatteryViews2.leftLevel, melodyBatteryViews2.leftCharging, batteryInfo2.getHeadsetLeftBattery(), false);
                                            melodyBatteryViews2.updateBattery(melodyBatteryViews2.rightLayout, melodyBatteryViews2.rightIcon, melodyBatteryViews2.rightLevel, melodyBatteryViews2.rightCharging, batteryInfo2.getHeadsetRightBattery(), false);
                                        }
                                    } else {
                                        // When the adjusted headset state is not 2, all three
                                        // slots are hidden.
                                        View view10 = melodyBatteryViews2.boxLayout;
                                        if (view10 != null) {
                                            view10.setVisibility(8);
                                        }
                                        View view11 = melodyBatteryViews2.leftLayout;
                                        if (view11 != null) {
                                            view11.setVisibility(8);
                                        }
                                        View view12 = melodyBatteryViews2.rightLayout;
                                        if (view12 != null) {
                                            view12.setVisibility(8);
                                        }
                                    }
                                }
                            }
                            // Only "landLayout" has a separate land status view. It is hidden
                            // while battery levels are shown and made visible again in the
                            // disconnected branch.
                            if (Intrinsics.areEqual(layoutType, "landLayout")) {
                                View view13 = melodyStatusInfoViews.landStatusView;
                                if (view13 != null) {
                                    view13.setVisibility(8);
                                }
                            }
                        } else {
                            // Disconnected display: the whole battery view is hidden, and the slot
                            // views inside it keep whatever state they last had.
                            View view14 = melodyStatusInfoViews.disconnectedView;
                            if (view14 != null) {
                                view14.setVisibility(0);
                            }
                            View view15 = melodyStatusInfoViews.batteryViews;
                            if (view15 != null) {
                                view15.setVisibility(8);
                            }
                            if (Intrinsics.areEqual(layoutType, "landLayout")) {
                                View view16 = melodyStatusInfoViews.landStatusView;
                                if (view16 != null) {
                                    view16.setVisibility(0);
                                }
                            }
                        }
                    }
                } else {
                    // Logged under the item's tag rather than this class's name.
                    LogUtil.warn("NameAndBatteryInfoItem", "observeData batteryInfoVO is null!");
                }
                // Unit.INSTANCE is the Kotlin no-value result that Function1 requires.
                return Unit.INSTANCE;
            default:
                // The Boolean may be null; it is passed unchanged to OwnerRunnable.
                Boolean bool = (Boolean) value;
                // This branch does no view work itself. The owner and the value go to
                // OwnerRunnable, which is run through ThreadUtils.runOnMainThread.
                ThreadUtils.runOnMainThread(new OwnerRunnable(12, this.owner, bool));
                return Unit.INSTANCE;
        }
    }
}
