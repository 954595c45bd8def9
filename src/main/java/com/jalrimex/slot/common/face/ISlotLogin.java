/*
 * Login contract whose result arrives through the given ISlotCallback.
 */
package com.jalrimex.slot.common.face;

public interface ISlotLogin {
    void login(ISlotCallback callback);

    void logout();

    boolean supportLogout();
}
