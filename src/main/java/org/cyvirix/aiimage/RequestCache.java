/*
 * Serializable record of one request, keyed by id and type with its value and the time it was
 * made, whose toString lists all four fields.
 */
package org.cyvirix.aiimage;


import java.io.Serializable;
import java.util.Date;

public class RequestCache implements Serializable {
    /**
     * A fixed serialization version id keeps stored records readable as long as the field layout
     * stays compatible.
     */
    public static final long serialVersionUID = 1;

    private Date reqDate;
    private String reqId;
    private String reqType;
    private String reqValue;

    /**
     * Leaves every field null, the date included, until setters fill them.
     */
    public RequestCache() {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("RequestCache [reqId=");
        builder.append(this.reqId);
        builder.append(", reqType=");
        builder.append(this.reqType);
        builder.append(", reqValue=");
        builder.append(this.reqValue);
        builder.append(", reqDate=");
        builder.append(this.reqDate);
        builder.append("]");
        return builder.toString();
    }

    public RequestCache(String reqId, String reqType, String reqValue) {
        this.reqId = reqId;
        this.reqType = reqType;
        this.reqValue = reqValue;
        // Stamps the current time at construction, so the date is the moment this constructor ran;
        // setReqDate can replace it later.
        this.reqDate = new Date();
    }

    public Date getReqDate() {
        return this.reqDate;
    }

    public String getReqId() {
        return this.reqId;
    }

    public String getReqType() {
        return this.reqType;
    }

    public String getReqValue() {
        return this.reqValue;
    }

    public void setReqDate(Date reqDate) {
        this.reqDate = reqDate;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setReqValue(String reqValue) {
        this.reqValue = reqValue;
    }
}
