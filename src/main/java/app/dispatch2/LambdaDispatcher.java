/*
 * Routes many unrelated two-argument callbacks through one Function2 class: each instance pairs an
 * integer kind with a target object, and invoke casts both arguments and the target to the types
 * that kind expects. Most kinds take a value and a Throwable and push the outcome into a view
 * model, activity, fragment, callback or CompletableFuture. Kind 7 instead merges two whitelist
 * contents and rebuilds the published whitelist, kind 19 hands a sound category map to
 * onSoundMapLoaded, kind 21 acts as a Koin single-definition factory, and kind 22 forwards
 * received packets. A target or argument of the wrong type for the kind fails with
 * ClassCastException at the cast.
 */
package app.dispatch2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;


import app.melody.ZipConfigUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;

import app.util.convert.BundleHelper;
import androidx.media3.common.MediaItem;
import app.util.convert.MultiConverter;

import app.about.AboutFragment;
import app.async.LiveDataHelper;
import androidx.fragment.app.FragmentActivity;
import app.cardconfig.MicToneResources;
import app.channelswitch.SwitchCallback;
import app.detail4.EarphoneMapper;
import app.earphone.Router;
import app.firmwareupgrade.FirmwareUpgradeFragment;
import app.honorwall.HonorWallConfig;
import app.honorwall.HonorWallResource;
import app.melody.PrivacyPreferences;
import app.melody.actions.PlayState;
import app.melody.task.RetryHandler;
import app.model.ModelManager;
import app.protocol.packet.Packet;
import app.service.speech.MeetingMicController;
import app.service.speech.ObservableValue;
import app.service.speech.SummaryHelper;
import app.zendedex.ZendeDexManager;
import app.sound.main.SoundCategory;
import app.sound.main.SoundCategoryAdapter;
import app.sound.main.SoundListItem;
import app.sound.main.SoundMainFragment;
import app.tutorial.FeatureContent;
import app.tutorial.TutorialGuideFunctionsFragment;
import app.ui.attrs3.MelodyUiUtils;
import meeting.assist.MeetingAssistFragment;
import soundplay.PlayerController;
import soundplay.SoundPlayUtils;

import kotlin.Unit;

import com.garberex.appcompat.preference.COUIMenuPreference;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.common.data.DiagnosisConfigDTO;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ProvisionalWhitelistDao;
import com.oplus.melody.model.db.ProvisionalWhitelistEntity;
import com.oplus.melody.model.net.data.ResourceFetchDO;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.component.detail.dress.custom.CustomAdjustPreferenceFragment;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;
import com.oplus.melody.ui.component.detail.honorwall.HonorWallViewModel;
import com.oplus.melody.ui.component.detail.meetingassist.MeetingAssistActivity;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsActivity;
import com.oplus.melody.ui.widget.MelodyCropActivity;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.functions.Function0;

/**
 * Two-argument callback whose behaviour is selected by {@link #kind};
 * {@link #target} is the object the selected callback works on.
 */
public final class LambdaDispatcher implements Function2 {

  /**
   * Selects the branch of invoke. Values 0 to 23 other than 6, 9 and 17 have their own branch,
   * and any other value falls through to the default branch, which needs target to be a
   * CompletableFuture.
   */
  public final int kind;
  /**
   * Receiver of the selected branch; its required type depends on kind (a view model, activity,
   * fragment, callback or CompletableFuture), and only kind 20 tolerates null.
   */
  public final Object target;

  /**
   * The target comes first and the kind second; both are final, so one instance always runs the
   * same branch on the same target.
   */
  public LambdaDispatcher(Object obj, int kind) {
    this.kind = kind;
    this.target = obj;
  }

  /**
   * In most branches p1 is a result and p2 is the Throwable it completed with, and the return
   * value is Unit.INSTANCE. The exceptions are 21 (target itself) and 22 (null).
   */
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final Object invoke(Object p1, Object p2) {
    // Shared scratch flag: cases 10 and default use it as the success result they pass on, and
    // case 7 uses it to record whether a child entry's key was new.
    boolean isLoggable = false;
    switch (kind) {
      case 0: {
        // p2 is never read here; a null resource, whatever the reason, is passed to the callback
        // as null and logged as a fetch failure.
        ResourceFetchDO resourceFetchDO = (ResourceFetchDO)p1;
        Throwable th = (Throwable)p2;
        if (resourceFetchDO != null) {
          ((SwitchCallback)target).invoke(resourceFetchDO);
        } else {
          ((SwitchCallback) target).invoke(null);
          LogUtil.e("WearingVideoTutorialViewModel", "fetchResource fail");
        }
        return Unit.INSTANCE;
      }
      case 1: {
        Integer num = (Integer)p1;
        Throwable th = (Throwable)p2;
        // An error maps to state 3, the same value the other loaders here publish on failure.
        // Without an error the progress value must be non-null, or Intrinsics.checkNotNull throws.
        if (th != null) {
          LogUtil.e("PersonalDressDetailViewModel", "downloadAllSource", th);
          ((PersonalDressDetailViewModel) target).downloadState.postValue(3);
        } else {
          Intrinsics.checkNotNull(num);
          ((PersonalDressDetailViewModel) target).downloadState.postValue(num);
        }
        return Unit.INSTANCE;
      }
      case 2: {
        Boolean bool = (Boolean)p1;
        Throwable th = (Throwable)p2;
        // Clamps the currently selected menu value so the view model's end time never exceeds the
        // largest value among the menu entries.
        CustomAdjustPreferenceFragment this$0 = (CustomAdjustPreferenceFragment) target;
        COUIMenuPreference uIMenuPreference = this$0.mMenuPreference;
        String currentValue;
        // With no preference or no current entry, the empty string is parsed instead, so
        // parseValue alone decides what an absent selection counts as.
        if (uIMenuPreference == null || (currentValue = uIMenuPreference.k) == null) {
          currentValue = "";
        }
        long jS = this$0.parseValue(currentValue);
        COUIMenuPreference uIMenuPreference2 = this$0.mMenuPreference;
        CharSequence[] charSequenceArr = uIMenuPreference2 == null ? null : uIMenuPreference2.b;
        Long lValueOf = null;
        // Parses every entry and keeps the largest; for entries "10", "30", "20" the loop ends
        // with 30, and with no entries the maximum stays null and nothing is changed.
        if (charSequenceArr == null || charSequenceArr.length == 0) {
          lValueOf = null;
        } else {
          Long jValueOf = Long.valueOf(this$0.parseValue(charSequenceArr[0].toString()));
          int length = charSequenceArr.length - 1;
          if (1 <= length) {
            int i5 = 1;
            while (true) {
              int i6 = i5 + 1;
              Long jValueOf2 = Long.valueOf(this$0.parseValue(charSequenceArr[i5].toString()));
              if (((Comparable) jValueOf).compareTo(jValueOf2) < 0) {
                jValueOf = jValueOf2;
              }
              if (i5 == length) {
                break;
              }
              i5 = i6;
            }
          }
          lValueOf = jValueOf;
        }
        // Only a current value above the maximum triggers the update; with a maximum of 30, a
        // current value of 45 sets the end time to 30, while 30 or 20 leaves it alone.
        if (lValueOf != null && jS > lValueOf.longValue()) {
          CustomDressViewModel customDressViewModel = this$0.mViewModel;
          // mViewModel has to be set before this callback runs; otherwise Intrinsics.throwUninitializedPropertyAccessException throws
          // instead of returning.
          if (customDressViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            throw null;
          }
          customDressViewModel.getEndTime().updateValue(lValueOf);
        }
        return Unit.INSTANCE;
      }
      case 3: {
        Boolean bool = (Boolean)p1;
        Throwable th = (Throwable)p2;
        // bool is unboxed directly, so p1 must be non-null for this kind; false leaves the
        // activity as it is and starts no route.
        if (bool) {
          MelodyUiUtils.getInstance();
          Router routerA = Router.PrivacyRouteBuilder.create("/app/discovery");
          routerA.putExtra("device_mac_info", ((CustomDressActivity)target).mViewModel.getName());
          routerA.putExtra("product_id", ((CustomDressActivity)target).mViewModel.getAddress());
          routerA.putExtra("device_name", ((CustomDressActivity)target).mViewModel.getDisplayName());
          routerA.putExtra("product_color", ((CustomDressActivity)target).mViewModel.getColorId());
          routerA.putExtra("route_from", "onPreviewPopup");
          routerA.setFlags(1);
          routerA.start(((CustomDressActivity)target));
        }
        return Unit.INSTANCE;
      }
      case 4: {
        Integer i = (Integer)p1;
        Throwable th = (Throwable)p2;
        ((MelodyVideoAnimationView)target).play();
        return Unit.INSTANCE;
      }
      case 5: {
        File file = (File)p1;
        Throwable th = (Throwable)p2;
        // Existence, path and error message are each logged as null when their source is null, so
        // the log line is built even on failure.
        Boolean exists = file != null ? Boolean.valueOf(file.exists()) : null;
        String path = file != null ? file.getAbsolutePath() : null;
        String message = th != null ? th.getMessage() : null;
        StringBuilder sbJ = new StringBuilder("loadDefaultPopupSource complete exist:").append(exists).append(" path:").append(path).append(" error:");
        EarphoneMapper.logDebugWith(sbJ, message, "CustomDressViewModel");
        CustomDressViewModel customDressViewModel2 = (CustomDressViewModel)target;
        // A missing file and a file that no longer exists are handled the same way: both publish
        // 3, and only an existing file publishes 1.
        if (file != null && file.exists()) {
          customDressViewModel2.getPopupSource().updateValue(1);
        } else {
          customDressViewModel2.getPopupSource().updateValue(3);
        }
        return Unit.INSTANCE;
      }
      case 7: {
        WhitelistContentDO whitelistContentDO = (WhitelistContentDO)p1;
        WhitelistContentDO whitelistContentDO2 = (WhitelistContentDO)p2;
        // Here p1 and p2 are both whitelist contents; the second wins only when both exist and its
        // version is strictly higher, so versions 5 and 7 pick the second, while 7 and 7, or a
        // null second, keep the first.
        if (whitelistContentDO != null && whitelistContentDO2 != null && whitelistContentDO.getVersionCode() < whitelistContentDO2.getVersionCode()) {
          LogUtil.d("WhitelistRepository", "<init> use second " + whitelistContentDO2.getVersionCode());
          whitelistContentDO = whitelistContentDO2;
        } else {
          LogUtil.d("WhitelistRepository", "<init> use first " + (whitelistContentDO != null ? Integer.valueOf(whitelistContentDO.getVersionCode()) : null));
        }
        // If both inputs are null nothing else happens, and mUpdating is left as it was.
        if (whitelistContentDO != null) {
          RetryHandler self = (RetryHandler)target;
          // mUpdating is cleared before the version check, so it is reset even when the incoming
          // content is then ignored as not newer.
          self.mUpdating.set(false);
          ObservableValue observableValue = self.whitelistContent;
          WhitelistContentDO whitelistContentDO3 = (WhitelistContentDO)observableValue.getValue();
          // The content is processed only if nothing is published yet or it is strictly newer; a
          // published version 7 and an incoming version 7 go to the IGNORE log below.
          if (whitelistContentDO3 == null || whitelistContentDO3.getVersionCode() < whitelistContentDO.getVersionCode()) {
            HeyMelodyApplication heyMelodyApplication = AppContextHolder.context;
            // AppContextHolder.context has to be set by this point; Intrinsics.throwUninitializedPropertyAccessException throws otherwise.
            if (heyMelodyApplication == null) {
              Intrinsics.throwUninitializedPropertyAccessException("context");
              throw null;
            }
            ModelManager.getInstance().isCta();
            // The app's own version code, compared below against each entry's minVersion.
            int iI = DeviceFeatureUtils.getAppVersionCode(heyMelodyApplication);
            // linkedList keeps accepted entries in order, setDecodeArray holds the buildKey keys
            // seen so far for de-duplication, and setDecompress collects every parent and child id
            // for the provisional-table cleanup.
            LinkedList linkedList = new LinkedList();
            Set setDecodeArray = new LinkedHashSet();
            Set setDecompress = new LinkedHashSet();
            List whiteList = whitelistContentDO.getWhiteList();
            if (whiteList != null) {
              Iterator it = whiteList.iterator();
              while (it.hasNext()) {
                WhitelistConfigDTO whitelistConfigDTO = (WhitelistConfigDTO) it.next();
                String string = RetryHandler.buildKey(whitelistConfigDTO);
                // An entry whose key was already seen is skipped entirely, children included, and
                // only a warning is logged.
                if (setDecodeArray.add(string)) {
                  linkedList.add(whitelistConfigDTO);
                  setDecompress.add(whitelistConfigDTO.getId());
                  // Both sides are integer-divided by 1000 before comparing; with an app version
                  // of 1500000 the right side is 1500 - 1000 = 500, so an entry with minVersion
                  // 400000 (400) takes this branch and one with 600000 (600) does not.
                  if (whitelistConfigDTO.getMinVersion() / 1000 <= (iI / 1000) - 1000) {
                    ArrayList arrayList = new ArrayList();
                    Collection children = whitelistConfigDTO.getChildren();
                    if (!(children == null || children.isEmpty())) {
                      // Emptying the children here also skips the child expansion further down for
                      // this entry; each reset feature appends a fixed label to arrayList for the
                      // log line.
                      whitelistConfigDTO.setChildren(Collections.emptyList());
                      arrayList.add("\u4e34\u65f6\u540d\u79f0");
                    }
                    WhitelistConfigDTO.Function function3 = whitelistConfigDTO.getFunction();
                    if (function3 != null && function3.getCollectLogs() == 1) {
                      WhitelistConfigDTO.Function function4 = whitelistConfigDTO.getFunction();
                      if (function4 != null) {
                        function4.setCollectLogs(0);
                      }
                      arrayList.add("\u79bb\u7ebf\u65e5\u5fd7");
                    }
                    WhitelistConfigDTO.Function function5 = whitelistConfigDTO.getFunction();
                    if (function5 != null && function5.getFirmwareTrack() == 1) {
                      WhitelistConfigDTO.Function function6 = whitelistConfigDTO.getFunction();
                      if (function6 != null) {
                        function6.setFirmwareTrack(0);
                      }
                      arrayList.add("\u5f02\u5e38\u57cb\u70b9\u6807\u8bb0");
                    }
                    // One log line lists every reset label for the entry, with the entry name
                    // masked by LogUtil.mask.
                    if (!arrayList.isEmpty()) {
                      LogUtil.i("WhitelistRepository", "processWhitelistContent, " + LogUtil.mask(whitelistConfigDTO.getName()) + " \u7684" + String.join("\u3001", arrayList) + "\u9700\u8981\u6e05\u7406\u6216\u5173\u95ed");
                    }
                  }
                  // Each child becomes its own entry, built from the parent, with every non-empty
                  // child field (id, name, brand, uuid) overriding the parent's value.
                  Collection children2 = whitelistConfigDTO.getChildren();
                  if (!(children2 == null || children2.isEmpty())) {
                    List children3 = whitelistConfigDTO.getChildren();
                    Intrinsics.checkNotNull(children3);
                    ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(children3, 10));
                    Iterator it2 = children3.iterator();
                    while (it2.hasNext()) {
                      WhitelistConfigDTO.Child child = (WhitelistConfigDTO.Child) it2.next();
                      // Each child starts from the object ObjectCopier.copyOf returns for the
                      // parent, so setters below act on that result rather than on
                      // whitelistConfigDTO itself.
                      WhitelistConfigDTO whitelistConfigDTO2 = ObjectCopier.copyOf(whitelistConfigDTO, WhitelistConfigDTO.class);
                      String id = child.getId();
                      if (!(id == null || id.length() == 0)) {
                        String id2 = child.getId();
                        Intrinsics.checkNotNull(id2);
                        whitelistConfigDTO2.setId(id2);
                      }
                      String name = child.getName();
                      if (!(name == null || name.length() == 0)) {
                        String name2 = child.getName();
                        Intrinsics.checkNotNull(name2);
                        whitelistConfigDTO2.setName(name2);
                      }
                      String brand = child.getBrand();
                      if (!(brand == null || brand.length() == 0)) {
                        whitelistConfigDTO2.setBrand(child.getBrand());
                      }
                      String uuid = child.getUuid();
                      if (!(uuid == null || uuid.length() == 0)) {
                        whitelistConfigDTO2.setUuid(child.getUuid());
                      }
                      // The function is taken from clone() only when that result is a
                      // WhitelistConfigDTO.Function, and is then marked hidden from UI lists;
                      // otherwise the child gets a null function.
                      ObjectCopier copyableFunction = whitelistConfigDTO2.getFunction();
                      Object functionClone = copyableFunction == null ? null : copyableFunction.clone();
                      WhitelistConfigDTO.Function function7 = functionClone instanceof WhitelistConfigDTO.Function ? (WhitelistConfigDTO.Function) functionClone : null;
                      if (function7 != null) {
                        function7.setHideFromUIList(1);
                      }
                      whitelistConfigDTO2.setFunction(function7);
                      // Children are cleared on each expanded entry so it does not carry the
                      // parent's child list.
                      whitelistConfigDTO2.setChildren(null);
                      arrayList2.add(whitelistConfigDTO2);
                    }
                    ArrayList arrayList3 = new ArrayList();
                    // Child ids go into setDecompress before the duplicate check, so even a child
                    // rejected as a duplicate keeps its provisional row from being deleted.
                    final int size = arrayList2.size() - 1;
                    if (0 <= size) {
                      int iDecompressArray = 0;
                      while (true) {
                        int i17 = iDecompressArray + 1;
                        WhitelistConfigDTO whitelistConfigDTO3 = (WhitelistConfigDTO) arrayList2.get(iDecompressArray);
                        setDecompress.add(whitelistConfigDTO3.getId());
                        String string2 = RetryHandler.buildKey(whitelistConfigDTO3);
                        // A repeated child key is logged as a warning and left out; new ones are
                        // added after any earlier children of the same parent.
                        if (setDecodeArray.add(string2)) {
                          isLoggable = true;
                        } else {
                          isLoggable = false;
                          LogUtil.w("WhitelistRepository", "\u8033\u673a\u767d\u540d\u5355\u91cd\u590d\uff1a" + string2, null);
                        }
                        if (isLoggable) {
                          if (LogUtil.isDebug()) {
                            MultiConverter.logInfo("processWhitelistContent: add ", string2, "WhitelistRepository");
                          }
                          arrayList3.add(whitelistConfigDTO3);
                        }
                        if (i17 > size) {
                          break;
                        }
                        iDecompressArray = i17;
                      }
                    }
                    // Children are appended right after their parent, so the final order is each
                    // parent followed by its accepted children.
                    linkedList.addAll(arrayList3);
                  }
                } else {
                  LogUtil.w("WhitelistRepository", "\u8033\u673a\u767d\u540d\u5355\u91cd\u590d\uff1a" + string, null);
                }
              }
            }
            // Passes the set of every parent and child id seen to deleteNotIn; when retryValue
            // holds no DAO this step is skipped.
            ProvisionalWhitelistDao provisionalWhitelistDao = self.retryValue.getValue();
            if (provisionalWhitelistDao != null) {
              provisionalWhitelistDao.deleteNotIn(setDecompress);
            }
            ArrayList arrayList4 = new ArrayList(linkedList.size());
            // zEquals compares the app's package name with one fixed name, and zEqualsIgnoreCase
            // compares the device brand with one fixed brand, ignoring case.
            boolean zEquals = "com.heytap.headset".equals(heyMelodyApplication.getPackageName());
            boolean zEqualsIgnoreCase = "realme".equalsIgnoreCase(Build.BRAND);
            Iterator it3 = linkedList.iterator();
            Intrinsics.checkNotNullExpressionValue(it3, "iterator(...)");
            while (it3.hasNext()) {
              Object next = it3.next();
              Intrinsics.checkNotNullExpressionValue(next, "next(...)");
              WhitelistConfigDTO whitelistConfigDTO4 = (WhitelistConfigDTO) next;
              // Entries whose brand matches that fixed brand are dropped unless the device itself
              // is of that brand.
              if (!zEqualsIgnoreCase && "realme".equalsIgnoreCase(whitelistConfigDTO4.getBrand())) {
                continue;
              }
              // With an app version of 1500000, an entry with minVersion 1400000 is kept as is,
              // while one with 1600000 becomes a provisional entry, or is dropped entirely when
              // zEquals is true.
              if (whitelistConfigDTO4.getMinVersion() <= iI) {
                arrayList4.add(whitelistConfigDTO4);
              } else if (!zEquals) {
                ProvisionalWhitelistEntity provisionalWhitelistEntity = new ProvisionalWhitelistEntity();
                provisionalWhitelistEntity.setPid(whitelistConfigDTO4.getId());
                provisionalWhitelistEntity.setName(whitelistConfigDTO4.getName());
                provisionalWhitelistEntity.setBrand(whitelistConfigDTO4.getBrand());
                provisionalWhitelistEntity.setType(whitelistConfigDTO4.getType());
                provisionalWhitelistEntity.setUuid(whitelistConfigDTO4.getSupportSpp() ? whitelistConfigDTO4.getUuid() : null);
                WhitelistConfigDTO.Function function10 = whitelistConfigDTO4.getFunction();
                provisionalWhitelistEntity.setFastDiscovery(function10 == null ? 0 : function10.getFastDiscovery());
                // The provisional entry is rebuilt from the saved fields and the original rssi,
                // then given the original's auto firmware update and wear detection settings when
                // both functions exist.
                WhitelistConfigDTO ProvisionalWhitelistEntity2 = RetryHandler.toWhitelistConfig(provisionalWhitelistEntity, whitelistConfigDTO4.getRssi(), 1);
                WhitelistConfigDTO.Function function11 = whitelistConfigDTO4.getFunction();
                if (function11 != null) {
                  WhitelistConfigDTO.Function function12 = ProvisionalWhitelistEntity2.getFunction();
                  if (function12 != null) {
                    function12.setAutoFirmwareUpdate(function11.getAutoFirmwareUpdate());
                  }
                  WhitelistConfigDTO.Function function13 = ProvisionalWhitelistEntity2.getFunction();
                  if (function13 != null) {
                    function13.setWearDetection(function11.getWearDetection());
                  }
                }
                arrayList4.add(ProvisionalWhitelistEntity2);
              }
            }
            whitelistContentDO.setWhiteList(arrayList4);
            // Diagnosis filtering: when zEquals is true no diagnosis entry is kept and none is
            // logged; otherwise an entry survives only if its minVersion is within the app version
            // and its id is empty or matches a kept whitelist entry.
            List diagnosisList = whitelistContentDO.getDiagnosisList();
            ArrayList arrayList5 = null;
            if (diagnosisList != null) {
              ArrayList arrayList6 = new ArrayList();
              for (Object next2 : diagnosisList) {
                DiagnosisConfigDTO diagnosisConfigDTO = (DiagnosisConfigDTO) next2;
                if (!zEquals) {
                  if (diagnosisConfigDTO.getMinVersion() <= iI) {
                    String id3 = diagnosisConfigDTO.getId();
                    if (id3 == null || id3.length() == 0) {
                      arrayList6.add(next2);
                      continue;
                    }
                    // Linear search for a kept whitelist entry with the same id; it4 stays null
                    // when none matches.
                    int size2 = arrayList4.size();
                    Object it4 = null;
                    int i18 = 0;
                    while (true) {
                      if (i18 >= size2) {
                        break;
                      }
                      Object pVar = arrayList4.get(i18);
                      i18++;
                      if (Intrinsics.areEqual(diagnosisConfigDTO.getId(), ((WhitelistConfigDTO) pVar).getId())) {
                        it4 = pVar;
                        break;
                      }
                    }
                    if (it4 != null) {
                      arrayList6.add(next2);
                      continue;
                    }
                  }
                  // Reached both for a too-new diagnosis entry and for one whose id matches no
                  // kept whitelist entry.
                  LogUtil.i("WhitelistRepository", "processWhitelistContent diagnosis filter " + diagnosisConfigDTO.getId() + '(' + LogUtil.mask(diagnosisConfigDTO.getName()) + ')');
                }
              }
              arrayList5 = arrayList6;
            }
            // The diagnosis list is moved into mDiagnosisList and removed from the content before
            // publishing, so observers of whitelistContent never see it.
            whitelistContentDO.setDiagnosisList(arrayList5);
            self.mDiagnosisList = whitelistContentDO.getDiagnosisList();
            whitelistContentDO.setDiagnosisList(null);
            observableValue.updateValue(whitelistContentDO);
            // Logs the published size, version and hashCode, so successive updates can be told
            // apart in the log.
            List whiteList2 = whitelistContentDO.getWhiteList();
            Integer numValueOf2 = whiteList2 == null ? null : Integer.valueOf(whiteList2.size());
            int versionCode = whitelistContentDO.getVersionCode();
            int iHashCode = whitelistContentDO.hashCode();
            LogUtil.i("WhitelistRepository", "updateValueAndClearTask size=" + numValueOf2 + " ver=" + versionCode + " hash=" + iHashCode);
          } else {
            // Logs the version of the content that was not newer than the published one.
            BundleHelper.logInfo(whitelistContentDO.getVersionCode(), "updateValueAndClearTask IGNORE ver=", "WhitelistRepository");
          }
        }
        return Unit.INSTANCE;
      }
      case 8: {
        FeatureContent featureContent = (FeatureContent)p1;
        Throwable th = (Throwable)p2;
        TutorialGuideFunctionsActivity this$02 = (TutorialGuideFunctionsActivity) target;
        // Nothing is attached once the activity is finishing or destroyed.
        if (!this$02.isDestroyed() && !this$02.isFinishing()) {
          // An existing fragment is looked up by tag first, so repeated calls reuse it rather than
          // stacking a second instance.
          Fragment fragmentD = this$02.getSupportFragmentManager().findFragmentByTag("TutorialGuideFunctionsPreferenceFragment");
          if (fragmentD == null) {
            FragmentFactory fragmentFactory = this$02.getSupportFragmentManager().getFragmentFactory();
            this$02.getClassLoader();
            fragmentD = fragmentFactory.instantiate(this$02.getClassLoader(), TutorialGuideFunctionsFragment.class.getName());
          }
          // Adds the fragment only if it is not already added; commitAllowingStateLoss lets the
          // add proceed even after the activity state has been saved.
          if (!fragmentD.isAdded()) {
            FragmentManager fragmentManager = this$02.getSupportFragmentManager();
            fragmentManager.beginTransaction().add(2131297159, fragmentD, "TutorialGuideFunctionsPreferenceFragment").commitAllowingStateLoss();
          }
        }
        return Unit.INSTANCE;
      }
      case 10: {
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO)p1;
        Throwable th = (Throwable)p2;
        kotlin.jvm.functions.Function1 functionCallback = (kotlin.jvm.functions.Function1)target;
        // Success means no error and status 0; when th is null the status object must be non-null,
        // because it is dereferenced without a check.
        if (th == null && setCommandStatusDTO.getSetCommandStatus() == 0) {
          isLoggable = true;
        }
        // The callback always receives a result, false on any error or non-zero status, before the
        // outcome is logged.
        functionCallback.invoke(isLoggable);
        if (th == null) {
          LogUtil.d("SpyTapViewModel", "setKeyFunction status: " + setCommandStatusDTO);
        } else {
          LogUtil.e("SpyTapViewModel", "setKeyFunction error", th);
        }
        return Unit.INSTANCE;
      }
      case 11: {
        File file2 = (File)p1;
        Throwable th = (Throwable)p2;
        HonorWallViewModel honorWallViewModel = (HonorWallViewModel)target;
        HonorWallResource loadedResource = null;
        try {
          // Parses the config from the file and resolves the text fields through the loaded string
          // table; any exception from here to postValue lands in the catch and leaves
          // loadedResource null.
          HonorWallConfig config = ZipConfigUtils.parseConfig(file2, HonorWallConfig.class);
          androidx.collection.ArrayMap strings = ZipConfigUtils.loadStrings(config);
          ZipConfigUtils.resolveString(config.getTitle(), strings);
          String strResolveString = ZipConfigUtils.resolveString(config.getBanner(), strings);
          String strResolveString2 = ZipConfigUtils.resolveString(config.getBannerSummary(), strings);
          String strResolveString3 = ZipConfigUtils.resolveString(config.getProductName(), strings);
          HeyMelodyApplication heyMelodyApplication2 = AppContextHolder.context;
          if (heyMelodyApplication2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
          }
          // Each image path is resolved against the config's root path, and a null file becomes a
          // null path rather than an error.
          File moduleFile = MelodyUiUtils.resolveResourcePath(heyMelodyApplication2, config.getRootPath(), config.getProductImage());
          String absolutePath = moduleFile != null ? moduleFile.getAbsolutePath() : null;
          HeyMelodyApplication heyMelodyApplication3 = AppContextHolder.context;
          if (heyMelodyApplication3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
          }
          File resolveResourcePath = MelodyUiUtils.resolveResourcePath(heyMelodyApplication3, config.getRootPath(), config.getContributorsDivider());
          String absolutePath2 = resolveResourcePath != null ? resolveResourcePath.getAbsolutePath() : null;
          HeyMelodyApplication heyMelodyApplication4 = AppContextHolder.context;
          if (heyMelodyApplication4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
          }
          File resolveResourcePath2 = MelodyUiUtils.resolveResourcePath(heyMelodyApplication4, config.getRootPath(), config.getBackground());
          String absolutePath3 = resolveResourcePath2 != null ? resolveResourcePath2.getAbsolutePath() : null;
          Boolean darkBg = config.getDarkBg();
          // A missing darkBg flag counts as false.
          boolean zBooleanValue = darkBg != null ? darkBg.booleanValue() : false;
          String strResolveString4 = ZipConfigUtils.resolveString(config.getContributors(), strings);
          loadedResource = new HonorWallResource(strResolveString, strResolveString2, strResolveString3, absolutePath, absolutePath2, absolutePath3, zBooleanValue, strResolveString4);
          honorWallViewModel.honorResource.postValue(loadedResource);
        } catch (Exception e10) {
          BundleHelper.logWarning("loadHonorResource parseConfig error:", e10.getMessage(), "HonorWallViewModel");
        }
        // The freshly built resource is preferred because postValue applies later and getValue may
        // not yet reflect it; if parsing failed, a resource posted earlier still counts, so load
        // state becomes 1 rather than 3.
        HonorWallResource value2 = loadedResource != null ? loadedResource : honorWallViewModel.honorResource.getValue();
        honorWallViewModel.loadState.postValue(value2 != null ? 1 : 3);
        String summary = null;
        if (value2 != null) {
          summary = "productImage:" + value2.productImage + " divide:" + value2.divider + " background:" + value2.background;
        }
        MultiConverter.logInfo("loadHonorResource:", summary, "HonorWallViewModel");
        return Unit.INSTANCE;
      }
      case 12: {
        Boolean bool = (Boolean)p1;
        Throwable th = (Throwable)p2;
        boolean zBooleanValue2 = bool;
        ((AboutFragment)target).showAppUpdateDialog(false, zBooleanValue2);
        return Unit.INSTANCE;
      }
      case 13: {
        SetCommandStatusDTO setCommandStatusDTO2 = (SetCommandStatusDTO)p1;
        Throwable th = (Throwable)p2;
        // The target runs only on no error and status 0; a non-zero status and an error are logged
        // separately, and the status object must be non-null when th is null.
        if (th == null) {
          if (setCommandStatusDTO2.getSetCommandStatus() == 0) {
            ((Function0)target).invoke();
          } else {
            LogUtil.e("LongPressVolumeViewModel", "setKeyFunction fail for longPressVolume: " + setCommandStatusDTO2 + ' ');
          }
        } else {
          LogUtil.e("LongPressVolumeViewModel", "setKeyFunction error");
        }
        return Unit.INSTANCE;
      }
      case 14: {
        File file3 = (File)p1;
        Throwable th = (Throwable)p2;
        Objects.toString(file3);
        Objects.toString(th);
        MeetingAssistActivity this$03 = (MeetingAssistActivity) target;
        // Any non-null file counts as loaded, whether or not it exists; a null file sets load
        // state 3 and attaches no fragment.
        if (file3 != null) {
          this$03.setLoadState(1);
          Fragment fragmentD2 = this$03.getSupportFragmentManager().findFragmentByTag(this$03.mFragmentTag);
          if (fragmentD2 == null) {
            FragmentFactory fragmentFactory = this$03.getSupportFragmentManager().getFragmentFactory();
            this$03.getClassLoader();
            fragmentD2 = fragmentFactory.instantiate(this$03.getClassLoader(), MeetingAssistFragment.class.getName());
            Intrinsics.checkNotNullExpressionValue(fragmentD2, "instantiate(...)");
          }
          // The activity's intent extras become the fragment's arguments, applied also to a
          // fragment found by tag.
          fragmentD2.setArguments(this$03.getIntent().getExtras());
          FragmentManager fragmentManager2 = this$03.getSupportFragmentManager();
          // Uses plain commit(), unlike case 8, so FragmentManager throws if the activity state
          // has already been saved.
          fragmentManager2.beginTransaction().replace(2131297159, fragmentD2, null).commit();
        } else {
          this$03.setLoadState(3);
        }
        return Unit.INSTANCE;
      }
      case 15: {
        File file4 = (File)p1;
        Throwable th = (Throwable)p2;
        MelodyCropActivity this$04 = (MelodyCropActivity) target;
        // Clears the cropping flag, returns the file's Uri with result code -1
        // (Activity.RESULT_OK), and closes the activity.
        this$04.mCropping = false;
        this$04.setResult(-1, new Intent().setData(Uri.fromFile(file4)));
        this$04.finish();
        return Unit.INSTANCE;
      }
      case 16: {
        Integer num2 = (Integer)p1;
        Throwable th = (Throwable)p2;
        // Goes back on success unless the value is 12, and a null value also counts as not 12;
        // value 5 goes back, 12 stays, and any error stays.
        if (th == null && (num2 == null || num2.intValue() != 12)) {
          FragmentActivity activity = ((FirmwareUpgradeFragment)target).getActivity();
          if (activity != null) {
            activity.onBackPressed();
          }
        }
        return Unit.INSTANCE;
      }
      case 18: {
        File file5 = (File)p1;
        Throwable th = (Throwable)p2;
        MeetingMicController this$05 = (MeetingMicController) target;
        // Only a directory is parsed; otherwise the previously set mic resource model is kept.
        if (file5 != null && file5.isDirectory()) {
          this$05.setMicResourceModel(ZipConfigUtils.parseConfig(file5, MicToneResources.class));
        }
        Objects.toString(this$05.getMicResourceModel());
        Objects.toString(th);
        return Unit.INSTANCE;
      }
      case 19: {
          // The sound-map branch is long enough to live in its own method.
          return onSoundMapLoaded(p1, p2);
      }
      case 20: {
        SetCommandStatusDTO setCommandStatusDTO3 = (SetCommandStatusDTO)p1;
        Throwable th = (Throwable)p2;
        // Logs at level 5 with the status, or null when there is none, and attaches any Throwable.
        LogUtil.log(5, "ZendeDexHelper", "dealSwitchNoticeDialog.whenComplete, status: " + (setCommandStatusDTO3 == null ? null : Integer.valueOf(setCommandStatusDTO3.getSetCommandStatus())), th);
        if (setCommandStatusDTO3 != null && setCommandStatusDTO3.getSetCommandStatus() == 0) {
          ZendeDexManager.NoticeListener callback = (ZendeDexManager.NoticeListener)target;
          // target may be null for this kind, so the listener is only called when present and the
          // status is 0.
          if (callback != null) {
            callback.onConfirmed();
          }
        }
        return Unit.INSTANCE;
      }
      case 21: {
        org.koin.core.scope.Scope single = (org.koin.core.scope.Scope)p1;
        org.koin.core.parameter.ParametersHolder params = (org.koin.core.parameter.ParametersHolder)p2;
        // Called as a Koin single definition: the scope and parameters must be non-null, and the
        // target application object is returned as the instance.
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(params, "it");
        return (HeyMelodyApplication)target;
      }
      case 22: {
        String str = (String)p1;
        Packet packet = (Packet)p2;
        ((HeadsetCoreService)target).onPacketReceived(str, packet);
        // Forwards the packet and returns null, not Unit.INSTANCE.
        return null;
      }
      case 23: {
        EarphoneDTO earphoneDTO = (EarphoneDTO)p1;
        Throwable th = (Throwable)p2;
        // Whatever onEarphoneResult returns is passed back as the result of invoke.
        return VoiceAssistItem.onEarphoneResult((VoiceAssistItem)target, earphoneDTO, th);
      }
      default: {
        SetCommandStatusDTO setCommandStatusDTO4 = (SetCommandStatusDTO)p1;
        Throwable th = (Throwable)p2;
        // Completes the future with true only for a non-null status of 0; a null status or an
        // error yields false, and a future already completed is left unchanged by complete.
        if (setCommandStatusDTO4 != null && setCommandStatusDTO4.getSetCommandStatus() == 0) {
          isLoggable = true;
        }
        ((CompletableFuture)target).complete(Boolean.valueOf(isLoggable));
        return Unit.INSTANCE;
      }
    }
  }

  /**
   * Handles a loaded sound category map: on success it stores the map, finds the media id to show,
   * queues the matching category's playable items in the player, positions the player on that
   * item, and refreshes the adapter; on error it only logs.
   */
  private final Object onSoundMapLoaded(Object p1, Object p2) {
    LinkedHashMap map = (LinkedHashMap)p1;
    Throwable th = (Throwable)p2;
    if (th == null) {
      SoundMainFragment soundMainFragment = (SoundMainFragment)target;
      // The map is stored before any null check, so a null map also replaces the previous one.
      soundMainFragment.mSoundInfoMap = map;
      ArrayList arrayList = new ArrayList();
      String currentPlayingId = null;
      // The playing id is read from the player's current media item only while the fragment has a
      // context.
      if (soundMainFragment.mContext != null) {
        PlayerController mLockStoreDlg2 =
            PlayerController.Companion.getInstance();
        MediaItem mediaItemData = LiveDataHelper.mirrorLiveData(
            LiveDataHelper.mirrorLiveData(
                mLockStoreDlg2.mediaItems)).getValue();
        if (mediaItemData != null) {
          currentPlayingId = mediaItemData.mediaId;
        }
      }
      LogUtil.d("SoundMainFragment", "onViewCreated getPlayingMediaItem " + currentPlayingId);
      // Falls back to the stored media id when the player reports none; mSpCurrentMediaId is set
      // only here, so mSpCurrentSoundItem below is remembered only for ids that came from
      // preferences.
      if (currentPlayingId == null || currentPlayingId.length() == 0) {
        currentPlayingId = PrivacyPreferences.getPreferences("melody-model-settings").getString(
            "sound_settings_current_media_id", null);
        soundMainFragment.mSpCurrentMediaId = currentPlayingId;
      }
      // Every category goes into the adapter list in map order, and each one's items are searched
      // for the current media id.
      if (map != null) {
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry o = (Map.Entry)it.next();
          arrayList.add(o.getValue());
          Iterable list = ((SoundCategory)o.getValue()).items;
          // This while(true) loop always ends at its final break: either after the first item
          // whose resource id matches, or once the items run out with obj2 null.
          if (list != null && currentPlayingId != null && currentPlayingId.length() != 0) {
            Iterator it2 = list.iterator();
            while (true) {
              Object obj2;
              if (it2.hasNext()) {
                obj2 = it2.next();
                SoundListItem soundItem = (SoundListItem)obj2;
                if (!Intrinsics.areEqual(soundItem.getSoundInfoDO().getResId(), currentPlayingId)) {
                  continue;
                }
                if (soundMainFragment.mSpCurrentMediaId != null) {
                  soundMainFragment.mSpCurrentSoundItem = soundItem;
                  LogUtil.d("SoundMainFragment", "onViewCreated find mSpCurrentSoundItem");
                }
              } else {
                obj2 = null;
              }
              if (obj2 != null) {
                List playList = null;
                if (soundMainFragment.mContext != null) {
                  // The playlist holds only items whose resource file exists; for items A, B, C
                  // where only B's file is missing, the playlist is [A, C] and C is at index 1,
                  // not 2.
                  ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                  Iterator it3 = list.iterator();
                  while (it3.hasNext()) {
                    arrayList2.add(((SoundListItem)it3.next()).getSoundInfoDO());
                  }
                  ArrayList arrayList3 = new ArrayList();
                  final int size = arrayList2.size() - 1;
                  if (0 <= size) {
                    int iHashCode2 = 0;
                    while (true) {
                      int i0 = iHashCode2 + 1;
                      ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO)arrayList2.get(iHashCode2);
                      ZenModeRepository.getInstance();
                      File file = ZenModeRepository.getResFile(zenModeInfoDO);
                      if (file.exists()) {
                        arrayList3.add(SoundPlayUtils.INSTANCE.buildMediaItem(file, zenModeInfoDO));
                      }
                      if (i0 > size) {
                        break;
                      }
                      iHashCode2 = i0;
                    }
                  }
                  playList = arrayList3;
                }
                if (playList != null) {
                  if (soundMainFragment.mContext != null) {
                    PlayerController mLockStoreDlg2 =
                        PlayerController.Companion.getInstance();
                    LogUtil.d("PlayerController", "setMediaItems");
                    // Items whose media id is already among the player's current items are not
                    // added again, and nothing is added without a controller.
                    ArrayList currentItems = mLockStoreDlg2.getCurrentMediaItems();
                    Iterator it4 = playList.iterator();
                    while (it4.hasNext()) {
                      MediaItem item = (MediaItem)it4.next();
                      // items already known to the player are not added again
                      boolean alreadyAdded = false;
                      Iterator it5 = currentItems.iterator();
                      while (it5.hasNext()) {
                        if (Intrinsics.areEqual(((MediaItem)it5.next()).mediaId, item.mediaId)) {
                          alreadyAdded = true;
                          break;
                        }
                      }
                      if (!alreadyAdded) {
                        androidx.media3.session.MediaController controller = mLockStoreDlg2.getController();
                        if (controller != null) {
                          controller.addMediaItem(item);
                        }
                      }
                    }
                  }
                  if (soundMainFragment.mContext != null) {
                    PlayerController mLockStoreDlg2 =
                        PlayerController.Companion.getInstance();
                    // If the player is already playing, the break leaves the item search, so no
                    // seek happens and mSpCurrentSoundItem is kept.
                    if (mLockStoreDlg2.isPlaying()) {
                      break;
                    }
                  }
                  // index counts the items before the first one whose media id equals the current
                  // id, and becomes -1 when none does.
                  int count = playList.size();
                  int p0 = 0;
                  int index = 0;
                  while (true) {
                    if (p0 >= count) {
                      index = -1;
                      break;
                    }
                    Object o2 = playList.get(p0);
                    p0++;
                    if (Intrinsics.areEqual(((MediaItem)o2).mediaId, currentPlayingId)) {
                      break;
                    }
                    index++;
                  }
                  if (index != -1) {
                    if (soundMainFragment.mContext != null) {
                      PlayerController mLockStoreDlg2 =
                          PlayerController.Companion.getInstance();
                      LogUtil.d("PlayerController", "seekToWithoutPlay " + index);
                      androidx.media3.session.MediaController controller = mLockStoreDlg2.getController();
                      if (controller != null) {
                        // seekTo with position 0 moves the controller to that playlist entry
                        // without starting playback.
                        controller.seekTo(index, 0L);
                      }
                    }
                  } else {
                    // A matched item with no playable entry in the playlist is forgotten, so no
                    // stale remembered item remains.
                    soundMainFragment.mSpCurrentSoundItem = null;
                    LogUtil.d("SoundMainFragment",
                        "onViewCreated mSpCurrentSoundItem is invalid");
                  }
                }
              }
              break;
            }
          }
        }
      }
      // The adapter receives every category, even when no media id matched, and the
      // AsyncListDiffer computes the list change.
      SoundCategoryAdapter adapter = soundMainFragment.mAdapter;
      if (adapter != null) {
        adapter.items = arrayList;
        androidx.recyclerview.widget.AsyncListDiffer differ = adapter.differ;
        if (differ != null) {
          differ.submitList(arrayList);
        }
      }
      // With a non-empty id, updatePlayState is called only when the state is already IDLE, and
      // the id is then selected in the fragment.
      if (currentPlayingId != null && currentPlayingId.length() != 0) {
        PlayState playState = soundMainFragment.mPlayState;
        PlayState playState2 = PlayState.IDLE;
        if (playState == playState2) {
          soundMainFragment.updatePlayState(playState2);
        }
        soundMainFragment.selectMedia(currentPlayingId);
      }
    } else {
      // On error the map, adapter and selection are all left untouched.
      LogUtil.e("SoundMainFragment", "getSoundInfoMap exception!", th);
    }
    return Unit.INSTANCE;
  }

}
