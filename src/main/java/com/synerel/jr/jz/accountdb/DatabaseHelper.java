/*
 * Opens the app's SQLite database through OrmLite as one process-wide helper. getInstance creates
 * it lazily from the application context, and onCreate builds the two tables the first time the
 * file is created. getDao turns OrmLite's checked SQLException into an unchecked
 * IllegalStateException.
 */
package com.synerel.jr.jz.accountdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.api.model.syncatalog.AccountCategory;

import java.sql.SQLException;

/**
 * The app's one SQLite book: the bills (tb_account_details) and the custom categories
 * (tb_account_category), through OrmLite.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Changing the file name opens a new, empty database instead of the stored one.
     */
    private static final String DATABASE_NAME = "jz_account.db";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file and calls onUpgrade
     * when this one is higher.
     */
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any Activity passed in, and synchronized keeps two
            // first calls from creating two helpers.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, AccountDetails.class);
            TableUtils.createTable(connectionSource, AccountCategory.class);
        } catch (SQLException e) {
            // onCreate cannot throw a checked exception, so a failed table creation surfaces as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * The DAOs are made when a DAO class is first built; a failure there is a broken install.
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        try {
            return super.getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
