/*
 * Holds one device's listing data as plain mutable fields: an alias, a name and a MAC string, plus
 * integer codes for brand, connection state, left and right wear state, and two support flags.
 * Each value is read and written only through its own getter and setter.
 */
package devicedata;

import com.oplus.melody.common.data.ObjectCopier;

public class DeviceRecord extends ObjectCopier {
    private String alias;
    /**
     * The integer fields start at 0 and the strings at null until set. No setter checks ranges or
     * nulls, so any int or string, including null, is stored as given.
     */
    private int brand;
    private int conn_state;
    private int left_wear_state;
    private String mac;
    private String name;
    private int right_wear_state;
    private int support_find;
    private int support_wear_check;

    public String getAlias() {
        return this.alias;
    }

    public int getBrand() {
        return this.brand;
    }

    public int getConn_state() {
        return this.conn_state;
    }

    public int getLeft_wear_state() {
        return this.left_wear_state;
    }

    public String getMac() {
        return this.mac;
    }

    public String getName() {
        return this.name;
    }

    public int getRight_wear_state() {
        return this.right_wear_state;
    }

    public int getSupport_find() {
        return this.support_find;
    }

    public int getSupport_wear_check() {
        return this.support_wear_check;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setConn_state(int conn_state) {
        this.conn_state = conn_state;
    }

    public void setLeft_wear_state(int left_wear_state) {
        this.left_wear_state = left_wear_state;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRight_wear_state(int right_wear_state) {
        this.right_wear_state = right_wear_state;
    }

    public void setSupport_find(int support_find) {
        this.support_find = support_find;
    }

    public void setSupport_wear_check(int support_wear_check) {
        this.support_wear_check = support_wear_check;
    }
}
