/*
 * Opens the app's single SQLite database through ORMLite, creating sixteen entity tables on a
 * fresh install and migrating older schema versions on upgrade. Callers get the shared instance
 * from getHelperInstance and then fetch DAOs through getDao, which memoizes each DAO in a map held
 * by that instance. onUpgrade runs fall-through steps keyed by the stored version. An old version
 * with no case, such as 13 after a version bump, would therefore take the default path and drop
 * and rebuild every table.
 */
package com.priteren.ai.hvacr.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.EMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.ILDRecordDataModel;
import com.priteren.ai.hvacr.common.model.IPTRecordDataModel;
import com.priteren.ai.hvacr.common.model.JobAndRecordModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.LMCRecordDataModel;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.SVPRecordDataModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.TableUtils;

/**
 * Process-wide SQLite helper for the database file priteren_rb.db. It caches one DAO per entity
 * class.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "priteren_rb.db";
	
	/**
	 * When this number is higher than the version stored in the file, the framework calls
	 * onUpgrade with the file's number as oldVersion.
	 */
	private static final int DATABASE_VERSION = 13;

	private static final String TABLE_NAME_JOBS = "jobs";

	private static final String TABLE_NAME_DEVICE = "bluetooth";

	private static final String TABLE_NAME_JOB_AND_RECORD = "jobAndRecord";
	
	private static final String TABLE_NAME_RECORD_INFO = "recordInfo";
	
	private static final String TABLE_NAME_PGW_RECORD = "pwgRecordData";

	private static final String TABLE_NAME_VGW_RECORD = "vgwRecordData";

	/**
	 * This table is altered in place by the version-3 migration step with raw SQL rather than
	 * through an entity class.
	 */
	private static final String TABLE_NAME_MD_RECORD = "mdRecordData";
	
	private static final String TABLE_NAME_CUSTOMER_INFO = "customer";

	/**
	 * Created on the first getHelperInstance call and never cleared, so every later caller shares
	 * it.
	 */
	private static DatabaseHelper instance;
	
	/**
	 * Maps an entity's simple class name to its DAO and is filled lazily by getDao.
	 */
	private Map<String, Dao> daos = new HashMap<>();

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DatabaseHelper getHelperInstance(Context context) {
		// Switching to the application context keeps the cached helper from holding the caller's
		// context. Contexts passed after the first call are otherwise ignored.
		context = context.getApplicationContext();
		synchronized (DatabaseHelper.class) {
			if (instance == null) {
				instance = new DatabaseHelper(context);
			}
		}
		
		return instance;
	}
	
	@Override
	public void close() {
		super.close();
		for(Map.Entry<String,Dao> entityDaoEntry: daos.entrySet()) {
			String key = entityDaoEntry.getKey();

			Dao dao = daos.get(key);
		}
	}
	
	// DAOs are cached by the entity's simple class name.
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		// Two entity classes with the same simple name in different packages would map to one
		// entry and receive the same DAO.
		String className = clazz.getSimpleName();

		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		// On a miss, ORMLite builds the DAO and it is stored, so later calls for the same class
		// return that same object.
		if (dao == null) {
			dao = super.getDao(clazz);
			daos.put(className, dao);
		}
		return dao;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// Tables are created in sequence. Any failure is rethrown unchecked, so opening the
			// database fails instead of continuing.
			TableUtils.createTable(connectionSource, BlueToothModel.class);
			TableUtils.createTable(connectionSource, JobsModel.class);
			TableUtils.createTable(connectionSource, JobAndRecordModel.class);
			TableUtils.createTable(connectionSource, RecordInfoModel.class);
			TableUtils.createTable(connectionSource, SMGRecordDataModel.class);
			TableUtils.createTable(connectionSource, PGWRecordDataModel.class);
			TableUtils.createTable(connectionSource, CustomerInfoModel.class);
			TableUtils.createTable(connectionSource, MiniSVGRecordDataModel.class);
			TableUtils.createTable(connectionSource, SVPRecordDataModel.class);
			TableUtils.createTable(connectionSource, VGWRecordDataModel.class);
			TableUtils.createTable(connectionSource, ICTRecordDataModel.class);
			TableUtils.createTable(connectionSource, ILDRecordDataModel.class);
			TableUtils.createTable(connectionSource, DMGRecordDataModel.class);
			TableUtils.createTable(connectionSource, EMGRecordDataModel.class);
			TableUtils.createTable(connectionSource, LMCRecordDataModel.class);
			TableUtils.createTable(connectionSource, IPTRecordDataModel.class);
		} catch (java.sql.SQLException e) {
			throw new RuntimeException(e);
		}
	}

	// Each case migrates from one old version and falls through to the steps of the later ones;
	// any other version rebuilds all tables.
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
		    StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("onUpgrade oldVersion -> ").append(oldVersion);
			// The case for oldVersion runs with every later case up to 12. Versions 1, 4, 5 and 6
			// have no case and take the default path.
			switch (oldVersion) {
			    // Example: oldVersion 8 runs case 8 to create the EMG table, then cases 9 to 12:
			    // it rebuilds ICT, creates LMC, creates and then rebuilds IPT, and stops at the
			    // break.
			    case 2:
					// Existing rows get 'SMG-20' in the new column.
					db.execSQL("ALTER TABLE "+TABLE_NAME_RECORD_INFO + " ADD COLUMN deviceTypeStr TEXT DEFAULT 'SMG-20' ");
				case 3:
					// Each added column fills existing rows with its default: 32767 for the
					// numeric columns and NULL for refrigerant and mode.
					db.execSQL("ALTER TABLE "+TABLE_NAME_MD_RECORD + " ADD COLUMN vsat DECIMAL DEFAULT 32767");
					db.execSQL("ALTER TABLE "+TABLE_NAME_MD_RECORD + " ADD COLUMN sh DECIMAL DEFAULT 32767");
					db.execSQL("ALTER TABLE "+TABLE_NAME_MD_RECORD + " ADD COLUMN lsat DECIMAL DEFAULT 32767");
					db.execSQL("ALTER TABLE "+TABLE_NAME_MD_RECORD + " ADD COLUMN sc DECIMAL DEFAULT 32767");
					db.execSQL("ALTER TABLE "+TABLE_NAME_MD_RECORD + " ADD COLUMN refrigerant TEXT DEFAULT NULL");
					db.execSQL("ALTER TABLE "+TABLE_NAME_MD_RECORD + " ADD COLUMN mode INTEGER DEFAULT NULL");
			    case 7:
					// createTableIfNotExists leaves a table that is already present untouched, so
					// these steps change nothing when that table exists.
					TableUtils.createTableIfNotExists(connectionSource, ICTRecordDataModel.class);
					TableUtils.createTableIfNotExists(connectionSource, ILDRecordDataModel.class);
					TableUtils.createTableIfNotExists(connectionSource, DMGRecordDataModel.class);
				case 8:
					TableUtils.createTableIfNotExists(connectionSource, EMGRecordDataModel.class);
				case 9:
					// Dropping discards every stored ICT row and recreates the table from the
					// current entity definition. An upgrade from 7 creates this table in case 7
					// and rebuilds it here straight away.
					TableUtils.dropTable(connectionSource, ICTRecordDataModel.class, true);
					TableUtils.createTableIfNotExists(connectionSource, ICTRecordDataModel.class);
				case 10:
					TableUtils.createTableIfNotExists(connectionSource, LMCRecordDataModel.class);
				case 11:
					TableUtils.createTableIfNotExists(connectionSource, IPTRecordDataModel.class);
				case 12:
					// Every upgrade path that reaches here ends by discarding all IPT rows and
					// recreating that table.
					TableUtils.dropTable(connectionSource, IPTRecordDataModel.class, true);
					TableUtils.createTableIfNotExists(connectionSource, IPTRecordDataModel.class);
					// The break keeps migrated databases out of the full rebuild in the default
					// case.
					break;
				default:
					// Drops each table that onCreate creates, losing all stored data. The true
					// argument suppresses errors for tables that do not exist.
					TableUtils.dropTable(connectionSource, BlueToothModel.class, true);
					TableUtils.dropTable(connectionSource, JobsModel.class, true);
					TableUtils.dropTable(connectionSource, JobAndRecordModel.class, true);
					TableUtils.dropTable(connectionSource, RecordInfoModel.class, true);
					TableUtils.dropTable(connectionSource, SMGRecordDataModel.class, true);
					TableUtils.dropTable(connectionSource, PGWRecordDataModel.class, true);
					TableUtils.dropTable(connectionSource, CustomerInfoModel.class, true);
					TableUtils.dropTable(connectionSource, MiniSVGRecordDataModel.class, true);
					TableUtils.dropTable(connectionSource, SVPRecordDataModel.class, true);
					TableUtils.dropTable(connectionSource, VGWRecordDataModel.class, true);
					TableUtils.dropTable(connectionSource, ILDRecordDataModel.class, true);
					TableUtils.dropTable(connectionSource, DMGRecordDataModel.class, true);
					TableUtils.dropTable(connectionSource, EMGRecordDataModel.class, true);
					TableUtils.dropTable(connectionSource, ICTRecordDataModel.class, true);
					TableUtils.dropTable(connectionSource, LMCRecordDataModel.class, true);
					TableUtils.dropTable(connectionSource, IPTRecordDataModel.class, true);

					// Rebuilds the full current schema, the same as a fresh install.
					onCreate(db, connectionSource);
			}
		} catch (android.database.SQLException e) {
			// execSQL failures arrive as android.database.SQLException and TableUtils failures as
			// java.sql.SQLException. Both are wrapped unchecked, so the upgrade aborts.
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

	}

}
