/*
 * Immutable event posted by LoginHelper.onLoggedIn with the caller's backToUserCenter flag, and by
 * Session.logout with the default false.
 */
package com.brarevio.lottery.event;

/**
 * 用户资料更新后触发
 */
public final class UserInfoUpdateEvent {
    private final boolean backToUserCenter;

    public final boolean getBackToUserCenter() {
        return this.backToUserCenter;
    }

    public UserInfoUpdateEvent() {
        this(false);
    }

    public UserInfoUpdateEvent(boolean backToUserCenter) {
        this.backToUserCenter = backToUserCenter;
    }
}
