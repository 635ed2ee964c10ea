/*
 * Typed request with no result callback; the constructor only forwards page type, servlet name and
 * response class to BaseNoCallbackRequest.
 */
package com.mobile.videonews.li.sciencevideo.net.request;

import com.mobile.videonews.li.sdk.http.request.BaseNoCallbackRequest;
import com.mobile.videonews.li.sdk.net.protocol.BaseProtocol;

public class PlainRequest<T extends BaseProtocol> extends BaseNoCallbackRequest<T> {

    public PlainRequest(int pageType, String servletName, Class<T> clazz) {
        super(pageType, servletName, clazz);
    }
}
