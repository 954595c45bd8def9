/*
 * Result callback carrying an int code and an untyped result object.
 */
package com.pelnemex.tp.face;

public interface ITpCallback {
    void onResult(int code, Object result);
}
