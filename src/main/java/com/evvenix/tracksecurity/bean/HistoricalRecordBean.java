package com.evvenix.tracksecurity.bean;

/**
 * One row of maintain/listByEquip, an equipment's maintenance history: the same record as the
 * detail. Serializable (through its parents), as the row is handed to the detail screen.
 */
public class HistoricalRecordBean extends MaintenanceDetailsBean {
}
