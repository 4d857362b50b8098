package com.oplus.melody.common.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One entry of the device whitelist (the cloud config of a product): its ids and names, its type
 * letter ("N" neck, "T" true wireless, "O" open ear, "H" headphone), and the functions that the
 * app shows for it. Read from JSON; the int flags of {@link Function} are 0 (off), 1 (on) or, for
 * some, a version or kind.
 */
public class WhitelistConfigDTO extends ObjectCopier {
    private String id;
    private String name;
    private String type;
    private String brand;
    private String uuid;
    private int minVersion;
    private int minRssi;
    private int rssi;
    private int coreFrom;
    private boolean supportSpp;
    private Map<String, String> btDelayReport;
    private Function function;
    private List<Child> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public int getMinRssi() {
        return minRssi;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getCoreFrom() {
        return coreFrom;
    }

    public void setCoreFrom(int coreFrom) {
        this.coreFrom = coreFrom;
    }

    public Map<String, String> getBtDelayReport() {
        return btDelayReport;
    }

    public Function getFunction() {
        return function;
    }

    public void setFunction(Function function) {
        this.function = function;
    }

    public List<Child> getChildren() {
        return children;
    }

    public void setChildren(List<Child> children) {
        this.children = children;
    }

    public boolean getSupportSpp() {
        return supportSpp;
    }

    public void setSupportSpp(boolean supportSpp) {
        this.supportSpp = supportSpp;
    }

    public static class Function extends ObjectCopier {
        private int noiseReductionUIVersion;
        private int longPressVolume;
        private int multiDevicesConnect;
        private int fastDiscovery;
        private int voiceCommand;
        private int smartCall;
        private int hearingOptimize;
        private int highToneQuality;
        private int hearingEnhancement;
        private int hearingEnhancementNew;
        private int adaptiveVolume;
        private int adaptiveEar;
        private int meetingAssistant;
        private int zenMode;
        private int spineHealth;
        private int clickTakePic;
        private int clickTakePicNew;
        private int headSetSoundRecord;
        private int deviceLostRemind;
        private int speechPerception;
        private int autoFirmwareUpdate;
        private int collectLogs;
        private int vocalEnhance;
        private int aiTranslate;
        private int controlAutoVolumeSupport;
        private int functionIntroductionGuide;
        private int brLeCoexist;
        private int equalizer;
        private int customEqualizer;
        private int longPowerMode;
        private int voiceWake;
        private int wearDetection;
        private int bassEngineSupport;
        private int rallaNia;
        private int honorWall;
        /** 1: the clean-tip notification opens the cleaning guide (DraneBexNotifyManager). */
        private int cleanGuide;
        private int longPressType;
        private int strongNoiseReductionRealTime;
        private int welleVelSupport;
        private int customDress;
        private int findDevice;
        private int heyFindDevice;
        private int rlmMoreFunction;
        private int batteryInfo;
        private int opsReduction;
        private int highAudio;
        private int whiteNoise;
        private int functionGuide;
        private int autoSwitchLink;
        private int aiSummary;
        private int firmwareTrack;
        private int hideFromUIList;
        private int aiSummaryToneSource;
        private int pairingModeTip;
        private int personalNoise;
        private int gameMode;
        private int incomingCallControl;
        private int tutorialGuide;
        private int minOtaBattery;
        private int related;
        private int hearingJudgeDb;
        private int earScan;
        private int immersiveRecord;
        private int firmwareFileCheckFlags;
        private int spatialDescriptionType;
        private int spatialEarphoneFirst;
        private int aiClearCall;
        private Integer openBoxPairing;
        private Integer holdInBoxPairing;
        private List<Control> control;
        private List<Control> callControl;
        private List<Control> musicControl;
        private List<ControlList> controlList;
        private List<NoiseReductionMode> noiseReductionMode;
        private List<DressFilter> dressFilterList;
        private List<Integer> spatialTypes;
        private List<String> ixmeLiaPkgList;
        private List<GameSound> gameSoundList;
        private List<GameMode> gameModeList;
        private List<Integer> introductionGuideList;
        private List<Integer> gameSoundMutexes;
        private List<Integer> mutexFunctions;
        private List<EqualizerMode> equalizerMode;
        private AiTranslateCompat aiTranslateCompat;
        private PersonalNoiseCompat personalNoiseCompat;

        public int getNoiseReductionUIVersion() {
            return noiseReductionUIVersion;
        }

        public int getLongPressVolume() {
            return longPressVolume;
        }

        public int getMultiDevicesConnect() {
            return multiDevicesConnect;
        }

        public int getFastDiscovery() {
            return fastDiscovery;
        }

        public void setFastDiscovery(int fastDiscovery) {
            this.fastDiscovery = fastDiscovery;
        }

        public int getVoiceCommand() {
            return voiceCommand;
        }

        public int getSmartCall() {
            return smartCall;
        }

        public int getHearingOptimize() {
            return hearingOptimize;
        }

        public int getHighToneQuality() {
            return highToneQuality;
        }

        public int getHearingEnhancement() {
            return hearingEnhancement;
        }

        public int getHearingEnhancementNew() {
            return hearingEnhancementNew;
        }

        public int getAdaptiveVolume() {
            return adaptiveVolume;
        }

        public int getAdaptiveEar() {
            return adaptiveEar;
        }

        public int getMeetingAssistant() {
            return meetingAssistant;
        }

        public int getZenMode() {
            return zenMode;
        }

        public int getSpineHealth() {
            return spineHealth;
        }

        public int getClickTakePic() {
            return clickTakePic;
        }

        public int getClickTakePicNew() {
            return clickTakePicNew;
        }

        public int getHeadSetSoundRecord() {
            return headSetSoundRecord;
        }

        public int getDeviceLostRemind() {
            return deviceLostRemind;
        }

        public int getSpeechPerception() {
            return speechPerception;
        }

        public int getAutoFirmwareUpdate() {
            return autoFirmwareUpdate;
        }

        public void setAutoFirmwareUpdate(int autoFirmwareUpdate) {
            this.autoFirmwareUpdate = autoFirmwareUpdate;
        }

        public int getCollectLogs() {
            return collectLogs;
        }

        public void setCollectLogs(int collectLogs) {
            this.collectLogs = collectLogs;
        }

        public int getVocalEnhance() {
            return vocalEnhance;
        }

        public int getAiTranslate() {
            return aiTranslate;
        }

        public int getControlAutoVolumeSupport() {
            return controlAutoVolumeSupport;
        }

        public int getFunctionIntroductionGuide() {
            return functionIntroductionGuide;
        }

        public int getBrLeCoexist() {
            return brLeCoexist;
        }

        public int getEqualizer() {
            return equalizer;
        }

        public int getCustomEqualizer() {
            return customEqualizer;
        }

        public int getLongPowerMode() {
            return longPowerMode;
        }

        public int getVoiceWake() {
            return voiceWake;
        }

        public int getWearDetection() {
            return wearDetection;
        }

        public void setWearDetection(int wearDetection) {
            this.wearDetection = wearDetection;
        }

        public int getBassEngineSupport() {
            return bassEngineSupport;
        }

        public int getRallaNia() {
            return rallaNia;
        }

        public int getHonorWall() {
            return honorWall;
        }

        public int getCleanGuide() {
            return cleanGuide;
        }

        public int getLongPressType() {
            return longPressType;
        }

        public int getStrongNoiseReductionRealTime() {
            return strongNoiseReductionRealTime;
        }

        public int getWelleVelSupport() {
            return welleVelSupport;
        }

        public int getCustomDress() {
            return customDress;
        }

        public int getFindDevice() {
            return findDevice;
        }

        public int getHeyFindDevice() {
            return heyFindDevice;
        }

        public int getRlmMoreFunction() {
            return rlmMoreFunction;
        }

        public int getBatteryInfo() {
            return batteryInfo;
        }

        public int getOpsReduction() {
            return opsReduction;
        }

        public int getHighAudio() {
            return highAudio;
        }

        public int getWhiteNoise() {
            return whiteNoise;
        }

        public int getFunctionGuide() {
            return functionGuide;
        }

        public int getAutoSwitchLink() {
            return autoSwitchLink;
        }

        public int getAiSummary() {
            return aiSummary;
        }

        public int getFirmwareTrack() {
            return firmwareTrack;
        }

        public void setFirmwareTrack(int firmwareTrack) {
            this.firmwareTrack = firmwareTrack;
        }

        public int getHideFromUIList() {
            return hideFromUIList;
        }

        public void setHideFromUIList(int hideFromUIList) {
            this.hideFromUIList = hideFromUIList;
        }

        public int getAiSummaryToneSource() {
            return aiSummaryToneSource;
        }

        public int getPairingModeTip() {
            return pairingModeTip;
        }

        public int getPersonalNoise() {
            return personalNoise;
        }

        public int getGameMode() {
            return gameMode;
        }

        public int getIncomingCallControl() {
            return incomingCallControl;
        }

        public int getTutorialGuide() {
            return tutorialGuide;
        }

        public int getMinOtaBattery() {
            return minOtaBattery;
        }

        public int getRelated() {
            return related;
        }

        public int getHearingJudgeDb() {
            return hearingJudgeDb;
        }

        public int getEarScan() {
            return earScan;
        }

        public int getImmersiveRecord() {
            return immersiveRecord;
        }

        public int getFirmwareFileCheckFlags() {
            return firmwareFileCheckFlags;
        }

        public int getSpatialDescriptionType() {
            return spatialDescriptionType;
        }

        public int getSpatialEarphoneFirst() {
            return spatialEarphoneFirst;
        }

        public int getAiClearCall() {
            return aiClearCall;
        }

        public Integer getOpenBoxPairing() {
            return openBoxPairing;
        }

        public Integer getHoldInBoxPairing() {
            return holdInBoxPairing;
        }

        public List<Control> getControl() {
            return control;
        }

        public List<Control> getCallControl() {
            return callControl;
        }

        public List<Control> getMusicControl() {
            return musicControl;
        }

        public List<ControlList> getControlList() {
            return controlList;
        }

        public List<NoiseReductionMode> getNoiseReductionMode() {
            return noiseReductionMode;
        }

        public List<DressFilter> getDressFilterList() {
            return dressFilterList;
        }

        public List<Integer> getSpatialTypes() {
            return spatialTypes;
        }

        public List<String> getIxmeLiaPkgList() {
            return ixmeLiaPkgList;
        }

        public List<GameSound> getGameSoundList() {
            return gameSoundList;
        }

        public List<GameMode> getGameModeList() {
            return gameModeList;
        }

        public List<Integer> getIntroductionGuideList() {
            return introductionGuideList;
        }

        public List<Integer> getGameSoundMutexes() {
            return gameSoundMutexes;
        }

        public List<Integer> getMutexFunctions() {
            return mutexFunctions;
        }

        public List<EqualizerMode> getEqualizerMode() {
            return equalizerMode;
        }

        public AiTranslateCompat getAiTranslateCompat() {
            return aiTranslateCompat;
        }

        public PersonalNoiseCompat getPersonalNoiseCompat() {
            return personalNoiseCompat;
        }

        /** The equalizer modes offered for the colour: those that name no colour, and those that name it. */
        public List<EqualizerMode> getEqualizerModeByColorId(int colorId) {
            List<EqualizerMode> result = new ArrayList<>();
            if (equalizerMode != null) {
                for (EqualizerMode mode : equalizerMode) {
                    if (mode.getColorIds() == null || mode.getColorIds().isEmpty() || mode.getColorIds().contains(colorId)) {
                        result.add(mode);
                    }
                }
            }
            return result;
        }

        /** A Function that offers just this equalizer mode. */
        public static Function fromEqualizerMode(EqualizerMode mode) {
            Function function = new Function();
            function.equalizerMode = mode == null ? null : new ArrayList<>(Collections.singletonList(mode));
            return function;
        }
    }

    public static class Child {
        private String id;
        private String name;
        private String brand;
        private String uuid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    public static class Control {
        private int action;
        private int support;
        private int ear;
        private int showEar;
        private int minSelectCount;
        private int defaultFunction;
        private int button;
        private int group;
        private List<EntryStrModify> entryStrModify;

        public int getAction() {
            return action;
        }

        public int getSupport() {
            return support;
        }

        public int getEar() {
            return ear;
        }

        public int getShowEar() {
            return showEar;
        }

        public int getMinSelectCount() {
            return minSelectCount;
        }

        public int getDefaultFunction() {
            return defaultFunction;
        }

        public int getButton() {
            return button;
        }

        public int getGroup() {
            return group;
        }

        public List<EntryStrModify> getEntryStrModify() {
            return entryStrModify;
        }
    }

    public static class ControlList {
        private int version;
        private List<Control> control;

        public int getVersion() {
            return version;
        }

        public List<Control> getControl() {
            return control;
        }
    }

    public static class EntryStrModify {
        private int targetFunction;
        private int summaryVersion;
        private int categoryVersion;

        public int getTargetFunction() {
            return targetFunction;
        }

        public int getSummaryVersion() {
            return summaryVersion;
        }

        public int getCategoryVersion() {
            return categoryVersion;
        }
    }

    public static class NoiseReductionMode extends ObjectCopier {
        private int modeType;
        private int protocolIndex;
        private boolean decideByEarDevice;
        private List<NoiseReductionMode> childrenMode;
        /** 1: the summary of the weak (mode 3) or intelligent (mode 7) noise reduction row is the second wording. */
        private int weakNoiseReductionSummary;
        private int intellectNoiseReductionSummary;

        public int getWeakNoiseReductionSummary() {
            return weakNoiseReductionSummary;
        }

        public int getIntellectNoiseReductionSummary() {
            return intellectNoiseReductionSummary;
        }

        public int getModeType() {
            return modeType;
        }

        public int getProtocolIndex() {
            return protocolIndex;
        }

        public boolean getDecideByEarDevice() {
            return decideByEarDevice;
        }

        public List<NoiseReductionMode> getChildrenMode() {
            return childrenMode;
        }

        public void setChildrenMode(List<NoiseReductionMode> childrenMode) {
            this.childrenMode = childrenMode;
        }
    }

    public static class EqualizerMode {
        private int modeType;
        private int protocolIndex;
        private int minFirmVersion;
        private int tag;
        private List<Integer> colorIds;

        public int getModeType() {
            return modeType;
        }

        public int getProtocolIndex() {
            return protocolIndex;
        }

        public int getMinFirmVersion() {
            return minFirmVersion;
        }

        public int getTag() {
            return tag;
        }

        public List<Integer> getColorIds() {
            return colorIds;
        }
    }

    public static class GameSound {
        private int type;
        private String packageName;
        private List<String> packageNameList;

        public int getType() {
            return type;
        }

        public String getPackageName() {
            return packageName;
        }

        public List<String> getPackageNameList() {
            return packageNameList;
        }
    }

    public static class GameMode {
        private int version;

        public int getVersion() {
            return version;
        }
    }

    public static class DressFilter {
        private String themeId;

        public String getThemeId() {
            return themeId;
        }
    }

    public static class AiTranslateCompat {
        private boolean needCheckLeSupport;

        public boolean getNeedCheckLeSupport() {
            return needCheckLeSupport;
        }
    }

    public static class PersonalNoiseCompat {
        private int personalNoise;

        public int getPersonalNoise() {
            return personalNoise;
        }
    }
}
