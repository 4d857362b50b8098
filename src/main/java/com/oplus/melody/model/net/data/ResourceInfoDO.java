package com.oplus.melody.model.net.data;

import com.oplus.melody.common.data.ObjectCopier;

/** A resource package as the resource server describes it: where to download it and its hash. */
public class ResourceInfoDO extends ObjectCopier {
    private String url;
    private String animUrl;
    private String sha256;

    public String getUrl() {
        return url;
    }

    /** The package of the animations (the "control" scene downloads this one). */
    public String getAnimUrl() {
        return animUrl;
    }

    /** The SHA-256 of the package, hex. */
    public String getSha256() {
        return sha256;
    }
}
