/*
 * Declares the accessor contract for an inspection record stored through Realm. Each persisted
 * field has a realmGet$ method that returns its value and a realmSet$ method that takes a new one,
 * and the interface has no other members. Field types are int, String and a single boolean. Times,
 * dates and the violation text are plain strings, so parsing and formatting are left to whoever
 * reads or writes them.
 */
package io.realm;

public interface InspectBeanRealmProxyInterface {
    /**
     * The id and every other int accessor use primitive int, so an int field can never hold null,
     * while the String fields can.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$callNum();
    public void realmSet$callNum(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$job();
    public void realmSet$job(int value);
    public String realmGet$line();
    public void realmSet$line(String value);
    public String realmGet$checkPoint();
    public void realmSet$checkPoint(String value);
    public int realmGet$pointId();
    public void realmSet$pointId(int value);
    public String realmGet$station();
    public void realmSet$station(String value);
    public String realmGet$observer();
    public void realmSet$observer(String value);
    public String realmGet$inspector();
    public void realmSet$inspector(String value);
    public String realmGet$problem();
    public void realmSet$problem(String value);
    public String realmGet$saveStatus();
    public void realmSet$saveStatus(String value);
    public int realmGet$carryType();
    public void realmSet$carryType(int value);
    public String realmGet$checkNum();
    public void realmSet$checkNum(String value);
    /**
     * Arrival time, leave time and arrival date are all plain strings, so nothing here checks
     * their format or that leaving comes after arriving.
     */
    public String realmGet$arriveTime();
    public void realmSet$arriveTime(String value);
    public String realmGet$leaveTime();
    public void realmSet$leaveTime(String value);
    public String realmGet$arriveDate();
    public void realmSet$arriveDate(String value);
    public String realmGet$violations();
    public void realmSet$violations(String value);
    public String realmGet$violationDesc();
    public void realmSet$violationDesc(String value);
    public String realmGet$dangerType();
    public void realmSet$dangerType(String value);
    public String realmGet$team();
    public void realmSet$team(String value);
    public String realmGet$division();
    public void realmSet$division(String value);
    /**
     * isHeader is an int while isSubimt below is a boolean, so isHeader can hold any int value
     * rather than just two states.
     */
    public int realmGet$isHeader();
    public void realmSet$isHeader(int value);
    public boolean realmGet$isSubimt();
    public void realmSet$isSubimt(boolean value);
    public String realmGet$orderNum();
    public void realmSet$orderNum(String value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public String realmGet$num();
    public void realmSet$num(String value);
}
