/*
 * Holds one expert's profile. The two-argument constructor sets only the id and nickname, and
 * NewsModel uses it to build its gotoMore entry.
 */
package com.brarevio.lottery.model;

public class HotmasterModel {
    public String MemberId;
    public String nickname;
    public String Pic;
    /** 个人介绍 */
    public String remark;

    public int paycount;
    public long paymaxid;

    public HotmasterModel() {
    }

    public HotmasterModel(String memberId, String nickName) {
        this.MemberId=memberId;
        this.nickname=nickName;
    }
}
