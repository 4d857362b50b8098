/*
 * Request body whose constructor passes itself to the inherited sign method; toString shows the
 * inherited bizk, timestamp and sign values.
 */
package com.platform.account.net.netrequest.bean;

import request.BaseRequest;

import marker.ApiMarker;

@ApiMarker
public class DynamicHostRequest extends BaseRequest<DynamicHostRequest> {

    public DynamicHostRequest() {
        //设置签名信息
        super.sign(this);
    }

    @Override
    public String toString() {
        return "DynamicHostRequest{"
                + "bizk='" + getBizk() + '\''
                + ", timestamp=" + getTimestamp()
                + ", sign='" + getSign() + '\''
                + '}';
    }
}
