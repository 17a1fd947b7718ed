/*
 * Wraps a list of RollingImage entries, each printed by its own toString, followed by the base
 * response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.util.List;

public class RollingImageListBean extends BaseBeanRsp {
    public List<RollingImage> list;

    @Override
    public String toString() {
        return "RollingImageListBean{" +
                "list=" + list +
                "} " + super.toString();
    }
}
