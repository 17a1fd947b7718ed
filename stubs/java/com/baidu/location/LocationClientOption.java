// Stand-in for Baidu location SDK's LocationClientOption: the settings LocationClient reads.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    String coorType = "gcj02";
    int priority;
    String prodName;
    int scanSpan;
    String addrType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Kept only: the platform's coordinates are handed on unconverted. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    /** Milliseconds between fixes; below 1000 a single fix is asked for. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
