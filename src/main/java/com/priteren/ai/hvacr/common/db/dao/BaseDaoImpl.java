/*
 * Carries out BaseDao by turning each call into one call on the ORMLite DAO for the entity class.
 * The DAO is fetched from the database helper anew on each operation; the two column-based methods
 * build their WHERE clause with ORMLite's builders. Failures come back as SQLException from
 * ORMLite.
 */
package com.priteren.ai.hvacr.common.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priteren.ai.hvacr.common.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * {@link BaseDao} on the ORMLite DAO that {@link DatabaseHelper} keeps for the entity class.
 */
public class BaseDaoImpl<T, ID> implements BaseDao<T, ID> {

    /**
     * Taken from DatabaseHelper.getHelperInstance with the given context.
     */
    private final DatabaseHelper mDatabaseHelper;
    /**
     * The entity class; it selects the table and the DAO that the helper returns.
     */
    private final Class<T> mClazz;

    public BaseDaoImpl(Context context, Class<T> clazz) {
        mDatabaseHelper = DatabaseHelper.getHelperInstance(context);
        mClazz = clazz;
    }

    @SuppressWarnings("unchecked")
    public Dao<T, ID> getDao() throws SQLException {
        // Asked on every call, so no DAO is kept in this object.
        return mDatabaseHelper.getDao(mClazz);
    }

    @Override
    public int save(T t) throws SQLException {
        // Returns the number of rows inserted.
        return getDao().create(t);
    }

    @Override
    public int save(List<T> list) throws SQLException {
        // ORMLite inserts the collection in one batch task
        return getDao().create(list);
    }

    @Override
    public Dao.CreateOrUpdateStatus saveOrUpdate(T t) throws SQLException {
        // Inserts when no row with the entity's id exists and updates it otherwise; the status
        // tells which of the two happened and how many rows changed.
        return getDao().createOrUpdate(t);
    }

    @Override
    public int update(T t) throws SQLException {
        // Matches the row by the entity's id and returns the count of rows changed.
        return getDao().update(t);
    }

    @Override
    public int delete(T t) throws SQLException {
        return getDao().delete(t);
    }

    @Override
    public int delete(String[] columnNames, Object[] columnValues) throws SQLException {
        // Conditions are joined with AND: names {"mac", "recordInfoId"} with values {"A", 3}
        // delete where mac = 'A' and recordInfoId = 3.
        DeleteBuilder<T, ID> builder = getDao().deleteBuilder();
        Where<T, ID> where = builder.where();
        // columnValues[i] pairs with columnNames[i], so values need at least as many entries as
        // names.
        for (int i = 0; i < columnNames.length; i++) {
            if (i > 0) {
                where.and();
            }
            where.eq(columnNames[i], columnValues[i]);
        }
        // Returns the number of rows deleted.
        return builder.delete();
    }

    @Override
    public List<T> query(String columnName, Object columnValue) throws SQLException {
        // Rows where the one column equals the value.
        return getDao().queryForEq(columnName, columnValue);
    }

    @Override
    public List<T> query(Map<String, Object> where) throws SQLException {
        // ORMLite binds the map's values as SQL arguments and ANDs one equality per entry.
        return getDao().queryForFieldValuesArgs(where);
    }

    @Override
    public List<T> queryAll() throws SQLException {
        return getDao().queryForAll();
    }

    @Override
    public List<T> queryBetween(String eqColumn, String eqValue, String rangeColumn, String from, String to) throws SQLException {
        QueryBuilder<T, ID> builder = getDao().queryBuilder();
        // BETWEEN includes both ends; on text columns SQLite compares as text, so time strings
        // order correctly only in one fixed-width format.
        builder.where().eq(eqColumn, eqValue).and().between(rangeColumn, from, to);
        // Ascending order on the range column.
        builder.orderBy(rangeColumn, true);
        return builder.query();
    }
}
