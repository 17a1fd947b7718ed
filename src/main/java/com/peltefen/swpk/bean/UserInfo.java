/*
 * Carries one user's profile from a response, with numeric ids and region codes as ints and the
 * rest as strings. toString prints every declared field, then the base response text.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

public class UserInfo extends BaseBeanRsp{
    /**
     * UserId and BrandId are ints while RegisterBean.Userid is a String, so moving an id between
     * them needs a parse or conversion.
     */
    public int UserId;
    public int BrandId;
    public String UserName;
    public String Password;
    public String RealName;
    public String Sex;
    public String Birthday;
    public String Email;
    public String CellPhone;
    public String Telephone;
    /**
     * Province, City and District are ints, so an absent value reads as 0 and cannot be told apart
     * from a real 0.
     */
    public int Province;
    public int City;
    public int District;
    public String Address;
    public String UserPic;
    public String ChineseZodiac;
    public String Zodiac;
    public String Memo1;
    public String Channelid;
    public String Location;

    @Override
    public String toString() {
        return "UserInfo{" +
                "UserId=" + UserId +
                ", BrandId=" + BrandId +
                ", UserName='" + UserName + '\'' +
                ", Password='" + Password + '\'' +
                ", RealName='" + RealName + '\'' +
                ", Sex='" + Sex + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", Email='" + Email + '\'' +
                ", CellPhone='" + CellPhone + '\'' +
                ", Telephone='" + Telephone + '\'' +
                ", Province=" + Province +
                ", City=" + City +
                ", District=" + District +
                ", Address='" + Address + '\'' +
                ", UserPic='" + UserPic + '\'' +
                ", ChineseZodiac='" + ChineseZodiac + '\'' +
                ", Zodiac='" + Zodiac + '\'' +
                ", Memo1='" + Memo1 + '\'' +
                ", Channelid='" + Channelid + '\'' +
                ", Location='" + Location + '\'' +
                "} " + super.toString();
    }
}
