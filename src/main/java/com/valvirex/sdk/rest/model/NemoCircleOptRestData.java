/*
 * Mutable holder that one side fills through the setters and the other reads back: the member's id
 * and type, the nemo it concerns and the rules granted.
 */
package com.valvirex.sdk.rest.model;

/**
 * What a circle member operation (add member, change privacy) changed, handed from the REST
 * result to the business layer.
 */
public class NemoCircleOptRestData {
    private long memberId;
    private String memberType;
    private long nemoId;
    private CommunityRules[] rules;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public long getNemoId() {
        return nemoId;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public CommunityRules[] getRules() {
        return rules;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show here too.
     */
    public void setRules(CommunityRules[] rules) {
        this.rules = rules;
    }
}
