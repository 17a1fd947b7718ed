// Stand-in for Baidu location SDK's LocationClientOption: the settings LocationClient reads (only the
// time between fixes; the platform's coordinates are handed on unconverted).
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void setProdName(String prodName) {
    }

    /** Milliseconds between fixes. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
    }
}
