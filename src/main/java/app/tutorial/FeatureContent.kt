/*
 * Groups the nullable content for each feature introduction: summary text, poster images and, for
 * equalizer, real-time noise and spatial audio, audition music. It extends ResourcePathConfig, and
 * every field starts as null, so callers must handle missing content for any feature.
 */
package app.tutorial

import app.cardconfig.ResourcePathConfig
import com.oplus.melody.model.zipdata.MelodyResourceDO

/**
 * 各功能介绍的文案、海报图与试听音乐。
 */
public class FeatureContent : ResourcePathConfig() {

    /* 实时翻译功能介绍 */
    public var aiTranslationFunctionSummary: String? = null
    /* AI摘要功能介绍 */
    public var aiSummaryFunctionSummary: String? = null
    /* 智能蓝牙功能介绍 */
    public var smartBluetoothFunctionSummary: String? = null
    public var smartBluetoothPosterImage: String? = null
    /* 掉落检测功能介绍 */
    public var dropDetectionSummary: String? = null
    /* 游戏低延迟功能介绍 */
    public var gameLowLatencySummary: String? = null
    public var gameLowLatencyPosterImage: String? = null
    /* 语音指令功能介绍 */
    public var voiceCommandSummary: String? = null
    /* 语音助手功能介绍 */
    public var voiceAssistFunctionSummary: String? = null
    /**
     * The base, Compat and V2 voice assistant variants are separate fields, and nothing here picks
     * one, so any of them may be null on its own.
     */
    public var voiceAssistFunctionSummaryCompat: String? = null
    public var voiceAssistFunctionSummaryV2: String? = null
    public var voiceAssistFirstPosterImage: String? = null
    public var voiceAssistFirstPosterImageV2: String? = null
    public var voiceAssistSecondPosterImage: String? = null
    public var voiceAssistSecondPosterImageV2: String? = null
    public var voiceAssistSecondPosterImageCompat: String? = null
    public var voiceAssistViewPagerSummaryV2: String? = null
    /* AI通话降噪v2功能介绍 */
    public var aiClearCallFunctionSummaryV2: String? = null
    public var aiClearCallPosterImageV2: String? = null
    /* 多设备连接功能介绍 */
    public var multiConnectFunctionSummary: String? = null
    public var multiConnectPosterImage: String? = null
    /* 均衡模式功能介绍 */
    public var equalizerFunctionSummary: String? = null
    public var equalizerPosterImage: String? = null
    /**
     * Audition music is a MelodyResourceDO rather than a String, and its display name is stored in
     * the next field, so either can be set without the other.
     */
    public var equalizerAuditionMusic: MelodyResourceDO? = null
    public var equalizerAuditionMusicName: String? = null
    /* 实时降噪功能介绍 */
    public var realtimeNoiseFunctionSummary: String? = null
    /**
     * Real-time noise keeps a summary and a separate introduction text, and both are independently
     * nullable.
     */
    public var realtimeNoiseFunctionIntroduce: String? = null
    public var realtimeNoisePosterImage: String? = null
    public var realtimeNoiseAuditionMusic: MelodyResourceDO? = null
    public var realtimeNoiseAuditionMusicName: String? = null
    /**
     * These three summaries follow the real-time noise block, but only adaptive hearing also has a
     * poster image.
     */
    public var speechPerceptionSummary: String? = null
    public var spyTapSummary: String? = null
    public var adaptiveHearingSummary: String? = null
    public var adaptiveHearingPosterImage: String? = null
    /* 空间音频功能介绍 */
    public var zendeDexFunctionSummary: String? = null
    public var zendeDexPosterImage: String? = null
    /**
     * Spatial audio audition music follows the same pattern as the equalizer, with the resource
     * and its name stored separately.
     */
    public var spatialAuditionMusic: MelodyResourceDO? = null
    public var spatialAuditionMusicName: String? = null
}
