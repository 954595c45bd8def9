package com.jalrimex.slot.common.face;

/**
 * Result of a login or pay: the user or order on success, the reason on failure.
 */
public interface ISlotCallback {
    void onSuccess(Object result);

    void onFail(String reason);
}
