/*
 * Response listing iBeacon entries, with their total count given as a string.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.innerbean.IBeaconBean;

import java.util.List;

/**
 * iBeacon列表
 */
public class IBeaconListBean extends BaseBeanRsp {

    public String totalcount;
    public List<IBeaconBean> list;


}
