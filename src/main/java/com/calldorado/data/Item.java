/*
 * Mutable bean filled through setters. A freshly made Item holds null in every field until
 * initDefaults runs; after that, hasPhones and the phone list can be used without null checks.
 */
package com.calldorado.data;

import java.util.ArrayList;
import java.util.List;

/** One person or business in a caller-ID search result. */
public class Item {
    private String id, type, source, name;
    private Boolean verified, business;
    private ArrayList<Url> urls;
    private ArrayList<String> categories;
    private ArrayList<Address> addresses;
    private ArrayList<Phone> phones;
    private ArrayList<Email> emails;

    public void setId(String id) { this.id = id; }

    public void setType(String type) { this.type = type; }

    public void setSource(String source) { this.source = source; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    /** Empty lists and false flags, so an item built field by field never holds nulls. */
    public void initDefaults() {
        verified = Boolean.FALSE;
        business = Boolean.FALSE;
        urls = new ArrayList<>();
        categories = new ArrayList<>();
        addresses = new ArrayList<>();
        phones = new ArrayList<>();
        emails = new ArrayList<>();
    }

    public void setVerified(Boolean verified) { this.verified = verified; }

    public void setBusiness(Boolean business) { this.business = business; }

    public void setUrls(ArrayList<Url> urls) { this.urls = urls; }

    public void setCategories(ArrayList<String> categories) { this.categories = categories; }

    public void setAddresses(ArrayList<Address> addresses) { this.addresses = addresses; }

    public void setPhones(ArrayList<Phone> phones) { this.phones = phones; }

    public void setEmails(ArrayList<Email> emails) { this.emails = emails; }

    /**
     * False both for a null list and for an empty one.
     */
    public boolean hasPhones() {
        return phones != null && !phones.isEmpty();
    }

    /**
     * Returns the live, raw-typed list, so adding to it changes the item; Search.fromContact
     * relies on this. It is null before initDefaults or setPhones.
     */
    public List getPhones() {
        return phones;
    }

    @Override
    public String toString() {
        // The lists print through their own toString, so nested phones, addresses and emails
        // appear in their classes' formats.
        return "Item{" + id + ", " + type + ", " + source + ", " + name + ", verified=" + verified + ", business=" + business
                + ", phones=" + phones + ", addresses=" + addresses + ", emails=" + emails + ", urls=" + urls + ", categories=" + categories + "}";
    }
}
