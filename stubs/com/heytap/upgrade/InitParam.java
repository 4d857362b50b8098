// Stand-in for the phone maker's app upgrade SDK, as this app reaches it.
package com.heytap.upgrade;

import com.heytap.upgrade.enums.ServerType;

import java.io.File;
import java.net.Proxy;

/** The SDK's settings: debug logging, server, download directory and network proxy. */
public class InitParam {
    boolean debug;
    ServerType serverType = ServerType.SERVER_NORMAL;
    File downloadDir;
    Proxy netProxy;

    public static InitParam create() {
        return new InitParam();
    }

    public InitParam setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public InitParam setServerType(ServerType serverType) {
        this.serverType = serverType;
        return this;
    }

    public InitParam setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
        return this;
    }

    public InitParam setNetProxy(Proxy netProxy) {
        this.netProxy = netProxy;
        return this;
    }
}
