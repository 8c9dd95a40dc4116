/*
 * Plain data holder with ten private fields, nine strings and one Boolean, each with a getter and
 * a setter that read or write it directly, without checks or conversions.
 */
package com.belmevex.transportation.data.network.model.response;

public class VerifyResponse{
    private String DDFirstLoginTime;
    private String DebugMessage;
    private String DDLicensePlate;
    private String SESSIONID;
    private String DDPhone;
    private String DDName;
    private String ID;
    private String Status;
    private String Msg;
    /**
     * This is a boxed Boolean, so it is null until set. Unboxing it into a boolean in that state
     * throws NullPointerException.
     */
    private Boolean HaveTracker;

    public String getDDFirstLoginTime() {
        return this.DDFirstLoginTime;
    }

    public void setDDFirstLoginTime(String value) {
        this.DDFirstLoginTime = value;
    }

    public String getDebugMessage() {
        return this.DebugMessage;
    }

    public void setDebugMessage(String value) {
        this.DebugMessage = value;
    }

    public String getDDLicensePlate() {
        return this.DDLicensePlate;
    }

    public void setDDLicensePlate(String value) {
        this.DDLicensePlate = value;
    }

    public String getSESSIONID() {
        return this.SESSIONID;
    }

    public void setSESSIONID(String value) {
        this.SESSIONID = value;
    }

    public String getDDPhone() {
        return this.DDPhone;
    }

    public void setDDPhone(String value) {
        this.DDPhone = value;
    }

    public String getDDName() {
        return this.DDName;
    }

    public void setDDName(String value) {
        this.DDName = value;
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getMsg() {
        return this.Msg;
    }

    public void setMsg(String value) {
        this.Msg = value;
    }

    /**
     * Returns the boxed value as it is, which can be null.
     */
    public Boolean getHaveTracker() {
        return this.HaveTracker;
    }

    public void setHaveTracker(Boolean value) {
        this.HaveTracker = value;
    }
}
