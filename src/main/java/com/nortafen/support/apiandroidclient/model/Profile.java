/*
 * Holds a person's first and last name and a verified flag as an integer.
 */
package com.nortafen.support.apiandroidclient.model;

public class Profile {
    public String firstName;
    public String lastName;
    public int verified;
}
