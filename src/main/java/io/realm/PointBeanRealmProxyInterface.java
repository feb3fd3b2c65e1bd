/*
 * Declares Realm getter and setter pairs for a point record: an int id plus String num, line,
 * station, callNum and team, names the inspection record also uses.
 */
package io.realm;

public interface PointBeanRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$num();
    public void realmSet$num(String value);
    public String realmGet$line();
    public void realmSet$line(String value);
    public String realmGet$station();
    public void realmSet$station(String value);
    public String realmGet$callNum();
    public void realmSet$callNum(String value);
    public String realmGet$team();
    public void realmSet$team(String value);
}
