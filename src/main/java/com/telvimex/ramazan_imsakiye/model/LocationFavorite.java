/*
 * Gson maps the JSON keys id and name onto these fields.
 */
package com.telvimex.ramazan_imsakiye.model;

import com.google.gson.annotations.SerializedName;

public class LocationFavorite {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
