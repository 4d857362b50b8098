package com.oplus.melody.model.net.data;

/**
 * The answer of the resource server's "v1/earphone/resource/fetch": where the resource file can be
 * downloaded and the SHA-256 of that file, which the download is checked against.
 */
public class ResourceFetchDO {
    private String resourceUrl;
    private String sha256;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    @Override
    public String toString() {
        return "ResourceFetchDO{resourceUrl='" + resourceUrl + "'}";
    }
}
