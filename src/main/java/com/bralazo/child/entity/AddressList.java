/*
 * Models the delivery-address list reply: result is a bare list of addresses, each with its own
 * numeric id, three numeric region ids with the matching region names, and the recipient's name,
 * phone and street line.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 收货地址列表 (user/searchaddrs).
 */
public class AddressList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One delivery address. The three region ids are numbers; callers pass them on as text.
     */
    public static class ResultBean {

        /**
         * Row id of the address itself, separate from the three region ids below.
         */
        private int id;
        /**
         * int fields default to 0, so a missing id reads as 0; passing one on as text means
         * String.valueOf, e.g. 12 becomes "12".
         */
        private int provincesid;
        private int cityid;
        private int areaid;
        private String province;
        private String city;
        private String area;
        private String username;
        private String tel;
        private String addr;

        public int getId() {
            return id;
        }

        public int getProvincesid() {
            return provincesid;
        }

        public int getCityid() {
            return cityid;
        }

        public int getAreaid() {
            return areaid;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getUsername() {
            return username;
        }

        public String getTel() {
            return tel;
        }

        public String getAddr() {
            return addr;
        }
    }
}
