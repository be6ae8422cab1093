/*
 * Plain holder for one conference's mute-related inputs: a call index, an operation string, a role
 * number and chairman and disabled flags. The constructor sets only callIndex and operation; the
 * other fields stay false or 0 until set. Every field is public and also has a getter and setter,
 * so direct writes and setter calls change the same value.
 */
package com.valvirex.module.call.data;

import android.support.annotation.Keep;

@Keep
public class ConferenceMuteStateInput {

    public ConferenceMuteStateInput(int callIndex, String operation) {
        this.callIndex = callIndex;
        this.operation = operation;
    }

    public int callIndex;
    public String operation;
    public boolean isChairmanMode;
    public int confRole;
    public boolean muteIsDisabled;
    public boolean feccIsDisabled;
    public boolean contentIsDisabled;

    public int getCallIndex() {
        return callIndex;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getConfRole() {
        return confRole;
    }

    public void setConfRole(int confRole) {
        this.confRole = confRole;
    }

    public boolean isContentIsDisabled() {
        return contentIsDisabled;
    }

    public void setContentIsDisabled(boolean contentIsDisabled) {
        this.contentIsDisabled = contentIsDisabled;
    }

    public boolean isFeccIsDisabled() {
        return feccIsDisabled;
    }

    public void setFeccIsDisabled(boolean feccIsDisabled) {
        this.feccIsDisabled = feccIsDisabled;
    }

    public boolean isChairmanMode() {
        return isChairmanMode;
    }

    /**
     * The parameter name differs from the field isChairmanMode, so the assignment needs no this
     * prefix.
     */
    public void setChairmanMode(boolean chairmanMode) {
        isChairmanMode = chairmanMode;
    }

    public boolean isMuteIsDisabled() {
        return muteIsDisabled;
    }

    public void setMuteIsDisabled(boolean muteIsDisabled) {
        this.muteIsDisabled = muteIsDisabled;
    }

    @Override
    public String toString() {
        // Lists all seven fields in declaration order.
        return "ConferenceMuteStateInput{" +
                "callIndex=" + callIndex +
                ", operation='" + operation + '\'' +
                ", isChairmanMode=" + isChairmanMode +
                ", confRole=" + confRole +
                ", muteIsDisabled=" + muteIsDisabled +
                ", feccIsDisabled=" + feccIsDisabled +
                ", contentIsDisabled=" + contentIsDisabled +
                '}';
    }
}
