/*
 * Declares Realm getter and setter pairs for a person record: int id and pwdChanged, and String
 * role, phone, name, num and img. pwdChanged is an int, so any int value can be stored.
 */
package io.realm;

public interface ObserveBeanRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$role();
    public void realmSet$role(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$num();
    public void realmSet$num(String value);
    public String realmGet$img();
    public void realmSet$img(String value);
    public int realmGet$pwdChanged();
    public void realmSet$pwdChanged(int value);
}
