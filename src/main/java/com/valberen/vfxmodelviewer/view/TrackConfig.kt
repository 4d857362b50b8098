/*
 * Holds constant values for analytics event reporting: app identity, the log tag and event id, the
 * field names for each reported metric, and the timing limits on commits.
 */
package com.valberen.vfxmodelviewer.view

/**
 * 打点元数据配置列表
 */
class TrackConfig {
    companion object{
        const val app_id = "YOUR_APP_ID"
        const val app_name= "vfx-modelviewer"

        // modelviewer打点上报的log_tag
        const val log_tag= "display"
        /**
         * Metric keys below are plain strings used as field names.
         */
        const val event_id= "22012"
        const val show_time = "show_time" // 用户停留时间
        const val scene_name = "scene_name" // 所在场景
        const val cpu_time = "cpu_time" // CPU耗时
        const val gpu_time = "gpu_time" // GPU耗时
        const val load_time = "load_time" // 加载时间
        const val memory_usage = "memory_usage" // 内存占用
        const val control_time = "control_time"
        const val average_fps = "average_fps" // 平均FPS
        const val version_name = "modelsdk_version"
        const val package_name = "com.valberen.vfxsdk"

        // 优质埋点时间管理
        const val min_running_time = 1000 // 最小有效入场
        /**
         * 24 * 3600_000 gives 86,400,000 milliseconds, one day; the L suffix makes the constant a
         * Long.
         */
        const val min_commit_interval = 24 * 3600_000L // 1天最多上报一次
        const val prefs_last_commit_time = "last_commit_time"
    }
}
