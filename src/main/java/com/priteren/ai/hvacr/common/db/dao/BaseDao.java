package com.priteren.ai.hvacr.common.db.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Data access of one table of the main database (priteren_rb.db).
 *
 * @param <T>  the entity
 * @param <ID> its id type
 */
public interface BaseDao<T, ID> {

    /**
     * Inserts one row; the generated id is set on the entity.
     */
    int save(T t) throws SQLException;

    int save(List<T> list) throws SQLException;

    Dao.CreateOrUpdateStatus saveOrUpdate(T t) throws SQLException;

    int update(T t) throws SQLException;

    int delete(T t) throws SQLException;

    /**
     * Deletes the rows where every column equals its value.
     */
    int delete(String[] columnNames, Object[] columnValues) throws SQLException;

    List<T> query(String columnName, Object columnValue) throws SQLException;

    /**
     * The rows where every column of the map equals its value.
     */
    List<T> query(Map<String, Object> where) throws SQLException;

    List<T> queryAll() throws SQLException;

    /**
     * The rows where eqColumn equals eqValue and rangeColumn lies between from and to (both
     * included), ordered by rangeColumn.
     */
    List<T> queryBetween(String eqColumn, String eqValue, String rangeColumn, String from, String to) throws SQLException;
}
