/*
 * Describes help and guide content as a nested tree. HelpConfig lists BrandConfig entries, each
 * brand lists SettingItem entries, and each item lists GalleryImage entries. Every field is
 * nullable and starts as null. Fields with a private setter can be assigned only from inside their
 * own class, while brandName, illustrate, intro, rootPath and title are writable from anywhere.
 */
package settings.guide

import app.cardconfig.ResourcePathConfig

import com.oplus.melody.common.data.ObjectCopier

public class HelpConfig : ResourcePathConfig() {
    public var configs: List<BrandConfig>? = null
        private set
    public class BrandConfig : ObjectCopier() {
        public var brand: String? = null
            private set
        public var brandName: String? = null
        public var illustrate: String? = null
        public var settingItems: List<SettingItem>? = null
            private set
    }

    public class SettingItem : ObjectCopier() {
        public var gallery: List<GalleryImage>? = null
            private set
        public var intro: String? = null
        public var rootPath: String? = null
        public var settingsAction: String? = null
            private set
        public var title: String? = null
    }

    public class GalleryImage : ObjectCopier() {
        public var image: String? = null
            private set
    }
}
