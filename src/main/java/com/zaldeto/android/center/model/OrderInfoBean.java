/*
 * Holds a dispatched order: distance, start and end address, estimated kilometres, estimated price
 * and tip. Every field is a String and is exposed only through a getter, with no setters and no
 * constructor that fills them.
 */
package com.zaldeto.android.center.model;

/**
 * 派单信息
 */
public class OrderInfoBean {

    private String distance;
    private String startAddress;
    private String endAddress;
    private String estimateKilometer;
    private String estimatePrice;
    private String tip;

    public String getDistance() {
        return distance;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEstimateKilometer() {
        return estimateKilometer;
    }

    public String getEstimatePrice() {
        return estimatePrice;
    }

    public String getTip() {
        return tip;
    }
}
