/*
 * Builds and saves one custom dress when get() is called, blocking the caller until it finishes
 * and returning whether the dress was produced. It turns the view model's current state into an
 * image or video dress config chosen by MIME type. It picks a destination folder: a shared cache
 * folder for previews, or a per-product, per-color, per-title folder under app files. It copies
 * the view model values into the connected-state page of the dress item, then copies the buds and
 * box images named by the product's popup config into that folder and writes config.json. Finally
 * it packs the collected paths, stores the title back on the view model and notifies the personal
 * dress repository; failures after the folder is chosen delete it only on a first save.
 */
package app.dress.task;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.cardconfig.AnimationSegmentConfig;
import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;
import app.cardconfig.DressInfo;

import app.ui.attrs3.MelodyUiUtils;

import com.oplus.melody.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressConstants;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;
import com.oplus.melody.ui.component.detail.dress.custom.ImageDressConfig;
import com.oplus.melody.ui.component.detail.dress.custom.VideoDressConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.function.Supplier;

/**
 * A single-use task: the constructor only captures inputs, and all reading of the view model, file
 * work and repository updates happen inside get().
 */
public final class CustomDressCreator implements Supplier<Boolean> {
    /**
     * Its media type selects the video or image config; for images, the exact value image/gif
     * skips the bitmap, brightness and progress values.
     */
    public final String mimeType;
    /**
     * True for a preview build. Such a dress is marked new, goes into the shared cache preview
     * folder, never counts as a first save, skips the minimum-duration wait and counts as success
     * whatever the stored title.
     */
    public final boolean preview;
    /**
     * Compared with SystemClock.uptimeMillis() at the end, so the caller must take it from that
     * same clock for the wait to be right.
     */
    public final long startTime;
    public final String sourceName;
    /**
     * Source of every user choice read by get(), and the target of the final title write-back,
     * which makes later runs on the same view model reuse the saved folder.
     */
    public final CustomDressViewModel viewModel;

    /**
     * Stores the arguments only; nothing is read from the view model until get() runs.
     */
    public CustomDressCreator(String mimeType, CustomDressViewModel viewModel, String sourceName, boolean preview, long startTime) {
        this.mimeType = mimeType;
        this.viewModel = viewModel;
        this.sourceName = sourceName;
        this.preview = preview;
        this.startTime = startTime;
    }

    @Override // java.util.function.Supplier
    public Boolean get() {
        DressBase videoDressConfig;
        File budsImageFile;
        File boxImageFile;

        File budsImageFile2;
        File boxImageFile2;

        String mimeType = this.mimeType;
        CustomDressViewModel viewModel = this.viewModel;
        Object object = CustomDressConstants.instance;
        // Only the media type derived from the MIME type is compared here; anything other than
        // video or image ends the build before any folder is chosen or touched.
        String mediaType = CustomDressConstants.MimeUtil.getMediaType(mimeType);
        if (mediaType.equals("video")) {
            String productId = viewModel.getAddress();
            String colorId = viewModel.getColorId();
            videoDressConfig = new VideoDressConfig(productId, colorId, mimeType, this.sourceName);
        } else if (mediaType.equals("image")) {
            String productId = viewModel.getAddress();
            String colorId = viewModel.getColorId();
            ImageDressConfig imageDressConfig = new ImageDressConfig(productId, colorId, mimeType, this.sourceName);
            // Set to 1.0 up front so a GIF, which skips the block below, still carries a defined
            // brightness.
            imageDressConfig.setBrightness(1.0d);
            if (!mimeType.equals("image/gif")) {
                imageDressConfig.setResultBitmap(viewModel.getResultBitmap());
                // Missing view model values fall back to brightness 1.0 and progress 0.
                Double value = viewModel.getBrightness();
                imageDressConfig.setBrightness(value != null ? value.doubleValue() : 1.0d);
                Integer value2 = viewModel.getProgressValue().getValue();
                imageDressConfig.setProgress(value2 != null ? value2.intValue() : 0);
            }
            videoDressConfig = imageDressConfig;
        } else {
            LogUtil.w("CustomDressViewModel", "createDress mimeType:" + mimeType + " error");
            return Boolean.FALSE;
        }
        DressBase dressBase = videoDressConfig;
        // Copies view model state into the config, one getter to one setter. The pairs are fixed
        // as written (for example getImageUrl feeds the title and getStatusText feeds the icon
        // path), and later steps read them back only under the config's names.
        dressBase.setNew(this.preview);
        dressBase.setDressItem(viewModel.getDressConfig());
        dressBase.setTitle(viewModel.getImageUrl());
        dressBase.setSrcFile(viewModel.getPreviewFile());
        dressBase.setIconPath(viewModel.getStatusText().getValue());
        dressBase.setFavorite(viewModel.isSaving().getValue());
        dressBase.setCreateTime(viewModel.getStartTime().getValue());
        dressBase.setUpdateTime(viewModel.getEndTime().getValue());
        dressBase.setDownloaded(viewModel.isApplying().getValue());
        dressBase.setLocked(viewModel.isDeleting().getValue());
        dressBase.setSortOrder(viewModel.getSelectedPosition().getValue());
        dressBase.setChanged(viewModel.getHasCustomImage());
        DressInfo dressInfo = dressBase.getDressItem();
        // Without a dress item nothing below can be written, so the build drops to the final false
        // return without choosing, creating or deleting any folder.
        if (dressInfo == null) {
            LogUtil.w("DressCreateTmp", "create mConfig is null");
        } else {
            String string = dressBase.getTitle();
            // A first save is a non-preview build with no title yet. Title "" with preview false
            // gives true, title "123" gives false, and any preview gives false, so only a first
            // save may delete its folder on failure.
            boolean firstCreate = (string == null || string.length() == 0) && !dressBase.isNew();
            String productId2 = dressBase.getMProductId();
            String colorId2 = dressBase.getMColorId();
            if (dressBase.isNew()) {
                Context context = AppContextHolder.appContext;
                // Every preview reuses this one cache folder, so each preview build writes over
                // the files of the previous one.
                File destFile = new File(new File(context.getCacheDir(), "custom_dress"), "preview");
                if (!destFile.exists() || !destFile.isDirectory()) {
                    destFile.mkdirs();
                }
                dressBase.setDestFile(destFile);
            } else {
                Context context = AppContextHolder.appContext;
                // Saved dresses get one folder per product, color and title. For product P1, color
                // 2 and title 12345 the folder is custom-dress/popup-P1-2-12345 under the app
                // files dir.
                File file = new File(context.getFilesDir(), "custom-dress");
                if (TextUtils.isEmpty(dressBase.getTitle())) {
                    File file2;
                    // pick a timestamp whose folder does not exist yet
                    do {
                        // Each pass reads the clock again, so two saves in the same millisecond
                        // end up in different folders. Only an existing directory forces another
                        // pass; a plain file with that name ends the loop.
                        dressBase.setTitle(String.valueOf(System.currentTimeMillis()));
                        String title = dressBase.getTitle();
                        file2 = new File(file, "popup-" + productId2 + "-" + colorId2 + "-" + title);
                        LogUtil.d("DressCreateTmp", "create exist:" + file2.getAbsolutePath());
                    } while (file2.exists() && file2.isDirectory());
                    dressBase.setDestFile(file2);
                } else {
                    String title = dressBase.getTitle();
                    // A known title maps back to its existing folder, so saving an existing dress
                    // overwrites its files in place rather than making a new folder.
                    dressBase.setDestFile(new File(file, "popup-" + productId2 + "-" + colorId2 + "-" + title));
                }
            }
            File destFile2 = dressBase.getDestFile();
            // Collects absolute paths that are packed at the end. The set keeps insertion order
            // and ignores repeats, so re-adding the same folder on a re-save changes nothing.
            LinkedHashSet<String> listeners = dressBase.getListeners();
            if (destFile2 != null) {
                String absolutePath = destFile2.getAbsolutePath();
                listeners.add(absolutePath);
            }
            DressInfo dressInfo2 = dressBase.getDressItem();
            if (dressInfo2 != null) {
                // Name and background type are set after the folder is chosen and before
                // updateFilePath, so that call sees them already set.
                dressInfo2.setName(dressBase.getStyleId());
                dressInfo2.setBgType(dressBase.getExtraId());
            }
            boolean isChanged = dressBase.isChanged();
            // Receives the current wall-clock time and the changed flag taken from the view
            // model's custom-image state.
            dressBase.updateFilePath(System.currentTimeMillis(), isChanged);
            DressInfo dressInfo3 = dressBase.getDressItem();
            // Each value below reaches the connected-state page only when the dress item, its
            // discovery states and that page all exist; a null link skips just that one value and
            // the build goes on.
            if (dressInfo3 != null) {
                ConnectionStateConfig discoveryStates = dressInfo3.getDiscoveryStates();
                if (discoveryStates != null) {
                    CardPageConfig connectedState = discoveryStates.getConnectedState();
                    if (connectedState != null) {
                        MelodyResourceDO titleRes = connectedState.getTitleRes();
                        if (titleRes != null) {
                            // The title resource text comes from the config's icon path, which was
                            // filled from the view model's status text.
                            titleRes.setText(dressBase.getIconPath());
                        }
                    }
                }
            }
            Boolean isFavorite = dressBase.isFavorite();
            // A null wrapper leaves the matching page setting as it already was in the dress item;
            // the same holds for every optional value below.
            if (isFavorite != null) {
                boolean booleanValue = isFavorite.booleanValue();
                DressInfo dressInfo4 = dressBase.getDressItem();
                if (dressInfo4 != null) {
                    ConnectionStateConfig discoveryStates = dressInfo4.getDiscoveryStates();
                    if (discoveryStates != null) {
                        CardPageConfig connectedState = discoveryStates.getConnectedState();
                        if (connectedState != null) {
                            connectedState.setShowTitleRes(booleanValue);
                        }
                    }
                }
            }
            Long createTime = dressBase.getCreateTime();
            if (createTime != null) {
                long longValue = createTime.longValue();
                DressInfo dressInfo5 = dressBase.getDressItem();
                if (dressInfo5 != null) {
                    ConnectionStateConfig discoveryStates = dressInfo5.getDiscoveryStates();
                    if (discoveryStates != null) {
                        CardPageConfig connectedState = discoveryStates.getConnectedState();
                        if (connectedState != null) {
                            connectedState.setCloseDelay(longValue);
                        }
                    }
                }
                DressInfo dressInfo6 = dressBase.getDressItem();
                if (dressInfo6 != null) {
                    ConnectionStateConfig discoveryStates = dressInfo6.getDiscoveryStates();
                    if (discoveryStates != null) {
                        AnimationSegmentConfig connectedState = discoveryStates.getConnectedState();
                        if (connectedState != null) {
                            // The end time is the create time plus two seconds, narrowed to int
                            // before the sum. A create time of 1500 gives closeDelay 1500 and
                            // endTime 3500.
                            connectedState.setEndTime(((int) longValue) + 2000);
                        }
                    }
                }
            }
            Long updateTime = dressBase.getUpdateTime();
            if (updateTime != null) {
                long longValue2 = updateTime.longValue();
                DressInfo dressInfo7 = dressBase.getDressItem();
                if (dressInfo7 != null) {
                    ConnectionStateConfig discoveryStates = dressInfo7.getDiscoveryStates();
                    if (discoveryStates != null) {
                        CardPageConfig connectedState = discoveryStates.getConnectedState();
                        if (connectedState != null) {
                            // Both the info fade-in delay and the resource show delay take the
                            // same update time value.
                            connectedState.setInfoFadeInDelay(longValue2);
                        }
                    }
                }
                DressInfo dressInfo8 = dressBase.getDressItem();
                if (dressInfo8 != null) {
                    ConnectionStateConfig discoveryStates = dressInfo8.getDiscoveryStates();
                    if (discoveryStates != null) {
                        CardPageConfig connectedState = discoveryStates.getConnectedState();
                        if (connectedState != null) {
                            connectedState.setResShowDelay(longValue2);
                        }
                    }
                }
            }
            Boolean isDownloaded = dressBase.isDownloaded();
            if (isDownloaded != null) {
                boolean booleanValue2 = isDownloaded.booleanValue();
                DressInfo dressInfo9 = dressBase.getDressItem();
                if (dressInfo9 != null) {
                    ConnectionStateConfig discoveryStates = dressInfo9.getDiscoveryStates();
                    if (discoveryStates != null) {
                        CardPageConfig connectedState = discoveryStates.getConnectedState();
                        if (connectedState != null) {
                            // The downloaded flag, filled from the view model's applying state,
                            // toggles the earphone image.
                            connectedState.setShowEarphoneImageRes(booleanValue2);
                        }
                    }
                }
            }
            Boolean isLocked = dressBase.isLocked();
            if (isLocked != null) {
                boolean booleanValue3 = isLocked.booleanValue();
                DressInfo dressInfo10 = dressBase.getDressItem();
                if (dressInfo10 != null) {
                    ConnectionStateConfig discoveryStates = dressInfo10.getDiscoveryStates();
                    if (discoveryStates != null) {
                        CardPageConfig connectedState = discoveryStates.getConnectedState();
                        if (connectedState != null) {
                            // The locked flag, filled from the view model's deleting state,
                            // toggles the battery resource.
                            connectedState.setShowBatteryRes(booleanValue3);
                        }
                    }
                }
            }
            Integer sortOrder = dressBase.getSortOrder();
            if (sortOrder != null) {
                int intValue = sortOrder.intValue();
                DressInfo dressInfo11 = dressBase.getDressItem();
                if (dressInfo11 != null) {
                    ConnectionStateConfig discoveryStates = dressInfo11.getDiscoveryStates();
                    if (discoveryStates != null) {
                        CardPageConfig connectedState = discoveryStates.getConnectedState();
                        if (connectedState != null) {
                            // The style number is stored as is; only styles 2, 3 and 4 also
                            // rewrite gravity and margins below.
                            connectedState.setBatteryGroupStyle(intValue);
                        }
                    }
                }
                Context context2 = AppContextHolder.appContext;
                // Both dimensions are read once and shared by styles 2 and 3.
                int dimensionPixelOffset = context2.getResources().getDimensionPixelOffset(R.dimen.earphone_dress_battery_top_margin);
                Context context3 = AppContextHolder.appContext;
                int dimensionPixelOffset2 = context3.getResources().getDimensionPixelOffset(R.dimen.earphone_dress_battery_right_margin);
                // top | left
                if (intValue == 2) {
                    // Style 2 sets all five values. The left inset takes the right-margin
                    // dimension, the top inset takes the top-margin dimension, and right and
                    // bottom are zeroed so insets left over from another style do not remain.
                    DressInfo dressInfo12 = dressBase.getDressItem();
                    if (dressInfo12 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo12.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setGravity(51);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo13 = dressBase.getDressItem();
                    if (dressInfo13 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo13.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setLeftMargin(dimensionPixelOffset2);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo14 = dressBase.getDressItem();
                    if (dressInfo14 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo14.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setTopMargin(dimensionPixelOffset);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo15 = dressBase.getDressItem();
                    if (dressInfo15 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo15.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setRightMargin(0);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo16 = dressBase.getDressItem();
                    if (dressInfo16 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo16.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setBottomMargin(0);
                                }
                            }
                        }
                    }
                }
                // top | right
                if (intValue == 3) {
                    // Style 3 mirrors style 2 on the other side. The right inset takes the
                    // right-margin dimension, the top inset the top-margin dimension, and left and
                    // bottom are zeroed.
                    DressInfo dressInfo17 = dressBase.getDressItem();
                    if (dressInfo17 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo17.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setGravity(53);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo18 = dressBase.getDressItem();
                    if (dressInfo18 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo18.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setLeftMargin(0);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo19 = dressBase.getDressItem();
                    if (dressInfo19 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo19.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setTopMargin(dimensionPixelOffset);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo20 = dressBase.getDressItem();
                    if (dressInfo20 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo20.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setRightMargin(dimensionPixelOffset2);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo21 = dressBase.getDressItem();
                    if (dressInfo21 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo21.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setBottomMargin(0);
                                }
                            }
                        }
                    }
                }
                // bottom | center horizontal
                if (intValue == 4) {
                    // Style 4 zeroes the left, top and right insets and reads a separate cloud
                    // bottom-margin dimension. Any style other than 2, 3 or 4 keeps whatever
                    // gravity and margins the dress item already had.
                    DressInfo dressInfo22 = dressBase.getDressItem();
                    if (dressInfo22 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo22.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setGravity(81);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo23 = dressBase.getDressItem();
                    if (dressInfo23 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo23.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setLeftMargin(0);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo24 = dressBase.getDressItem();
                    if (dressInfo24 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo24.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setTopMargin(0);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo25 = dressBase.getDressItem();
                    if (dressInfo25 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo25.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    batteriesRes.setRightMargin(0);
                                }
                            }
                        }
                    }
                    DressInfo dressInfo26 = dressBase.getDressItem();
                    if (dressInfo26 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo26.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                MelodyResourceDO batteriesRes = connectedState.getBatteriesRes();
                                if (batteriesRes != null) {
                                    Context context4 = AppContextHolder.appContext;
                                    batteriesRes.setBottomMargin(context4.getResources().getDimensionPixelOffset(R.dimen.earphone_dress_battery_cloud_bottom_margin));
                                }
                            }
                        }
                    }
                }
            }
            // The product's current popup config, found by product and color id, supplies the buds
            // and box images that every custom dress copies.
            File popupImageFile = MelodyUiUtils.getPopupImageFile(productId2, colorId2);
            DressInfo dressInfo27 = MelodyUiUtils.readConfig(popupImageFile);
            budsImageFile = null;
            boxImageFile = null;
            if (dressInfo27 != null) {
                ConnectionStateConfig discoveryStates = dressInfo27.getDiscoveryStates();
                if (discoveryStates != null) {
                    CardPageConfig connectedState = discoveryStates.getConnectedState();
                    if (connectedState != null) {
                        // Each image path in that config is resolved against the popup image file;
                        // a null path leaves its file null.
                        String path = connectedState.getBudsImageRes().getPath();
                        if (path != null) {
                            budsImageFile = MelodyUiUtils.resolveFile(popupImageFile, path);
                        }
                        String path2 = connectedState.getBoxImageRes().getPath();
                        if (path2 != null) {
                            boxImageFile = MelodyUiUtils.resolveFile(popupImageFile, path2);
                        }
                    }
                }
            }

            // A missing source image sends the build to the shared error path at the end, which
            // deletes the folder on a first save.
            if (budsImageFile == null) {
                LogUtil.w("DressCreateTmp", "srcBudsImageFile null");
            } else if (boxImageFile == null) {
                LogUtil.w("DressCreateTmp", "srcBoxImageFile null");
            } else {
                File destFile3 = dressBase.getDestFile();
                // A null destination folder also falls through to that shared error path.
                if (destFile3 != null) {
                    budsImageFile2 = null;
                    boxImageFile2 = null;
                    DressInfo dressInfo28 = dressBase.getDressItem();
                    if (dressInfo28 != null) {
                        ConnectionStateConfig discoveryStates = dressInfo28.getDiscoveryStates();
                        if (discoveryStates != null) {
                            CardPageConfig connectedState = discoveryStates.getConnectedState();
                            if (connectedState != null) {
                                // Destination files use the buds and box paths from the new dress
                                // item, resolved against the destination folder in the same way
                                // the source paths were resolved against the popup image file.
                                String path3 = connectedState.getBudsImageRes().getPath();
                                if (path3 != null) {
                                    budsImageFile2 = MelodyUiUtils.resolveFile(destFile3, path3);
                                }
                                String path4 = connectedState.getBoxImageRes().getPath();
                                if (path4 != null) {
                                    boxImageFile2 = MelodyUiUtils.resolveFile(destFile3, path4);
                                }
                            }
                        }
                    }
                    if (budsImageFile2 == null) {
                        LogUtil.w("DressCreateTmp", "dstBudsImageFile null");
                    } else if (boxImageFile2 == null) {
                        LogUtil.w("DressCreateTmp", "dstBoxImageFile null");
                    } else if (!FileCopyUtils.copyFile(budsImageFile, budsImageFile2)) {
                        LogUtil.w("DressCreateTmp", "createForeground copy srcBudsImageFile to dstBudsImageFile error");
                    } else if (FileCopyUtils.copyFile(boxImageFile, boxImageFile2)) {
                        String absolutePath2 = budsImageFile2.getAbsolutePath();
                        if (absolutePath2 != null) {
                            // Both copied images join the packed set only after both copies have
                            // succeeded.
                            listeners.add(absolutePath2);
                        }
                        String absolutePath3 = boxImageFile2.getAbsolutePath();
                        if (absolutePath3 != null) {
                            listeners.add(absolutePath3);
                        }
                        // Validity is checked after the images are in place and before config.json
                        // exists, so a failed check on a first save leaves no config behind once
                        // the folder is deleted.
                        if (!dressBase.isValid()) {
                            LogUtil.w("DressCreateTmp", "firstCreate:" + firstCreate + " createBackground error return");
                            if (firstCreate) {
                                FileCopyUtils.deleteFile(dressBase.getDestFile());
                            }
                            LogUtil.d("CustomDressViewModel", "create false");
                            return Boolean.FALSE;
                        }
                        // Both File objects name the same config.json in the destination folder;
                        // one is written and the other supplies the path added to the packed set.
                        File file4 = new File(dressBase.getDestFile(), "config.json");
                        File file5 = new File(dressBase.getDestFile(), "config.json");
                        DressInfo dressInfo29 = dressBase.getDressItem();
                        // The dress item is serialized after every connected-state change above,
                        // so the file carries the final titles, delays, flags and battery layout.
                        String json = JsonUtils.toJson(dressInfo29);
                        // The parent directory is made sure of here, which also covers a
                        // saved-dress folder that the timestamp loop only named and never created.
                        if (!FileCopyUtils.ensureDirectory(file5.getParentFile())) {
                            LogUtil.w("DressCreateTmp", "firstCreate:" + firstCreate + " writeFile config.json error return");
                            if (firstCreate) {
                                File destFile4 = dressBase.getDestFile();
                                FileCopyUtils.deleteFile(destFile4);
                            }
                            LogUtil.d("CustomDressViewModel", "create false");
                            return Boolean.FALSE;
                        }
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file5)) {
                            // The JSON is written as bytes in the platform default charset; any
                            // exception removes a first-save folder and returns false.
                            fileOutputStream.write(json.getBytes());
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception e7) {
                            LogUtil.e("FileUtils", "writeFile String:" + file5, e7);
                            LogUtil.w("DressCreateTmp", "firstCreate:" + firstCreate + " writeFile config.json error return");
                            if (firstCreate) {
                                File destFile5 = dressBase.getDestFile();
                                FileCopyUtils.deleteFile(destFile5);
                            }
                            LogUtil.d("CustomDressViewModel", "create false");
                            return Boolean.FALSE;
                        }
                        String absolutePath4 = file4.getAbsolutePath();
                        // The config path is added last, after the write has succeeded.
                        listeners.add(absolutePath4);
                        File destFile6 = dressBase.getDestFile();
                        LogUtil.d("DressCreateTmp", "firstCreate:" + firstCreate + " success path:" + (destFile6 != null ? destFile6.getAbsolutePath() : null));
                        File destFile7 = dressBase.getDestFile();
                        // New entries appear in the order added: destination folder, buds image,
                        // box image, then config.json. They are turned into File objects and
                        // handed to packFiles together with the destination folder.
                        int size = com.oplus.melody.common.util.CollectionUtils.sizeOrDefault(listeners, 10);
                        ArrayList<File> list = new ArrayList<>(size);
                        for (String str : listeners) {
                            list.add(new File(str));
                        }
                        File[] files = list.toArray(new File[0]);
                        FileCopyUtils.packFiles(destFile7, Arrays.copyOf(files, files.length));
                        String title2 = dressBase.getTitle();
                        // A null title is stored as an empty string, which makes the return check
                        // below fail unless this is a preview.
                        if (title2 == null) {
                            title2 = "";
                        }
                        // Writing the final title back means the next run on this view model picks
                        // it up at setTitle(viewModel.getImageUrl()). That run writes into the same
                        // folder instead of creating a new timestamped one, and its firstCreate is
                        // false.
                        viewModel.setImageUrl(title2);
                        PersonalDressRepository personalDressRepository = PersonalDressRepository.getInstance();
                        // Color ids that are not plain integers fall back to index 0. For example
                        // "3" gives 3 and "blue" gives 0.
                        Integer colorIndex = kotlin.text.StringsKt.toIntOrNull(viewModel.getColorId());
                        personalDressRepository.updateDress(viewModel.getAddress(), colorIndex != null ? colorIndex.intValue() : 0);
                        if (!this.preview) {
                            // Non-preview builds take at least one second in total. If 400 ms have
                            // passed since startTime, the thread sleeps the remaining 600 ms; an
                            // interrupted sleep is only logged.
                            long uptimeMillis = SystemClock.uptimeMillis() - this.startTime;
                            LogUtil.d("CustomDressViewModel", "createDress totalTime:" + uptimeMillis);
                            if (uptimeMillis < 1000) {
                                try {
                                    Thread.sleep(1000 - uptimeMillis);
                                } catch (Exception e9) {
                                    LogUtil.d("CustomDressViewModel", "createDress wait error");
                                }
                            }
                        }
                        // Reads back the title just stored. A saved dress succeeds when that title
                        // is non-empty, and a preview succeeds whatever the title.
                        return !TextUtils.isEmpty(viewModel.getImageUrl()) || this.preview;
                    } else {
                        LogUtil.w("DressCreateTmp", "createForeground copy srcBoxImageFile to dstBoxImageFile error");
                    }
                }
            }
            // Shared error path for missing source or destination images, a null destination
            // folder or a failed copy. Only a first save deletes its folder, so existing saved
            // dresses and the preview cache folder survive.
            LogUtil.w("DressCreateTmp", "firstCreate:" + firstCreate + " createBackground error return");
            if (firstCreate) {
                File destFile8 = dressBase.getDestFile();
                FileCopyUtils.deleteFile(destFile8);
            }
        }
        // Reached when the dress item is null and at the end of the shared error path above.
        LogUtil.d("CustomDressViewModel", "create false");
        return Boolean.FALSE;
    }
}
