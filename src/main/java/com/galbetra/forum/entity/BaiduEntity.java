/*
 * Plain holder for an integer error code, a latitude and longitude, and an address string, set and
 * read through getters and setters.
 */
package com.galbetra.forum.entity;

public class BaiduEntity {

    private int errorCode;
    /**
     * Boxed Double, so latitude and longitude stay null until they are set, unlike errorCode,
     * which defaults to 0; callers must check for null before unboxing.
     */
    private Double latitude;
    private Double longitude;
    private String address;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
