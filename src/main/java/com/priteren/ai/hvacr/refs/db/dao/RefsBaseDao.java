/*
 * Gives entity DAOs over the shipped refrigerant database a shared set of queries: a subclass
 * supplies getDao, and every method forwards to that Dao. All DAOs share one lazily created helper
 * bound to the application context.
 */
package com.priteren.ai.hvacr.refs.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Data access of the refrigerant database pt_v27.db, which util.PTDBUtil copies from res/raw/pt.
 * The file is shipped, never created nor upgraded here.
 */
public abstract class RefsBaseDao<T, ID> {

    public RefsDatabaseHelper mDatabaseHelper;

    public RefsBaseDao(Context context) {
        mDatabaseHelper = RefsDatabaseHelper.getHelperInstance(context);
    }

    /**
     * Each method below calls this afresh, so the subclass decides whether to cache the Dao.
     */
    public abstract Dao<T, ID> getDao() throws SQLException;

    /**
     * Whether the entity's table (refs) is in the database.
     */
    public boolean isTableExists() throws SQLException {
        // Lets callers test for the table first, since onCreate below creates no tables.
        return getDao().isTableExists();
    }

    public List<T> query(Map<String, Object> where) throws SQLException {
        // Matches rows where every given column equals its value.
        return getDao().queryForFieldValuesArgs(where);
    }

    public List<T> query(String columnName, Object columnValue) throws SQLException {
        return getDao().queryForEq(columnName, columnValue);
    }

    /**
     * Writes t's row by its id and returns the count of rows changed.
     */
    public int update(T t) throws SQLException {
        return getDao().update(t);
    }

    /**
     * Raw SQL over any table of the database (one table per refrigerant).
     */
    public GenericRawResults<String[]> queryRaw(String sql) throws SQLException {
        // Each row comes back as a String[]; the caller should close the results to free the
        // cursor.
        return getDao().queryRaw(sql);
    }

    public static class RefsDatabaseHelper extends OrmLiteSqliteOpenHelper {

        private static final String DATABASE_NAME = "pt_v27.db";
        /**
         * Both hooks are empty, so raising this number would change no schema.
         */
        private static final int DATABASE_VERSION = 1;
        private static RefsDatabaseHelper instance;

        private RefsDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Synchronized so that concurrent first calls create only one helper; using the
         * application context keeps an activity from being held.
         */
        public static synchronized RefsDatabaseHelper getHelperInstance(Context context) {
            if (instance == null) {
                instance = new RefsDatabaseHelper(context.getApplicationContext());
            }
            return instance;
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
