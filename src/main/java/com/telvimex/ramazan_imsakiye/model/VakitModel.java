/*
 * Holds one district's times for an int date as strings, with matching sn-prefixed int fields and
 * an OnemliGunlerModel reference that stays null until assigned.
 */
package com.telvimex.ramazan_imsakiye.model;

public class VakitModel {
    public int districtId;
    public int date;
    public String imsak;
    public String gunes;
    public String gunesDogus;
    public String gunesBatis;
    public String ogle;
    public String ikindi;
    public String aksam;
    public String yatsi;
    public String kibleSaati;
    public int snImsak;
    public int snGunes;
    public int snOgle;
    public int snIkindi;
    public int snAksam;
    public int snYatsi;
    public OnemliGunlerModel onemliGunlerModel;
}
