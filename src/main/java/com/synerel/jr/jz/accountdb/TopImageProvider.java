/*
 * Maps numeric category codes to a TopImageInfo holding a label, a drawable and the code, and
 * builds ordered lists of large icons. getTopImage answers built-in codes from a switch. Any other
 * code goes to loadUserTopImage, which asks AccountCategoryDao for a user-defined entry and falls
 * back by category type. getBigTopImages and getSalaryTopImages build new lists on each call. Each
 * list ends with a custom entry whose code, 19 or 20, has no switch case, so looking it up takes
 * the database path.
 */
package com.synerel.jr.jz.accountdb;

import com.synerel.jr.jz.JZApplication;
import com.synerel.jr.jz.R;
import com.synerel.jr.jz.record.model.TopImageInfo;

import java.util.ArrayList;
import java.util.List;

public class TopImageProvider {

	/**
	 * Codes 1 to 18 return a small icon without touching the database. Codes 9 and 12 share one
	 * label and icon but keep their own codes. categoryType is read only when the code is not
	 * built in.
	 */
	public static TopImageInfo getTopImage(int categoryCode, int categoryType) {
		switch (categoryCode) {
		case 2:
			return new TopImageInfo("饮食", R.drawable.icon_food_small, 2);
		case 6:
			return new TopImageInfo("交通", R.drawable.icon_trip_small, 6);
		case 7:
			return new TopImageInfo("买菜", R.drawable.icon_vegetable_small, 7);
		case 5:
			return new TopImageInfo("服饰", R.drawable.icon_clothes_small, 5);
		case 12:
			return new TopImageInfo("红包", R.drawable.icon_redpacket_small, 12);
		case 9:
			return new TopImageInfo("红包", R.drawable.icon_redpacket_small, 9);
		case 3:
			return new TopImageInfo("娱乐", R.drawable.icon_entertainment_small, 3);
		case 8:
			return new TopImageInfo("住房", R.drawable.icon_house_small, 8);
		case 10:
			return new TopImageInfo("医疗", R.drawable.icon_medicine_small, 10);
		case 11:
			return new TopImageInfo("工资", R.drawable.icon_salary_small, 11);
		case 13:
			return new TopImageInfo("奖金", R.drawable.icon_bonus_small, 13);
		case 14:
			return new TopImageInfo("投资", R.drawable.icon_invest_small, 14);
		case 4:
			return new TopImageInfo("美妆", R.drawable.release_icon_dior_big, 4);
		case 1:
			return new TopImageInfo("其他", R.drawable.release_icon_normal_small, 1);
		case 15:
			return new TopImageInfo("日用", R.drawable.release_icon_daily_small, 15);
		case 16:
			return new TopImageInfo("学习", R.drawable.release_icon_learn_small, 16);
		case 17:
			return new TopImageInfo("家居", R.drawable.release_icon_home_small, 17);
		case 18:
			return new TopImageInfo("旅游", R.drawable.release_icon_tourism_small, 18);
		}
		// Example: code 25 with type 1 and no stored match yields the code 11 entry, not an entry
		// for 25.
		return loadUserTopImage(categoryCode, categoryType);
	}

	/**
	 * 查询用户自定义类别图片，查不到时按类型返回默认图片
	 */
	private static TopImageInfo loadUserTopImage(int categoryCode, int categoryType) {
		// With no user info, the query runs under user code "0".
		String userCode = JZApplication.getInstance().getUserInfo() == null ? "0" : JZApplication.getInstance().getUserInfo().getUserCode();
		List<TopImageInfo> topInfos = AccountCategoryDao.getInstance().queryTopImagesByAccountId(userCode, categoryCode);
		// When several rows match, only the first is used. A null or empty result falls back by
		// type: type 1 gets the code 11 entry, and every other type gets the code 1 entry.
		if (topInfos != null && topInfos.size() > 0) {
			return topInfos.get(0);
		} else {
			return categoryType == 1 ? new TopImageInfo("工资", R.drawable.icon_salary_small, 11) : new TopImageInfo("其他", R.drawable.release_icon_normal_small, 1);
		}
	}

	/**
	 * 支出类别大图
	 */
	public static ArrayList<TopImageInfo> getBigTopImages() {
		// List order, not code order, sets the sequence callers receive. This list uses code 9 for
		// the label that getSalaryTopImages gives code 12.
		ArrayList<TopImageInfo> topImages = new ArrayList<TopImageInfo>();
		topImages.add(new TopImageInfo("饮食", R.drawable.icon_food_big, 2));
		topImages.add(new TopImageInfo("交通", R.drawable.release_icon_trip_big, 6));
		topImages.add(new TopImageInfo("买菜", R.drawable.icon_vegetable_big, 7));
		topImages.add(new TopImageInfo("服饰", R.drawable.icon_clothes_big, 5));
		topImages.add(new TopImageInfo("红包", R.drawable.icon_hongbao_big, 9));
		topImages.add(new TopImageInfo("娱乐", R.drawable.icon_entertainment_big, 3));
		topImages.add(new TopImageInfo("住房", R.drawable.icon_house_big, 8));
		topImages.add(new TopImageInfo("美妆", R.drawable.release_icon_dior_big80, 4));
		topImages.add(new TopImageInfo("医疗", R.drawable.icon_medicine_big, 10));

		topImages.add(new TopImageInfo("其他", R.drawable.release_icon_normal_big, 1));
		topImages.add(new TopImageInfo("日用", R.drawable.release_icon_daily_big, 15));
		topImages.add(new TopImageInfo("家居", R.drawable.release_icon_home_big, 17));
		topImages.add(new TopImageInfo("旅游", R.drawable.release_icon_tourism_big, 18));
		topImages.add(new TopImageInfo("学习", R.drawable.release_icon_learn_big, 16));
		// Code 19 has no case in getTopImage, so resolving it goes through the user-category
		// query.
		topImages.add(new TopImageInfo("自定义", R.drawable.release_btn_add_custom, 19));
		return topImages;
	}
	
	
	/**
	 * Returns a new list of four built-in large icons plus a custom entry with code 20.
	 */
	public static ArrayList<TopImageInfo> getSalaryTopImages() {
		ArrayList<TopImageInfo> topImages = new ArrayList<TopImageInfo>();
		topImages.add(new TopImageInfo("工资", R.drawable.icon_salary_big, 11));
		topImages.add(new TopImageInfo("红包", R.drawable.icon_hongbao_big, 12));
		topImages.add(new TopImageInfo("投资", R.drawable.icon_invest_big, 14));
		topImages.add(new TopImageInfo("奖金", R.drawable.icon_bonus_big, 13));
		topImages.add(new TopImageInfo("自定义", R.drawable.release_btn_add_custom, 20));
		return topImages;
	}

}
