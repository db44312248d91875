/*
 * Holds a parsed parking-list reply as plain mutable holders: the outer object carries code, msg
 * and one Data, Data carries resultcode and a list of ParkingDetail, and each ParkingDetail holds
 * seventeen text fields. Nothing here parses, checks or converts values; every setter stores its
 * argument as given and every getter returns it, null included. Data and ParkingDetail are inner
 * (non-static) classes, so creating one in code needs an enclosing ParkingInfo instance, as in
 * outer.new Data(). Only ParkingDetail defines value equality, hashing and a readable toString, so
 * details can be compared or used as set and map keys.
 */
package com.welnolin.smartpark.bean;

import java.util.List;
import java.util.Objects;

public class ParkingInfo {

    /**
     * code and msg stay as raw strings; nothing in this class reads or checks them against any set
     * of values.
     */
    private String code;
    private String msg;
    /**
     * Null until setData is called, so a caller reaching into getData().getParklist() has to
     * handle a null at either level.
     */
    private Data data;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Inner class: each Data keeps a hidden reference to the ParkingInfo it was created from,
     * which no member here uses.
     */
    public class Data {

        private String resultcode;
        /**
         * Null until setParklist is called; the setter keeps the caller's list reference rather
         * than a copy, so later changes to that list show through getParklist.
         */
        private List<ParkingDetail> parklist;

        public void setParklist(List<ParkingDetail> parklist) {
            this.parklist = parklist;
        }

        public List<ParkingDetail> getParklist() {
            return parklist;
        }

        public void setResultcode(String resultcode) {
            this.resultcode = resultcode;
        }

        public String getResultcode() {
            return resultcode;
        }


    }

    /**
     * Inner class like Data; equals and hashCode ignore the enclosing ParkingInfo, so details
     * taken from two different replies compare equal when all seventeen fields match.
     */
    public class ParkingDetail {
        /**
         * Every field is a String kept exactly as set, with no trimming or number parsing, so for
         * example "10" and "10.0" count as different values in equals.
         */
        private String parkelecid;

        private String type;
        private String name;
        private String adr;
        private String gps;
        private String carseatsum;
        private String carseatleft;
        private String ifparse;

        private String parkelecsum;
        private String parkelecleft;
        private String elecprice;
        private String ifelec;
        private String fareruleid;
        private String fareruledesc;
        private String chargeshow;
        private String range;
        private String ifsupporthold;

        public String getIfsupporthold() {
            return ifsupporthold;
        }

        public void setIfsupporthold(String ifsupporthold) {
            this.ifsupporthold = ifsupporthold;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public void setParkelecid(String parkelecid) {
            this.parkelecid = parkelecid;
        }

        public String getParkelecid() {
            return parkelecid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setAdr(String adr) {
            this.adr = adr;
        }

        public String getAdr() {
            return adr;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public String getGps() {
            return gps;
        }

        public void setCarseatsum(String carseatsum) {
            this.carseatsum = carseatsum;
        }

        public String getCarseatsum() {
            return carseatsum;
        }

        public void setCarseatleft(String carseatleft) {
            this.carseatleft = carseatleft;
        }

        public String getCarseatleft() {
            return carseatleft;
        }

        public void setIfparse(String ifparse) {
            this.ifparse = ifparse;
        }

        public String getIfparse() {
            return ifparse;
        }

        public void setParkelecsum(String parkelecsum) {
            this.parkelecsum = parkelecsum;
        }

        public String getParkelecsum() {
            return parkelecsum;
        }

        public void setParkelecleft(String parkelecleft) {
            this.parkelecleft = parkelecleft;
        }

        public String getParkelecleft() {
            return parkelecleft;
        }

        public void setElecprice(String elecprice) {
            this.elecprice = elecprice;
        }

        public String getElecprice() {
            return elecprice;
        }

        public void setIfelec(String ifelec) {
            this.ifelec = ifelec;
        }

        public String getIfelec() {
            return ifelec;
        }

        public void setFareruleid(String fareruleid) {
            this.fareruleid = fareruleid;
        }

        public String getFareruleid() {
            return fareruleid;
        }

        public void setFareruledesc(String fareruledesc) {
            this.fareruledesc = fareruledesc;
        }

        public String getFareruledesc() {
            return fareruledesc;
        }

        public void setChargeshow(String chargeshow) {
            this.chargeshow = chargeshow;
        }

        public String getChargeshow() {
            return chargeshow;
        }

        /**
         * Compares all seventeen fields in turn and stops at the first mismatch; two nulls count
         * as equal, a null and a non-null do not.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass is used rather than instanceof, so a subclass instance never equals a plain
            // ParkingDetail, which keeps equals symmetric.
            if (o == null || getClass() != o.getClass()) return false;

            ParkingDetail that = (ParkingDetail) o;

            // Same null-safe check for each field: if this side is non-null use String.equals,
            // otherwise require the other side to be null as well.
            if (parkelecid != null ? !parkelecid.equals(that.parkelecid) : that.parkelecid != null)
                return false;
            if (type != null ? !type.equals(that.type) : that.type != null) return false;
            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            if (adr != null ? !adr.equals(that.adr) : that.adr != null) return false;
            if (gps != null ? !gps.equals(that.gps) : that.gps != null) return false;
            if (carseatsum != null ? !carseatsum.equals(that.carseatsum) : that.carseatsum != null)
                return false;
            if (carseatleft != null ? !carseatleft.equals(that.carseatleft) : that.carseatleft != null)
                return false;
            if (ifparse != null ? !ifparse.equals(that.ifparse) : that.ifparse != null)
                return false;
            if (parkelecsum != null ? !parkelecsum.equals(that.parkelecsum) : that.parkelecsum != null)
                return false;
            if (parkelecleft != null ? !parkelecleft.equals(that.parkelecleft) : that.parkelecleft != null)
                return false;
            if (elecprice != null ? !elecprice.equals(that.elecprice) : that.elecprice != null)
                return false;
            if (ifelec != null ? !ifelec.equals(that.ifelec) : that.ifelec != null) return false;
            if (fareruleid != null ? !fareruleid.equals(that.fareruleid) : that.fareruleid != null)
                return false;
            if (fareruledesc != null ? !fareruledesc.equals(that.fareruledesc) : that.fareruledesc != null)
                return false;
            if (chargeshow != null ? !chargeshow.equals(that.chargeshow) : that.chargeshow != null)
                return false;
            if (range != null ? !range.equals(that.range) : that.range != null) return false;
            // The last field returns its result directly instead of testing for a mismatch, so
            // reaching this line means the other sixteen fields already matched.
            return ifsupporthold != null ? ifsupporthold.equals(that.ifsupporthold) : that.ifsupporthold == null;

        }

        /** Hashes the same seventeen fields that equals compares. */
        @Override
        public int hashCode() {
            // Objects.hash counts a null field as 0, in line with equals treating two nulls as
            // equal, so equal details always give the same hash.
            return Objects.hash(parkelecid, type, name, adr, gps, carseatsum, carseatleft, ifparse, parkelecsum,
                    parkelecleft, elecprice, ifelec, fareruleid, fareruledesc, chargeshow, range, ifsupporthold);
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes even when null, so a null name prints as
            // name='null' and looks the same as the text "null".
            return "ParkingDetail{" +
                    "parkelecid='" + parkelecid + '\'' +
                    ", type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", adr='" + adr + '\'' +
                    ", gps='" + gps + '\'' +
                    ", carseatsum='" + carseatsum + '\'' +
                    ", carseatleft='" + carseatleft + '\'' +
                    ", ifparse='" + ifparse + '\'' +
                    ", parkelecsum='" + parkelecsum + '\'' +
                    ", parkelecleft='" + parkelecleft + '\'' +
                    ", elecprice='" + elecprice + '\'' +
                    ", ifelec='" + ifelec + '\'' +
                    ", fareruleid='" + fareruleid + '\'' +
                    ", fareruledesc='" + fareruledesc + '\'' +
                    ", chargeshow='" + chargeshow + '\'' +
                    ", range='" + range + '\'' +
                    ", ifsupporthold='" + ifsupporthold + '\'' +
                    '}';
        }
    }

}
