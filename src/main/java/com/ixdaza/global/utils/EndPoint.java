/*
 * Describes a named service endpoint through its URL and its name.
 */
package com.ixdaza.global.utils;

public interface EndPoint {

    String getUrl();

    String getName();
}
