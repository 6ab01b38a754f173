/*
 * Reads and writes ledger entries (AccountDetails rows in tb_account_details). Simple lookups and
 * updates go through an ORMLite Dao, while sums and day counts run raw SQL on the SQLiteDatabase
 * from DatabaseHelper. Rows are scoped by userCode and soft-deleted through isDelete "0"/"1".
 * isSynchronized 0/1 marks whether a row has been confirmed by the server, and markSynced and
 * updateDetails find a row by userCode plus cCrtTime rather than by its key. Time-range queries
 * filter on costTime as a half-open range [startTime, endTime). Where userCode may be empty, the
 * query uses "0" instead, the same placeholder that reassignUserCode later moves to a real user.
 * Errors are printed or swallowed and replaced by default results.
 */
package com.synerel.jr.jz.accountdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.report.model.CategoryAmount;
import com.synerel.jr.jz.report.model.DailyStatistic;
import com.synerel.vf.android.api.model.synbills.AccountDetails;
import com.synerel.vf.android.api.model.synbills.PostAccountDetailsResponse;
import com.synerel.vf.android.api.model.syncatalog.AccountCategory;
import com.synerel.vf.android.util.AppUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountDetailsDao {
    /**
     * Created on the first getInstance call with the application context and reused after that.
     */
    private static AccountDetailsDao instance;
    private DatabaseHelper dbHelper;
    private Context context;
    private Dao<AccountDetails, Integer> dao;

    public static AccountDetailsDao getInstance() {
        if (instance == null) {
            instance = new AccountDetailsDao(JZApplication.getInstance());
        }

        return instance;
    }

    /**
     * Gets its Dao from DatabaseHelper, while the raw SQL methods below fetch a helper again
     * through JZApplication instead of using dbHelper.
     */
    public AccountDetailsDao(Context context) {
        this.context = context;

        dbHelper = DatabaseHelper.getInstance(context);
        dao = dbHelper.getDao(AccountDetails.class);
    }

    /**
     * A failed create is only printed; the caller gets no result to check.
     */
    public void insert(AccountDetails ac) {
        try {
            dao.create(ac);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row count reported by dao.update, or -1 when it throws.
     */
    public int update(AccountDetails ac) {
        int codeInt = -1;

        try {
            codeInt = dao.update(ac);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return codeInt;
    }

    /**
     * Returns one page of live rows, newest costTime first with ties broken by newest cCrtTime, so
     * paging stays in a stable order; for example offset 40 and pageSize 20 return rows 41 to 60.
     * Null on SQLException.
     */
    public List<AccountDetails> queryPage(String userCode, long offset, long pageSize) {
        List<AccountDetails> result = null;

        try {
            QueryBuilder<AccountDetails, Integer> queryBuilder = dao.queryBuilder().orderBy("costTime", false)
                    .orderBy("cCrtTime", false).offset(offset).limit(pageSize);
            Where<AccountDetails, Integer> where = queryBuilder.where();
            where.eq("userCode", userCode).and().eq("isDelete", "0");
            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns rows not yet confirmed by the server, oldest first by cCrtTime, including
     * soft-deleted ones since isDelete is not filtered; null on SQLException.
     */
    public List<AccountDetails> queryUnsynced(String userCode) {
        List<AccountDetails> result = null;

        try {
            QueryBuilder<AccountDetails, Integer> queryBuilder = dao.queryBuilder().orderBy("cCrtTime", true);
            Where<AccountDetails, Integer> where = queryBuilder.where();
            where.eq("userCode", userCode).and().eq("isSynchronized", 0);
            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes the server's data_id into the local row with the same userCode and cCrtTime and sets
     * isSynchronized to 1; every row of that user sharing that cCrtTime is updated.
     */
    public int markSynced(String userCode, PostAccountDetailsResponse.Details details) {
        int codeInt = -1;

        try {
            UpdateBuilder<AccountDetails, Integer> updateBuilder = dao.updateBuilder();
            Where where = updateBuilder.where();
            where.eq("userCode", userCode).and().eq("cCrtTime", details.getcCrtTime());

            updateBuilder.updateColumnValue("data_id", details.getData_id());
            updateBuilder.updateColumnValue("isSynchronized", 1);

            codeInt = updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return codeInt;
    }

    /**
     * Overwrites the editable fields of the row matched by userCode and cCrtTime and marks it
     * synchronized; unlike the other updates this returns 0, not -1, on SQLException, the same
     * value as when no row matches.
     */
    public int updateDetails(String userCode, AccountDetails details) {
        int codeInt = 0;

        try {
            UpdateBuilder<AccountDetails, Integer> updateBuilder = dao.updateBuilder();
            Where where = updateBuilder.where();
            where.eq("userCode", userCode).and().eq("cCrtTime", details.getcCrtTime());

            updateBuilder.updateColumnValue("costAmount", details.getCostAmount());
            updateBuilder.updateColumnValue("costTime", details.getCostTime());
            updateBuilder.updateColumnValue("cUpdTime", details.getcUpdTime());
            updateBuilder.updateColumnValue("accountType", details.getAccountType());
            updateBuilder.updateColumnValue("accountId", details.getAccountId());
            updateBuilder.updateColumnValue("remark", details.getRemark());
            updateBuilder.updateColumnValue("remarkImg", details.getRemarkImg());
            updateBuilder.updateColumnValue("isDelete", details.getIsDelete());
            updateBuilder.updateColumnValue("isSynchronized", 1);

            codeInt = updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return codeInt;
    }

    /**
     * All live rows of the user in the same order as queryPage, or null on SQLException.
     */
    public List<AccountDetails> queryByUserCode(String userCode) {
        List<AccountDetails> result = null;

        try {
            QueryBuilder<AccountDetails, Integer> queryBuilder = dao.queryBuilder().orderBy("costTime", false)
                    .orderBy("cCrtTime", false);
            Where<AccountDetails, Integer> where = queryBuilder.where();
            where.eq("userCode", userCode).and().eq("isDelete", "0");
            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Counts by loading every live row and taking the list size; countActive applies the same
     * isDelete filter as a SQL count.
     */
    public int countByUserCode(String userCode) {
        List<AccountDetails> result = queryByUserCode(userCode);

        return result.size();
    }

    /**
     * 重新设置userCode
     *
     * @param userCode 用户id
     */
    public int reassignUserCode(String userCode) {
        int codeInt = -1;

        try {
            UpdateBuilder<AccountDetails, Integer> updateBuilder = dao.updateBuilder();
            Where where = updateBuilder.where();
            where.eq("userCode", "0");

            // Moves rows saved under the placeholder userCode "0" to the given user and returns
            // how many were moved.
            updateBuilder.updateColumnValue("userCode", userCode);

            codeInt = updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return codeInt;
    }

    /**
     * Sums costAmount of live rows of one accountType with costTime in [startTime, endTime) and
     * returns it through AppUtil.formatTwoDecimals; any Throwable is swallowed and the amount
     * reached so far, 0 if the query failed, is formatted instead.
     */
    public String sumAmount(String userCode, long startTime, long endTime, String accountType) {
        Cursor c = null;

        double amount = 0;

        try {
            DatabaseHelper myDbHelper = DatabaseHelper.getInstance(JZApplication.getInstance());
            // The two time bounds are put into the SQL as number literals, while accountType and
            // userCode are bound as "?" parameters.
            String where = " where costTime>=" + startTime + " and costTime<" + endTime + " and isDelete=0 and accountType=? and userCode=?";
            String sql = "select sum(costAmount) from tb_account_details" + where;

            SQLiteDatabase db = myDbHelper.getReadableDatabase();
            c = db.rawQuery(sql, new String[]{String.valueOf(accountType), String.valueOf(userCode)});

            if (c.moveToFirst()) {
                amount = c.getDouble(0);
            }
            if (c != null) {
                c.close();
            }

            return AppUtil.formatTwoDecimals(amount);
        } catch (Throwable e) {
            if (c != null) {
                c.close();
            }
        }

        return AppUtil.formatTwoDecimals(amount);
    }


    public int countDistinctDays(String userCode) {
        Cursor c = null;
        int days = 0;
        try {
            DatabaseHelper myDbHelper = DatabaseHelper.getInstance(JZApplication.getInstance());
            // Groups all rows by the local calendar date of cCrtTime, read as Unix seconds by the
            // 'unixepoch' modifier; each group is one result row, and limit 5 caps the count, so
            // rows on 7 different days give 5.
            String sql = "select count(1) from tb_account_details group by date(datetime(cCrtTime, 'unixepoch', 'localtime')) limit 5";
            SQLiteDatabase db = myDbHelper.getReadableDatabase();
            c = db.rawQuery(sql, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                if (c.getInt(0) != 0) {
                    days++;
                }
                c.moveToNext();
            }
            if (c != null) {
                c.close();
            }
        } catch (Throwable ex) {
            if (c != null) {
                c.close();
            }
        }
        return days;
    }

    /**
     * Counts the distinct local dates of cCrtTime for one user, including soft-deleted rows and
     * with no cap.
     */
    public int countDaysByUser(String userCode) {
        Cursor c = null;
        int days = 0;
        try {
            DatabaseHelper myDbHelper = DatabaseHelper.getInstance(JZApplication.getInstance());
            String where = " where userCode=?";
            String sql = "select count(1) from tb_account_details" + where + " group by date(datetime(cCrtTime, 'unixepoch', 'localtime'))";

            SQLiteDatabase db = myDbHelper.getReadableDatabase();
            c = db.rawQuery(sql, new String[]{String.valueOf(userCode)});

            c.moveToFirst();
            while (!c.isAfterLast()) {
                if (c.getInt(0) != 0) {
                    days++;
                }
                c.moveToNext();
            }
            if (c != null) {
                c.close();
            }
        } catch (Throwable ex) {
            if (c != null) {
                c.close();
            }
        }
        return days;
    }

    /**
     * count(*) always returns one row, so get(0) holds the number of live rows; any exception
     * leaves 0.
     */
    public int countActive(String userCode) {
        int count = 0;

        try {
            String rawQuery = "select count(*) from tb_account_details where userCode=? and isDelete=0";
            GenericRawResults<String[]> results = dao.queryRaw(rawQuery, String.valueOf(userCode));
            String[] countArray = results.getResults().get(0);

            count = Integer.parseInt(countArray[0]);

            results.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Counts every row of the user, live and soft-deleted.
     */
    public int countAll(String userCode) {
        int count = 0;

        try {
            String rawQuery = "select count(*) from tb_account_details where userCode=?";
            GenericRawResults<String[]> results = dao.queryRaw(rawQuery, String.valueOf(userCode));
            String[] countArray = results.getResults().get(0);

            count = Integer.parseInt(countArray[0]);

            results.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Counts only the soft-deleted rows of the user.
     */
    public int countDeleted(String userCode) {
        int count = 0;

        try {
            String rawQuery = "select count(*) from tb_account_details where userCode=? and isDelete=1";
            GenericRawResults<String[]> results = dao.queryRaw(rawQuery, String.valueOf(userCode));
            String[] countArray = results.getResults().get(0);

            count = Integer.parseInt(countArray[0]);

            results.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * 按accountType根据给定的时间段分组查询
     */
    public DailyStatistic queryTypeSums(@Nullable String userCode, long startTime, long endTime) {
        Cursor cursor = null;
        DailyStatistic dailyStatistic = new DailyStatistic();

        // Column names and the two time bounds are written into the SQL; only userCode is bound,
        // and a null or empty userCode is queried as "0".
        StringBuilder sb = new StringBuilder();
        sb.append(" select ");
        sb.append("accountType").append(" , sum(").append("costAmount").append(") as self ");
        sb.append(" from  ").append("tb_account_details");
        sb.append(" where ").append("costTime").append(" >= ").append(startTime);
        sb.append(" and ").append("costTime").append(" < ").append(endTime);
        sb.append(" and ").append("isDelete").append(" = 0 ");
        sb.append(" and ").append("userCode").append(" = ?");
        sb.append(" group by ").append("accountType");
        String[] args = new String[]{AppUtil.isEmpty(userCode) ? "0" : userCode};

        DatabaseHelper myDbHelper = DatabaseHelper.getInstance(JZApplication.getInstance());
        try {
            cursor = myDbHelper.getWritableDatabase().rawQuery(sb.toString(), args);

            while (cursor.moveToNext()) {
                int accountType = cursor.getInt(cursor.getColumnIndex("accountType"));
                // Each group's sum is rounded to two decimals by AppUtil.roundTwoDecimals before
                // it is stored.
                double self = AppUtil.roundTwoDecimals(cursor.getDouble(cursor.getColumnIndex("self")));
                // accountType 2 is stored as expense and 1 as income, and other types are ignored.
                // A type with no rows in the range leaves the default value in DailyStatistic.
                if (2 == accountType) {
                    dailyStatistic.setExpense(self);
                } else if (1 == accountType) {
                    dailyStatistic.setIncome(self);
                }
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != cursor) {
                cursor.close();
            }
        }
        return dailyStatistic;
    }

    /**
     * 根据给定的时间段和accountType，按accountId分组查询
     */
    public List<CategoryAmount> queryAccountSums(@Nullable String userCode, long startTime, long endTime, String accountType) {
        // Sums live rows of one accountType in [startTime, endTime) per accountId, largest total
        // first, for example sums of 30.5 for id 101 and 12 for id 100 give [101, 100].
        StringBuilder sb = new StringBuilder();
        sb.append(" select ");
        sb.append("accountId").append(" , sum(").append("costAmount").append(") ");
        sb.append(" as self ");
        sb.append(" from  ").append("tb_account_details");
        sb.append(" where ").append("accountType").append(" = ?");
        sb.append(" and ").append("costTime").append(" >= ").append(startTime);
        sb.append(" and ").append("costTime").append(" < ").append(endTime);
        sb.append(" and ").append("isDelete").append(" = 0 ");
        sb.append(" and ").append("userCode").append(" = ?");
        sb.append(" group by ").append("accountId");
        sb.append(" order by ").append("self").append(" desc");
        String sql = sb.toString();
        String[] args = new String[]{String.valueOf(accountType), AppUtil.isEmpty(userCode) ? "0" : userCode};

        DatabaseHelper myDb = DatabaseHelper.getInstance(JZApplication.getInstance());
        Cursor cursor = null;
        List<CategoryAmount> list = null;
        try {
            cursor = myDb.getWritableDatabase().rawQuery(sql, args);

            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                CategoryAmount ca = new CategoryAmount();

                int accountId = cursor.getInt(cursor.getColumnIndex("accountId"));
                double amount = cursor.getDouble(cursor.getColumnIndex("self"));
                amount = AppUtil.roundTwoDecimals(amount);

                ca.setCategoryId(accountId);
                ca.setAmount(amount);

                list.add(ca);
            }

            cursor.close();

            // Callers get null both for an empty result and after an exception, never an empty
            // list.
            if (0 >= list.size()) {
                list = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (null != cursor) {
                cursor.close();
            }

            list = null;
        }

        return list;
    }

    /**
     * 将指定用户旧accountId的流水更新为分类的accountId
     *
     * @param accountCategory 提供userCode和新的accountId
     * @param oldAccountId    旧的accountId
     */
    public int updateAccountId(AccountCategory accountCategory, int oldAccountId) {
        // Moves this user's entries from oldAccountId to the category's accountId and returns how
        // many rows changed, or -1 on SQLException.
        int codeInt = -1;

        try {
            UpdateBuilder<AccountDetails, Integer> updateBuilder = dao.updateBuilder();
            Where where = updateBuilder.where();
            where.eq("userCode", accountCategory.getUserCode()).and().eq("accountId", oldAccountId);

            updateBuilder.updateColumnValue("accountId", accountCategory.getAccountId());

            codeInt = updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return codeInt;
    }

    /**
     * 根据开始和结束周期查询
     *
     * @param userCode  用户id
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public List<AccountDetails> queryRange(@Nullable String userCode, long startTime, long endTime) {
        // A null or empty userCode becomes "0", so entries saved before the user was assigned can
        // still be found.
        List<AccountDetails> result = null;
        String userCodeTmp = AppUtil.isEmpty(userCode) ? "0" : userCode;

        try {
            QueryBuilder<AccountDetails, Integer> queryBuilder = dao.queryBuilder().orderBy("costTime", false)
                    .orderBy("cCrtTime", false);
            Where<AccountDetails, Integer> where = queryBuilder.where();
            where.eq("userCode", userCodeTmp).and().lt("costTime", endTime)
                    .and().ge("costTime", startTime).and().eq("isDelete", "0");
            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 判断指定的开始和结束周期内是否有流水
     */
    public boolean hasDetails(@Nullable String userCode, long startTime, long endTime) {
        // True when queryRange finds at least one live entry for the user in [startTime, endTime).
        List<AccountDetails> list = queryRange(userCode, startTime, endTime);

        return list.size() > 0 ? true : false;
    }
}
