/*
 * Mutable holder of address parts that are set one at a time; toString joins them into a single
 * display line.
 */
package com.calldorado.data;

/** A postal address of a search result item. */
public class Address {
    private String city, street, houseNumber, zipCode, country, countryCode;

    public void setCity(String city) { this.city = city; }

    public void setStreet(String street) { this.street = street; }

    public void setHouseNumber(String houseNumber) { this.houseNumber = houseNumber; }

    public void setZipCode(String zipCode) { this.zipCode = zipCode; }

    public void setCountry(String country) { this.country = country; }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    @Override
    public String toString() {
        // Unset parts print as null. For example, street Main, house 5, zip 1000, city Town,
        // country X and code XX give "Main 5, 1000 Town, X (XX)".
        return street + " " + houseNumber + ", " + zipCode + " " + city + ", " + country + " (" + countryCode + ")";
    }
}
