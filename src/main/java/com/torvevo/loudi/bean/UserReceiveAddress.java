/*
 * Serializable delivery address made of an id, receiver, phone, three-level region, street detail
 * and a default flag. Every member is a setter, so values go in but this class gives none back.
 */
package com.torvevo.loudi.bean;

import java.io.Serializable;

/**
 * 收货地址。
 */
public class UserReceiveAddress implements Serializable {

    /**
     * Must match between the writer and the reader of a serialized instance, or reading fails.
     */
    private static final long serialVersionUID = 1L;

    private String addressId;
    private String receiverName;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String detailAddress;
    /**
     * Starts false, so an address is not the default until setIsDefaultAddress(true) is called.
     */
    private boolean isDefaultAddress;

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setIsDefaultAddress(boolean isDefaultAddress) {
        this.isDefaultAddress = isDefaultAddress;
    }

}
