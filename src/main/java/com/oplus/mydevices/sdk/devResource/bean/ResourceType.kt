package com.oplus.mydevices.sdk.devResource.bean

/** Which picture of a device resource to take: the flat image or the 3D model. */
enum class ResourceType {
    Resource_2D,
    Resource_3D,
}
