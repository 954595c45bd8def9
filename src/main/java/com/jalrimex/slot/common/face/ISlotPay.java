/*
 * Pay contract taking a server order; the outcome arrives through payCallback, not a return value.
 */
package com.jalrimex.slot.common.face;

import com.jalrimex.slot.common.entry.ServerPayInfo;

import java.util.Map;

public interface ISlotPay {
    boolean checkCanPay();

    void pay(ServerPayInfo payInfo, ISlotCallback payCallback);

    Map<String, String> prePayOtherParam();
}
