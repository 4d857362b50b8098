package com.valberen.vfxmodelviewer.utils

/** A vector of three floats. */
data class Float3(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f)
