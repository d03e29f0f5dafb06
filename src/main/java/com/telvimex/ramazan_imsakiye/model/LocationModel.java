package com.telvimex.ramazan_imsakiye.model;

import java.io.Serializable;

/**
 * A country, city or district: its API id and name. Serializable, since lists of it travel in
 * intent extras.
 */
public class LocationModel implements Serializable {
    public int id;
    public String name;

    public LocationModel() {
    }

    public LocationModel(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
