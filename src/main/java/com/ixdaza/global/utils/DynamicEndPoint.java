/*
 * Holds a base URL that can be replaced after construction, and reports the fixed name "default".
 */
package com.ixdaza.global.utils;

public class DynamicEndPoint implements EndPoint {

    String url;

    public DynamicEndPoint(String url) {
        this.url = url;
    }

    public void changeEndPoint(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return "default";
    }
}
