package com.brarevio.lottery.event;

/**
 * 专家列表刷新 (登录状态变化后)
 */
public final class ExpertRefreshEvent {
}
