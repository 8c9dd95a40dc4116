/*
 * Holds the fields sent when a signing is completed: session id, driver number and phone, order
 * number, an integer arID, a content string and a list of image strings. It is passed whole to
 * INetworkHelper.requestSigningComplete, and its fields stay null, or 0 for arID, until set.
 */
package com.belmevex.transportation.data.network.model.request;

import java.util.List;

public class SigningCompleteRequest {

    private String content;
    private String ddNo;
    private String ddPhone;
    private String sesstionID;
    private String soNo;
    private int arID;
    /**
     * Null until setImages is called; the setter stores the given list reference.
     */
    private List<String> images;

    public String getSesstionID() {
        return sesstionID;
    }

    public void setSesstionID(String sesstionID) {
        this.sesstionID = sesstionID;
    }

    public String getDdNo() {
        return ddNo;
    }

    public void setDdNo(String ddNo) {
        this.ddNo = ddNo;
    }

    public String getDdPhone() {
        return ddPhone;
    }

    public void setDdPhone(String ddPhone) {
        this.ddPhone = ddPhone;
    }

    public String getSoNo() {
        return soNo;
    }

    public void setSoNo(String soNo) {
        this.soNo = soNo;
    }

    public int getArID() {
        return arID;
    }

    public void setArID(int arID) {
        this.arID = arID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
