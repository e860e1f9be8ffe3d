/*
 * Declares the per-database contract for building SQL text. Capability flags tell callers which
 * features are available, such as limits, batching, transactions, blobs, defaults, auto-increment,
 * foreign keys and returned keys. Append methods write fragments like limits, table and index
 * names, quoted values and primary keys into a StringBuilder the caller supplies.
 */
package unnamed;

import java.sql.SQLException;
import java.util.List;

public interface DatabaseDialect {

    boolean isOpenSource();

    boolean supportsLimit();

    boolean supportsBatch();

    void appendLimit(StringBuilder sb, long limitValue);

    <T> TableConfig<T> createTableConfig(SqlCache source, Class<T> dataClass);

    QueryPlan createQueryPlan(ColumnType table, ColumnInfo column);

    /**
     * Fills two caller-supplied lists instead of returning text, so entries for many columns can
     * be collected into the same lists.
     */
    void appendColumnDefs(ColumnInfo column, List<String> definitions, List<String> primaryKeys);

    void appendTableName(StringBuilder sb, String tableName);

    void appendIndexName(StringBuilder sb, String indexName);

    String formatValue(String name, ColumnInfo column);

    void appendColumnArgs(ColumnInfo[] columns, List<String> argList, List<String> typeList, List<String> lengthList, List<String> nullList);

    /**
     * Takes the same four list parameters as appendColumnArgs and appendDropArgs, and is the only
     * method here declared to throw SQLException.
     */
    void appendSelect(String tableName, StringBuilder sb, ColumnInfo column, List<String> argList, List<String> typeList, List<String> lengthList, List<String> nullList) throws SQLException;

    void appendEnd(StringBuilder sb);

    void appendLongValue(StringBuilder sb, long index, Long type);

    void appendDropArgs(ColumnInfo[] columns, List<String> argList, List<String> typeList, List<String> lengthList, List<String> nullList);

    void appendQuoted(StringBuilder sb, String value);

    ColumnType resolveColumn(ColumnType resolveColumn, ColumnInfo column);

    void appendPrimaryKey(StringBuilder sb);

    String escapeName(String name);

    boolean supportsTransactions();

    String getDriverName();

    boolean supportsBlob();

    boolean supportsDefaults();

    boolean isNullable();

    boolean supportsAutoIncrement();

    boolean supportsForeignKeys();

    boolean supportsReturnKeys();
}
