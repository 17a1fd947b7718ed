/*
 * Hotel detail response with many descriptive string fields, the hotel's room list, its image
 * list, and a separate hotel list that pairs one image with one room. Hotel and the room's Pic
 * field have setters, so the pairs and a room picture can be set after parsing. toString prints
 * the whole structure, including those pairs. All scalar values are strings, including rates,
 * coordinates and counts.
 */
package com.peltefen.swpk.bean;

import com.peltefen.swpk.base.BaseBeanRsp;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable through BaseBeanRsp. Its nested types are non-static inner classes, so serializing
 * one of them also serializes the enclosing HotelDetailBean.
 */
public class HotelDetailBean extends BaseBeanRsp {

    public String HotelId;
    public String Name;
    public String Address;
    public String PostalCode;
    public String StarRate;
    public String Phone;
    public String Fax;
    public String EstablishmentDate;
    public String CityId;
    public String District;
    public String IntroEditor;
    public String Description;
    public String Traffic;
    public String Surroundings;
    public String Features;
    public String Facilities;
    public String RoomTotalAmount;
    public String HotelStatus;
    public String GeneralAmenities;
    public String RecreationAmenities;
    public String ServiceAmenities;
    /**
     * LowRate and HighRate are strings; parse them before comparing, since string order puts "100"
     * before "99".
     */
    public String LowRate;
    public String HighRate;
    public String Longitude;
    public String Latitude;
    public List<HotelRoom> Rooms;
    public List<HotelImage> Images;

    /**
     * One room in the sample's shape; numbers such as Capacity 5 and RoomArea 65 arrive as
     * strings.
     */
    public class HotelRoom implements Serializable{
        /**
         * HotelId : 6
         * RoomId : 1
         * RoomName : 新客房
         * Capacity : 5
         * BedType : 2
         * RoomArea : 65
         * RoomFloor : 3
         * Description : 大也
         * Comments :
         * CoverPicId : 100961
         * Amount : 5
         * BroadnetAccess : 5
         * BroadnetFee : 5
         * Facilities : 4
         */
        public String HotelId;
        public String RoomId;
        public String RoomName;
        public String Capacity;
        public String BedType;
        public String RoomArea;
        public String RoomFloor;
        public String Description;
        public String Comments;
        public String CoverPicId;
        public String Amount;
        public String BroadnetAccess;
        public String BroadnetFee;
        public String Facilities;

        /**
         * Pic does not appear in the sample JSON and has a setter, so it can be filled after
         * parsing; it stays null if nothing sets it.
         */
        public String Pic;

        public String getPic() {
            return Pic;
        }

        public void setPic(String pic) {
            Pic = pic;
        }
    }

    /**
     * One image record holding ids and flags plus seven separate Location strings, Location1 to
     * Location7, rather than a list.
     */
    public class HotelImage implements Serializable{
        public String HotelId;
        public String Unid;
        public String RoomId;
        public String ImgType;
        public String IsCoverImage;
        public String Location1;
        public String Location2;
        public String Location3;
        public String Location4;
        public String Location5;
        public String Location6;
        public String Location7;

        /**
         * Prints every field, so HotelDetailBean's toString shows each image in full.
         */
        @Override
        public String toString() {
            return "HotelImage{" +
                    "HotelId='" + HotelId + '\'' +
                    ", Unid='" + Unid + '\'' +
                    ", RoomId='" + RoomId + '\'' +
                    ", ImgType='" + ImgType + '\'' +
                    ", IsCoverImage='" + IsCoverImage + '\'' +
                    ", Location1='" + Location1 + '\'' +
                    ", Location2='" + Location2 + '\'' +
                    ", Location3='" + Location3 + '\'' +
                    ", Location4='" + Location4 + '\'' +
                    ", Location5='" + Location5 + '\'' +
                    ", Location6='" + Location6 + '\'' +
                    ", Location7='" + Location7 + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Rooms, Images and hotel print through their elements' toString. HotelRoom and Hotel
        // don't override it, so their entries print as a class name and hash code.
        return "HotelDetailBean{" +
                "HotelId='" + HotelId + '\'' +
                ", Name='" + Name + '\'' +
                ", Address='" + Address + '\'' +
                ", PostalCode='" + PostalCode + '\'' +
                ", StarRate='" + StarRate + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Fax='" + Fax + '\'' +
                ", EstablishmentDate='" + EstablishmentDate + '\'' +
                ", CityId='" + CityId + '\'' +
                ", District='" + District + '\'' +
                ", IntroEditor='" + IntroEditor + '\'' +
                ", Description='" + Description + '\'' +
                ", Traffic='" + Traffic + '\'' +
                ", Surroundings='" + Surroundings + '\'' +
                ", Features='" + Features + '\'' +
                ", Facilities='" + Facilities + '\'' +
                ", RoomTotalAmount='" + RoomTotalAmount + '\'' +
                ", HotelStatus='" + HotelStatus + '\'' +
                ", GeneralAmenities='" + GeneralAmenities + '\'' +
                ", RecreationAmenities='" + RecreationAmenities + '\'' +
                ", ServiceAmenities='" + ServiceAmenities + '\'' +
                ", LowRate='" + LowRate + '\'' +
                ", HighRate='" + HighRate + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Rooms=" + Rooms +
                ", Images=" + Images +
                ", hotel=" + hotel +
                '}';
    }



    /**
     * Printed last by toString. Where it is declared in the class has no effect on that.
     */
    public List<Hotel> hotel;

    /**
     * Pairs one HotelImage with one HotelRoom; both stay null until their setters are called.
     */
    public class Hotel implements Serializable{
        public HotelImage hotelImage;
        public HotelRoom hotelRoom;

        public HotelRoom getHotelRoom() {
            return hotelRoom;
        }

        public void setHotelRoom(HotelRoom hotelRoom) {
            this.hotelRoom = hotelRoom;
        }

        public HotelImage getHotelImage() {
            return hotelImage;
        }

        public void setHotelImage(HotelImage hotelImage) {
            this.hotelImage = hotelImage;
        }
    }
}
