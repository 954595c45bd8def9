/*
 * Each constant's name spells its value in hexadecimal; for example, MSG_WHAT_0X1a is 26. The
 * values jump from 0x08 to 0x12 and skip again later, so code can't treat them as a dense range.
 */
package com.pelnemex.tp.constant;

/**
 * Message codes that the account requests send to the caller's Handler.
 */
public interface TpMsgConst {
    int MSG_WHAT_0X01 = 0x01;
    int MSG_WHAT_0X02 = 0x02;
    int MSG_WHAT_0X03 = 0x03;
    int MSG_WHAT_0X04 = 0x04;
    int MSG_WHAT_0X05 = 0x05;
    int MSG_WHAT_0X06 = 0x06;
    int MSG_WHAT_0X07 = 0x07;
    int MSG_WHAT_0X08 = 0x08;
    int MSG_WHAT_0X12 = 0x12;
    int MSG_WHAT_0X13 = 0x13;
    int MSG_WHAT_0X14 = 0x14;
    int MSG_WHAT_0X15 = 0x15;
    int MSG_WHAT_0X16 = 0x16;
    int MSG_WHAT_0X1a = 0x1a;
    int MSG_WHAT_0X1c = 0x1c;
    int MSG_WHAT_0X1e = 0x1e;
}
