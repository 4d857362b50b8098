package com.valberen.vfxmodelviewer.utils

/** A vector of four floats. */
data class Float4(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f, var w: Float = 0f)
