package com.brarevio.lottery.event;

/**
 * 网页内购买方案完成后触发
 */
public final class PayFinishEvent {
}
