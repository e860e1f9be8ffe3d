package com.priteren.ai.hvacr.refs.db.dao;

import android.content.Context;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import unnamed.EntityDao;

public class RefsBaseDaoImpl<T, Integer> extends RefsBaseDao<T, Integer> {

    private Map<Class<T>, EntityDao<T, Integer>> mDaoMap = new HashMap<>();
    private Class<T > clazz;

    public RefsBaseDaoImpl(Context context, Class<T> clazz) {
        super(context);
        this.clazz = clazz;
    }

    @Override
    public EntityDao<T,Integer> getDao()  throws SQLException {
        // Fetches the DAO from the helper on first call and reuses it after that. The map is keyed
        // only by clazz, so it holds at most one entry.
        EntityDao<T, Integer> dao = mDaoMap.get(clazz);
        if (dao == null) {
            dao = mDatabaseHelper.getDao(clazz);
            mDaoMap.put(clazz, dao);
        }
        return dao;

    }
}
