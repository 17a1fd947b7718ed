/*
 * Carries a store's license and business fields as eight strings, with no methods of its own
 * beyond those inherited from BaseBeanRsp.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

public class ShopStoreVeriBean extends BaseBeanRsp {
    public String StoreId;
    public String LicenseNo;
    public String BusinessType;
    public String ShortDesc;
    public String ShopName;
    public String VerifyDate;
    public String LicensePic;
    public String BusinessScope;
}
