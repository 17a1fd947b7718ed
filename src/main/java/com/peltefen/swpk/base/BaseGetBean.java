/*
 * Adds results, error and status strings to the common response fields.
 */
package com.peltefen.swpk.base;

import java.io.Serializable;

public class BaseGetBean extends BaseBeanRsp implements Serializable {
    public String results;
    public String error;
    public String status;

    @Override
    public String toString() {
        // Prints only the three fields declared here, not the inherited ones.
        return "BaseGetBean{" +
                "results='" + results + '\'' +
                ", error='" + error + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
