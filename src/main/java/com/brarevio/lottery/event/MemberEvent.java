/*
 * Immutable event value that pairs a member id with an int follow status; the constructor fixes
 * both and getters expose them.
 */
package com.brarevio.lottery.event;

public final class MemberEvent {
    private final String memberId;
    private final int followStatus;

    public final String getMemberId() {
        return this.memberId;
    }

    public final int getFollowStatus() {
        return this.followStatus;
    }

    public MemberEvent(String memberId, int followStatus) {
        super();
        this.memberId = memberId;
        this.followStatus = followStatus;
    }
}
