package com.brarevio.lottery.event;

/**
 * 刷新"我的"页面
 */
public final class UserCenterRefreshEvent {
}
