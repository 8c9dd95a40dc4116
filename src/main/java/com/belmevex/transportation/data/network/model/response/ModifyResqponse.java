/*
 * Answer of a modify request, carrying only the status string the server returns.
 */
package com.belmevex.transportation.data.network.model.response;

public class ModifyResqponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
