/*
 * Declares the data-access contract for one entity type T keyed by ID. It covers create, update,
 * delete, query, count and raw-query operations that can throw SQLException, plus connection
 * binding and change listeners. Because it extends DaoIterable, an implementation can also be
 * iterated over its rows, with iterator() and queryIterator both returning a DaoIterator.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface EntityDao<T, ID> extends DaoIterable<T> {
    int create(T data) throws SQLException;

    int update(T data) throws SQLException;

    int delete(T data) throws SQLException;

    int deleteBatch(Collection<T> datas) throws SQLException;

    List<T> queryForAll() throws SQLException;

    T queryForId(ID id) throws SQLException;

    SqlCache getSqlCache();

    /**
     * Result of createOrUpdate: whether a row was created or updated, plus the row count reported.
     * The fields are public and mutable, so callers can read or change them without the getters.
     */
    class CreateOrUpdateStatus {
        public boolean created;
        public boolean updated;
        public int numRowsChanged;

        public CreateOrUpdateStatus(boolean created, boolean updated, int numRowsChanged) {
            this.created = created;
            this.updated = updated;
            this.numRowsChanged = numRowsChanged;
        }

        public boolean isCreated() {
            return created;
        }

        public boolean isUpdated() {
            return updated;
        }

        public int getNumRowsChanged() {
            return numRowsChanged;
        }
    }

    <UO> RawQueryResults<UO> queryRaw(String query, RowMapper<UO> rowMapper, String... arguments) throws SQLException;

    List<T> query(SelectQuery<T> preparedQuery) throws SQLException;

    Class<T> getDataClass();

    SelectBuilder<T, ID> getQueryBuilder();

    long countOf() throws SQLException;

    void addListener(UpdateListener listener);

    void removeListener(UpdateListener listener);

    /**
     * Takes no arguments, so a listener registered through addListener learns only that a change
     * happened, not which rows changed.
     */
    interface UpdateListener {
        void onUpdate();
    }

    void setConnectionRef(DbConnection connectionRef);

    DbConnection getConnection() throws SQLException;

    int deleteById(ID id) throws SQLException;

    int deleteIds(Collection<ID> ids) throws SQLException;

    CreateOrUpdateStatus createOrUpdate(T data) throws SQLException;

    int updateRows(UpdateQuery<T> um) throws SQLException;

    void clearCache();

    DaoIterator<T> iterator();

    DaoIterator<T> queryIterator(SelectQuery<T> preparedQuery, int arg) throws SQLException;

    /**
     * Takes the connection as an argument instead of working on one set through setConnectionRef
     * or bindConnection.
     */
    void setAutoCommitMode(DbConnection connection, boolean autoCommit);

    int deleteByQuery(DeleteQuery<T> deleteBuilder) throws SQLException;

    boolean isTableExists() throws SQLException;

    String getTableName();

    void bindConnection(DbConnection connectionSource) throws SQLException;

    void unbindConnection(DbConnection connectionSource) throws SQLException;

    /**
     * Counts the rows matched by a prepared select query, whereas countOf takes no filter.
     */
    long countOfWhere(SelectQuery<T> where) throws SQLException;

    RawQueryResults<String[]> queryRawRows(String query, String... arguments) throws SQLException;
}
