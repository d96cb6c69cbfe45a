/*
 * Describes the reference prices for one company and spec pairing, held as four strings plus a
 * list of PriceBean entries, each of which is a time label with three price values. The outer
 * class and PriceBean are both Parcelable. The outer writeToParcel writes its four strings and
 * then the price list through writeTypedList, which calls each PriceBean's writeToParcel. The
 * Parcel constructor reads the strings in the same order and rebuilds the list with
 * PriceBean.CREATOR. Reads and writes must stay in step, because a Parcel stores no field names
 * and one mismatch shifts every later value.
 */
package com.rensarel.szcrm.bean.data_analysis;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MarketPricerfInfo implements Parcelable {
    private String companycode;//企业代码
    private String companymode;//企业名称
    private String speccode;//规格代码
    private String specmode;//规格名称
    private List<PriceBean> price;//参考价格

    public String getCompanycode() {
        return companycode;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public String getCompanymode() {
        return companymode;
    }

    public void setCompanymode(String companymode) {
        this.companymode = companymode;
    }

    public String getSpeccode() {
        return speccode;
    }

    public void setSpeccode(String speccode) {
        this.speccode = speccode;
    }

    public String getSpecmode() {
        return specmode;
    }

    public void setSpecmode(String specmode) {
        this.specmode = specmode;
    }

    public List<PriceBean> getPrice() {
        return price;
    }

    public void setPrice(List<PriceBean> price) {
        this.price = price;
    }

    /**
     * Declared static, so it can be created and parcelled without an outer instance; its CREATOR
     * is the one the outer class passes to createTypedArrayList.
     */
    public static class PriceBean implements Parcelable {
        private String time;
        /**
         * All three prices default to 0.0 when never set, and none of them is derived from the
         * others here.
         */
        private double Price;
        private double LastPrice;
        private double DisPrice;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public double getLastPrice() {
            return LastPrice;
        }

        public void setLastPrice(double LastPrice) {
            this.LastPrice = LastPrice;
        }

        public double getDisPrice() {
            return DisPrice;
        }

        public void setDisPrice(double DisPrice) {
            this.DisPrice = DisPrice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes time, Price, LastPrice and DisPrice in that order; the Parcel constructor
            // below reads the same four in the same order.
            dest.writeString(this.time);
            dest.writeDouble(this.Price);
            dest.writeDouble(this.LastPrice);
            dest.writeDouble(this.DisPrice);
        }

        public PriceBean() {
        }

        protected PriceBean(Parcel in) {
            this.time = in.readString();
            this.Price = in.readDouble();
            this.LastPrice = in.readDouble();
            this.DisPrice = in.readDouble();
        }

        public static final Creator<PriceBean> CREATOR = new Creator<PriceBean>() {
            @Override
            public PriceBean createFromParcel(Parcel source) {
                return new PriceBean(source);
            }

            @Override
            public PriceBean[] newArray(int size) {
                return new PriceBean[size];
            }
        };
    }

    public MarketPricerfInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.companycode);
        dest.writeString(this.companymode);
        dest.writeString(this.speccode);
        dest.writeString(this.specmode);
        // writeTypedList writes a marker for a null list, or otherwise a count followed by each
        // element without its class name, so the reader must already know the element type.
        dest.writeTypedList(this.price);
    }

    protected MarketPricerfInfo(Parcel in) {
        this.companycode = in.readString();
        this.companymode = in.readString();
        this.speccode = in.readString();
        this.specmode = in.readString();
        // Pairs with writeTypedList above, giving back null for a null list and otherwise an
        // ArrayList built with PriceBean.CREATOR.
        this.price = in.createTypedArrayList(PriceBean.CREATOR);
    }

    public static final Parcelable.Creator<MarketPricerfInfo> CREATOR = new Parcelable.Creator<MarketPricerfInfo>() {
        @Override
        public MarketPricerfInfo createFromParcel(Parcel source) {
            return new MarketPricerfInfo(source);
        }

        @Override
        public MarketPricerfInfo[] newArray(int size) {
            return new MarketPricerfInfo[size];
        }
    };
}
