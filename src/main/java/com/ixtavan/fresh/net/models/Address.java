/*
 * Holds the address list answer, whose data is a list of Addr. Each Addr holds a consignee, a
 * phone, the province, city and area names, the street address and isdefault, which marks the
 * default entry. Every field has only a getter, so these objects are read-only to the rest of the
 * app.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * address/query answer: the user's delivery addresses.
 */
public class Address extends BaseModelsData<List<Address.Addr>> {

    public static class Addr {
        private int id;
        private String consignee;
        private String telephone;
        private String province;
        private String city;
        private String area;
        private String receiving_address;
        private boolean isdefault;

        public int getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getTelephone() {
            return telephone;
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

        public String getReceiving_address() {
            return receiving_address;
        }

        /**
         * This getter name comes from the boolean field isdefault.
         */
        public boolean isIsdefault() {
            return isdefault;
        }
    }
}
