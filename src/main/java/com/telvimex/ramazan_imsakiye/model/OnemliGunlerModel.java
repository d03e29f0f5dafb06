/*
 * Mutable holder for one day's ids and text fields, with an isActive flag that starts false.
 */
package com.telvimex.ramazan_imsakiye.model;

public class OnemliGunlerModel {
    public int SeneId;
    public int GunId;
    public int DiniGunTypeId ;
    public String DiniGunAciklama;
    public String KalanGun;
    public String GunBaslik;
    public String MiladiGun;
    public String HicriGun;
    public boolean isActive = false;
}
