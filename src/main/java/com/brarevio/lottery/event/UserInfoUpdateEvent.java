package com.brarevio.lottery.event;

/**
 * 用户资料更新后触发
 */
public final class UserInfoUpdateEvent {
    private final boolean refresh;

    public final boolean getRefresh() {
        return this.refresh;
    }

    public UserInfoUpdateEvent() {
        this(false);
    }

    public UserInfoUpdateEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
