/*
 * Plain holder of four address strings, each filled by its own setter; a field whose setter is
 * never called stays null, and the class declares no getters.
 */
package com.belmevex.transportation.data.network.model.map;

/**
 * Address parts read from a reverse geocoding answer.
 */
public class ReverseGeocoding {
    private String route;
    private String streetNumber;
    private String district;
    private String country;

    public void setRoute(String route) {
        this.route = route;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
