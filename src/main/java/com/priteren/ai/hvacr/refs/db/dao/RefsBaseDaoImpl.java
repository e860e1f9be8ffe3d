/*
 * Supplies an ORMLite Dao for the entity class given at construction, fetching it from the
 * inherited database helper on first use and reusing it afterwards.
 */
package com.priteren.ai.hvacr.refs.db.dao;

import android.content.Context;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import com.j256.ormlite.dao.Dao;

public class RefsBaseDaoImpl<T, Integer> extends RefsBaseDao<T, Integer> {

    /**
     * Keyed only by clazz, so this map holds at most one entry; Integer here is the class's type
     * parameter, not java.lang.Integer.
     */
    private Map<Class<T>, Dao<T, Integer>> mDaoMap = new HashMap<>();
    private Class<T > clazz;

    public RefsBaseDaoImpl(Context context, Class<T> clazz) {
        super(context);
        this.clazz = clazz;
    }

    @Override
    public Dao<T,Integer> getDao()  throws SQLException {
        Dao<T, Integer> dao = mDaoMap.get(clazz);
        if (dao == null) {
            dao = mDatabaseHelper.getDao(clazz);
            mDaoMap.put(clazz, dao);
        }
        return dao;

    }
}
