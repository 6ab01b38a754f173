/*
 * Stores and reads spending and income categories (AccountCategory rows in tb_account_category)
 * through an ORMLite Dao taken from DatabaseHelper, with every query scoped by userCode. New
 * categories are created from TopImageInfo values. Their ids come from maxAccountId, and their
 * drawable icon is stored as a string code ("19" to "23") by getTypeCode. On the way back,
 * queryTopImages and queryTopImagesByAccountId rebuild TopImageInfo objects and use
 * getIconResource to turn the code into a big drawable again. Deletion is soft: isDelete goes from
 * "0" to "1". Each SQL failure is printed and turned into -1, 0, null or an empty list instead of
 * being thrown.
 */
package com.synerel.jr.jz.accountdb;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.record.model.TopImageInfo;
import com.synerel.vf.android.api.model.syncatalog.AccountCategory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountCategoryDao {
    /**
     * Created once on the first getInstance call and reused after that; the public constructor can
     * still make further instances.
     */
    private static AccountCategoryDao instance;
    private DatabaseHelper dbHelper;
    private Dao<AccountCategory, Integer> dao;

    private Context context;

    /**
     * Gets the helper from DatabaseHelper.getInstance and then the AccountCategory Dao from that
     * helper, so no query can run before this constructor finishes.
     */
    public AccountCategoryDao(Context context) {
        this.context = context;

        dbHelper = DatabaseHelper.getInstance(context);
        dao = dbHelper.getDao(AccountCategory.class);
    }

    /**
     * Binds the shared instance to the application context from JZApplication rather than to any
     * caller's context.
     */
    public static AccountCategoryDao getInstance() {
        if (instance == null) {
            instance = new AccountCategoryDao(JZApplication.getInstance());
        }

        return instance;
    }

    /**
     * A failed create is only printed, so the caller gets no signal that the row was not stored.
     */
    public void insert(AccountCategory accountCategory) {
        try {
            dao.create(accountCategory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 往本地数据库添加新分类
     */
    public int insertFromTopImage(String userCode, TopImageInfo topImageInfo, int accountType) {
        int accountId = 0;

        try {
            // maxAccountId returns 0 both when this user has no categories and when its query
            // fails, and the id rule below treats both cases as "no rows", for example a user
            // whose highest id is 104 gets 105.
            accountId = maxAccountId(userCode);

            AccountCategory ac = new AccountCategory();
            ac.setUserCode(userCode);
            ac.setAccountName(topImageInfo.getTitle());
            // Stores the icon as its string code rather than the drawable id, for example
            // release_icon_two_big or release_icon_two_small both become "20".
            ac.setIconId(getTypeCode(topImageInfo.getImageId()));
            ac.setAccountType(accountType);
            ac.setIsDelete("0");
            ac.setIsSynchronized(0);
            // Creation time is in whole seconds (millis / 1000), the same unit that
            // updateFromTopImage and markDeleted write into cUpdTime.
            ac.setcCrtTime(System.currentTimeMillis() / 1000);
            // 本地数据库未保存数据时，accountId默认为100
            accountId = 0 == accountId ? 100 : (accountId + 1);
            ac.setAccountId(accountId);

            dao.create(ac);
        } catch (SQLException e) {
            e.printStackTrace();
            accountId = 0;
        }
        // A failure in dao.create is logged and 0 is returned instead of the id computed above.
        return accountId;
    }

    /**
     * Returns the row count reported by dao.update, or -1 when it throws.
     */
    public int update(AccountCategory accountCategory) {
        int codeInt = -1;

        try {
            codeInt = dao.update(accountCategory);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return codeInt;
    }

    /**
     * Matches on userCode plus the TopImageInfo's accountId and rewrites only iconId, accountName
     * and cUpdTime; the result is the number of rows changed, 0 when none match and -1 on
     * SQLException.
     */
    public int updateFromTopImage(String userCode, TopImageInfo topImageInfo) {
        int codeInt = -1;

        try {
            UpdateBuilder<AccountCategory, Integer> updateBuilder = dao.updateBuilder();
            Where where = updateBuilder.where();
            where.eq("userCode", userCode).and().eq("accountId", topImageInfo.getAccountId());

            updateBuilder.updateColumnValue("iconId", getTypeCode(topImageInfo.getImageId()));
            updateBuilder.updateColumnValue("accountName", topImageInfo.getTitle());
            updateBuilder.updateColumnValue("cUpdTime", System.currentTimeMillis() / 1000);

            codeInt = updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return codeInt;
    }

    /**
     * Soft delete: the row stays in the table with isDelete "1", which drops it from
     * queryTopImages because that method keeps only isDelete "0".
     */
    public int markDeleted(String userCode, TopImageInfo topImageInfo) {
        int codeInt = -1;

        try {
            UpdateBuilder<AccountCategory, Integer> updateBuilder = dao.updateBuilder();
            Where where = updateBuilder.where();
            where.eq("userCode", userCode).and().eq("accountId", topImageInfo.getAccountId());

            updateBuilder.updateColumnValue("isDelete", "1");
            updateBuilder.updateColumnValue("cUpdTime", System.currentTimeMillis() / 1000);

            codeInt = updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return codeInt;
    }

    /**
     * 重新设置userCode
     *
     * @param userCode 用户id
     */
    public int reassignUserCode(String userCode) {
        int codeInt = -1;

        try {
            UpdateBuilder<AccountCategory, Integer> updateBuilder = dao.updateBuilder();
            Where where = updateBuilder.where();
            where.eq("userCode", "0");

            // Only rows still carrying userCode "0" are moved to the given user; "0" is the value
            // AccountDetailsDao's queries use when no userCode is given.
            updateBuilder.updateColumnValue("userCode", userCode);

            codeInt = updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return codeInt;
    }

    /**
     * Includes soft-deleted categories because there is no isDelete filter, and returns null
     * rather than an empty list on SQLException.
     */
    public List<AccountCategory> queryByUserCode(String userCode) {
        List<AccountCategory> result = null;

        try {
            QueryBuilder<AccountCategory, Integer> queryBuilder = dao.queryBuilder();
            Where<AccountCategory, Integer> where = queryBuilder.where();
            where.eq("userCode", userCode);
            result = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * max() over no matching rows still yields one row holding null, which becomes 0; any
     * exception, including a non-numeric value in parseInt, also leaves 0.
     */
    public int maxAccountId(String userCode) {
        int maxAccountId = 0;

        try {
            String rawQuery = "select max(accountId) from tb_account_category where userCode=?";
            // The userCode is bound as a parameter, and String.valueOf turns a null userCode into
            // the text "null".
            GenericRawResults<String[]> results = dao.queryRaw(rawQuery, String.valueOf(userCode));
            String[] accountIdArray = results.getResults().get(0);

            maxAccountId = null != accountIdArray[0] ? Integer.parseInt(accountIdArray[0]) : 0;

            results.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return maxAccountId;
    }

    /**
     * Lists the live (isDelete "0") categories of one accountType for a user, ordered by cCrtTime
     * ascending when isAsc is true, with each icon code converted to its big drawable; on
     * SQLException the list built so far is returned.
     */
    public List<TopImageInfo> queryTopImages(String userCode, int accountType, boolean isAsc) {
        List<TopImageInfo> list = new ArrayList<TopImageInfo>();
        List<AccountCategory> ac = null;
        try {
            QueryBuilder<AccountCategory, Integer> qb = dao.queryBuilder();
            qb.orderBy("cCrtTime", isAsc);
            Where<AccountCategory, Integer> where = qb.where();
            where.eq("accountType", accountType).and().eq("isDelete", "0").and().eq("userCode", userCode);
            ac = qb.query();
            if (ac != null || ac.size() > 0) {
                for (int i = 0; i < ac.size(); i++) {
                    TopImageInfo ti = new TopImageInfo(ac.get(i).getAccountName(), getIconResource(ac.get(i).getIconId(), true),
                            ac.get(i).getAccountId());
                    list.add(ti);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Unlike queryTopImages this has no isDelete filter, so it also returns a soft-deleted
     * category whose accountId and userCode match.
     */
    public List<TopImageInfo> queryTopImagesByAccountId(String userCode, int accountId) {
        List<TopImageInfo> list = new ArrayList<>();
        List<AccountCategory> categories;

        try {
            QueryBuilder<AccountCategory, Integer> qb = dao.queryBuilder();
            Where<AccountCategory, Integer> where = qb.where();
            where.eq("accountId", accountId).and().eq("userCode", userCode);
            // where.query() runs the QueryBuilder that owns this Where, just as qb.query() would.
            categories = where.query();
            if (categories != null || categories.size() > 0) {
                for (int i = 0; i < categories.size(); i++) {
                    TopImageInfo ti = new TopImageInfo(categories.get(i).getAccountName(), getIconResource(categories.get(i).getIconId(), true),
                            categories.get(i).getAccountId());
                    list.add(ti);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取大图标资源ID和小图标资源ID
     *
     * @param iconId 接口的iconId
     * @param isBig  是否获取大图标资源ID，true大图标，false小图标
     */
    public static int getIconResource(String iconId, boolean isBig) {
        // Maps in two steps: the code string becomes an index from 0 to 4, and the index then
        // becomes a big or small drawable, for example "22" with isBig true gives 3 and then
        // release_icon_four_big. Any other string keeps type -1 and falls to the first icon, and a
        // null iconId throws NullPointerException from the string switch.
        int type = -1;
        if (isBig) {
            switch (iconId) {
                case "19":
                    type = 0;
                    break;
                case "20":
                    type = 1;
                    break;
                case "21":
                    type = 2;
                    break;
                case "22":
                    type = 3;
                    break;
                case "23":
                    type = 4;
                    break;
            }
            switch (type) {
                case 0:
                    return R.drawable.release_icon_one_big;
                case 1:
                    return R.drawable.release_icon_two_big;
                case 2:
                    return R.drawable.release_icon_three_big;
                case 3:
                    return R.drawable.release_icon_four_big;
                case 4:
                    return R.drawable.icon_shopp_big;
                default:
                    return R.drawable.release_icon_one_big;
            }
        } else {
            switch (iconId) {
                case "19":
                    type = 0;
                    break;
                case "20":
                    type = 1;
                    break;
                case "21":
                    type = 2;
                    break;
                case "22":
                    type = 3;
                    break;
                case "23":
                    type = 4;
                    break;
            }
            switch (type) {
                case 0:
                    return R.drawable.release_icon_one_small;
                case 1:
                    return R.drawable.release_icon_two_small;
                case 2:
                    return R.drawable.release_icon_three_small;
                case 3:
                    return R.drawable.release_icon_four_small;
                case 4:
                    return R.drawable.icon_shopp_small;
                default:
                    return R.drawable.release_icon_one_small;
            }
        }
    }

    /**
     * 获取接口的iconId
     *
     * @param iconId 获取iconId的资源ID
     */
    public static String getTypeCode(int iconId) {
        // Reverses getIconResource, with the big and small drawable of each icon sharing one code,
        // so getTypeCode(getIconResource("21", false)) gives "21" again; an unknown drawable id
        // keeps the default "19".
        String code = "19";
        switch (iconId) {
            case R.drawable.release_icon_one_big:
            case R.drawable.release_icon_one_small:
                code = "19";
                break;
            case R.drawable.release_icon_two_big:
            case R.drawable.release_icon_two_small:
                code = "20";
                break;
            case R.drawable.release_icon_three_big:
            case R.drawable.release_icon_three_small:
                code = "21";
                break;
            case R.drawable.release_icon_four_big:
            case R.drawable.release_icon_four_small:
                code = "22";
                break;
            case R.drawable.icon_shopp_big:
            case R.drawable.icon_shopp_small:
                code = "23";
                break;
            default:
                break;
        }
        return code;
    }
}
