/*
 * Builds statistic events as ordered string maps for the verification flows. Each object groups
 * the events of one category, and each method passes its fixed category and event id, plus named
 * fields, to event. Iterating the map gives category, event_id, then the fields in the order of
 * the call. Nullable fields become empty strings, so every value in the map is non-null.
 */
package com.platform.usercenter.sdk.verifysystembasic

/**
 * The statistic events of the verification, each a map of its event id and fields.
 */
private fun event(category: String, id: String, vararg fields: Pair<String, String?>): Map<String, String> {
    // LinkedHashMap keeps insertion order, which fixes the field order described above.
    val map = LinkedHashMap<String, String>()
    map["category"] = category
    map["event_id"] = id
    // A field named "category" or "event_id" would replace the fixed value. A repeated key keeps
    // its first position and takes the last value.
    for ((key, value) in fields) {
        map[key] = value ?: ""
    }
    return map
}

object CalibrationSystemTrace {
    /**
     * JvmStatic lets Java callers write CalibrationSystemTrace.enterTheProcess(...) without going
     * through INSTANCE; the same holds for every method below.
     */
    @JvmStatic
    fun enterTheProcess(result: String, type: String, businessId: String?): Map<String, String> =
        event("calibration_system", "enter_the_process", "result" to result, "type" to type, "business_id" to businessId)
}

object ExceptionInformationReturnTrace {
    @JvmStatic
    fun information(code: String, message: String, businessId: String?): Map<String, String> =
        event("exception_information", "information", "code" to code, "message" to message, "business_id" to businessId)
}

object GuarderVerificationTrace {
    @JvmStatic
    fun safetyVerifyDialog(scene: String, pkg: String): Map<String, String> =
        event("guarder_verification", "safety_verify_dialog", "scene" to scene, "package" to pkg)

    @JvmStatic
    fun safetyVerifyDialogBtn(scene: String, pkg: String): Map<String, String> =
        event("guarder_verification", "safety_verify_dialog_btn", "scene" to scene, "package" to pkg)

    @JvmStatic
    fun safetyVerifyResult(scene: String, result: String, pkg: String): Map<String, String> =
        event("guarder_verification", "safety_verify_result", "scene" to scene, "result" to result, "package" to pkg)
}

/**
 * Has the same three events as GuarderVerificationTrace with the same fields; only the category
 * differs.
 */
object GuarderBindTrace {
    @JvmStatic
    fun safetyVerifyDialog(scene: String, pkg: String): Map<String, String> =
        event("guarder_bind", "safety_verify_dialog", "scene" to scene, "package" to pkg)

    @JvmStatic
    fun safetyVerifyDialogBtn(scene: String, pkg: String): Map<String, String> =
        event("guarder_bind", "safety_verify_dialog_btn", "scene" to scene, "package" to pkg)

    @JvmStatic
    fun safetyVerifyResult(scene: String, result: String, pkg: String): Map<String, String> =
        event("guarder_bind", "safety_verify_result", "scene" to scene, "result" to result, "package" to pkg)
}

object TechnologyTrace {
    @JvmStatic
    fun teenageVerify(status: String, page: String): Map<String, String> =
        event("technology", "teenage_verify", "status" to status, "page" to page)

    /**
     * All three values are caller-supplied strings, passed through unchanged apart from the null
     * rule in event.
     */
    @JvmStatic
    fun checkHasInit(stack: String, thread: String, tag: String): Map<String, String> =
        event("technology", "check_has_init", "stack" to stack, "thread" to thread, "tag" to tag)
}
