/*
 * Extends the resource path configuration with a nullable, mutable list of guide pages.
 */
package app.guide2

import app.cardconfig.ResourcePathConfig

class CleanDirtyGuide : ResourcePathConfig() {
  var cleanDirtyGuidePages: MutableList<GuidePage?>? = null
}
