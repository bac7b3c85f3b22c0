/*
 * Holds the city name and city id chosen in tourist mode.
 */
package com.vellalix.commonbusiness.businessmodel;

/**
 * 游客模式下所选的城市。
 */
public class TouristsInfo {
    public String city;
    public String cityId;
}
