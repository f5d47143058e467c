/*
 * Declares no methods, so it serves only as a marker type.
 */
package com.caltavik.framework.task.http.callback;

public interface IFailCallback {
}
