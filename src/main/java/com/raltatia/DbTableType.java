/*
 * Lists the collector's tables and pairs each table name with its CREATE statement.
 * DbManager.upgradeTables loops over values() to drop them all, so a constant added here is also
 * dropped on every upgrade.
 */
package com.raltatia;

/** The tables of the collector's database (TNData), with the CREATE statements DbTables holds. */
public enum DbTableType {
    /**
     * The SQL strings are read from the DbTables fields once, when the enum is initialised. A
     * later change to those fields does not reach the enum.
     */
    DEVICE("Device", DbTables.deviceTableSql),
    CONNECTION("Connection", DbTables.connectionTableSql),
    QOS("QoS", DbTables.qosTableSql),
    WIFI_VISIBILITY("WifiVisibility", DbTables.wifiVisibilityTableSql),
    VIDEO_ABR("VTableABR", DbTables.abrTableSql),
    VIDEO("VTable", DbTables.vTableSql),
    SCI("SCI", DbTables.sciTableSql);

    private final String tableName;
    private final String createSql;

    DbTableType(String tableName, String createSql) {
        this.tableName = tableName;
        this.createSql = createSql;
    }

    public final String getTableName() {
        return tableName;
    }

    public final String getCreateSql() {
        return createSql;
    }
}
