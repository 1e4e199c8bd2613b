package com.brarevio.lottery.event;

public final class MemberEvent {
    private final String memberId;
    private final int level;

    public final String getMemberId() {
        return this.memberId;
    }

    public final int getLevel() {
        return this.level;
    }

    public MemberEvent(String memberId, int level) {
        super();
        this.memberId = memberId;
        this.level = level;
    }
}
