/*
 * Holds one month's category breakdown and builds from it the flat row list shown for a selected
 * chart position. categories is the full list, otherCategories holds the categories listed when
 * hasOthers is set and the position is otherIndex, and positionCategories gives the category for
 * each other position. buildItems fills items with type 0 rows for the selected category or
 * categories and one type 1 row. With details shown, it adds a type 2 row, one type 3 row per
 * category and a type 4 row carrying the total. refreshItems and setDetailVisible then edit that
 * same list in place.
 */
package com.synerel.jr.jz.report.model;

import com.synerel.vf.android.util.AppUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportAggregate implements Serializable {
    /**
     * Label that getCategoryLabel returns for the otherId entry instead of a number.
     */
    protected final String otherLabel = "qita";
    protected final int otherId = -1;

    public int year;
    public int month;
    public double totalAmount;

    /**
     * Position of the others entry. It is consulted only when hasOthers is true.
     */
    public int otherIndex;
    public boolean hasOthers;
    public List<ReportListItem> items;
    public List<CategoryAmount> categories;
    public List<CategoryAmount> otherCategories;
    public List<CategoryAmount> positionCategories;

    public ReportAggregate setHasOthers(boolean hasOthers) {
        this.hasOthers = hasOthers;
        return this;
    }

    public List<CategoryAmount> getCategories() {
        return categories;
    }

    public ReportAggregate setCategories(List<CategoryAmount> categories) {
        this.categories = categories;
        return this;
    }

    public List<CategoryAmount> getOtherCategories() {
        return otherCategories;
    }

    public ReportAggregate setOtherCategories(List<CategoryAmount> otherCategories) {
        this.otherCategories = otherCategories;
        return this;
    }

    public List<CategoryAmount> getPositionCategories() {
        return positionCategories;
    }

    public ReportAggregate setPositionCategories(List<CategoryAmount> positionCategories) {
        this.positionCategories = positionCategories;
        return this;
    }

    public ReportAggregate setOtherIndex(int index) {
        this.otherIndex = index;
        return this;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public ReportAggregate setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public ReportAggregate setYear(int year) {
        this.year = year;
        return this;
    }

    public ReportAggregate setMonth(int month) {
        this.month = month;
        return this;
    }

    public List<ReportListItem> getItems() {
        return items;
    }
    /**
     * Gives "" for a null list or a position outside 0..size-1, and otherLabel when the category
     * id equals otherId (-1). Otherwise it gives the id in decimal, so id 12 gives "12".
     */
    public String getCategoryLabel(int position) {
        String label = "";
        if (positionCategories != null && position >= 0 && position <= positionCategories.size() - 1) {
            int categoryId = positionCategories.get(position).categoryId;
            label = otherId == categoryId ? otherLabel : Integer.toString(categoryId);
        }
        return label;
    }

    /**
     * The same items instance is cleared and refilled rather than replaced, so a caller holding an
     * earlier result sees each rebuild. Empty categories or otherCategories give an empty list.
     */
    public List<ReportListItem> buildItems(int position, boolean isDetailShow) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        if (AppUtil.isEmpty(getCategories()) || AppUtil.isEmpty(getOtherCategories())) {
            return items;
        }
        // On the others slice, each category grouped into it gets its own type 0 row.
        // Otherwise there is a single row for positionCategories[position], which must be non-null
        // and hold that index.
        if (this.hasOthers && otherIndex == position) {
            for (CategoryAmount CategoryAmount : getOtherCategories()) {
                ReportListItem pData = new ReportListItem();
                pData.type = 0;
                pData.category = CategoryAmount;
                items.add(pData);
            }
        } else {
            ReportListItem pData = new ReportListItem();
            pData.type = 0;
            pData.category = getPositionCategories().get(position);
            items.add(pData);
        }

        // A single type 1 row follows the type 0 rows, and without details the list ends here.
        ReportListItem pData = new ReportListItem();
        pData.type = 1;
        items.add(pData);

        if (!isDetailShow) {
            return items;
        }
        // With details, 3 categories on a non-others position give 7 rows: type 0, 1 and 2, three
        // type 3 rows, then type 4.
        pData = new ReportListItem();
        pData.type = 2;
        items.add(pData);
        List<CategoryAmount> categories = getCategories();
        for (int i = 0, leng = categories.size(); i< leng; ++i) {
            CategoryAmount CategoryAmount = categories.get(i);
            pData = new ReportListItem();
            pData.type = 3;
            pData.category = CategoryAmount;
            items.add(pData);
        }
        pData = new ReportListItem();
        pData.type = 4;
        pData.value = getTotalAmount();
        items.add(pData);
        return items;
    }

    public void refreshItems(int index) {
        // Nothing changes when AppUtil.isEmpty reports items empty, so the list must have been
        // built first.
        if (!AppUtil.isEmpty(items)) {
            Iterator<ReportListItem> iterator = items.iterator();
            // Only the leading run of type 0 rows is removed. The loop stops at the first other
            // row, so the type 1 and detail rows stay in place.
            while (iterator.hasNext()) {
                ReportListItem pData = iterator.next();
                if (pData.type == 0) {// 为小类
                    iterator.remove();
                } else {
                    break;
                }
            }
            if (this.hasOthers && otherIndex == index) {
                List<CategoryAmount> list = getOtherCategories();
                // Each row is inserted at 0, so going backwards keeps the other categories in
                // their list order.
                for (int i = list.size() - 1; i >= 0; i--) {
                    ReportListItem pData = new ReportListItem();
                    pData.type = 0;
                    pData.category = list.get(i);
                    items.add(0, pData);
                }
            } else {
                ReportListItem pData = new ReportListItem();
                pData.type = 0;
                // index must be a valid position in a non-null positionCategories here.
                pData.category = getPositionCategories().get(index);
                items.add(0, pData);
            }
        }
    }

    public void setDetailVisible(boolean show) {
        if (!show) {
            if (items == null) {
                return;
            }
            // Removes the first type 2 row and everything after it. The break is needed because
            // the list has shrunk below leng. With no type 2 row, nothing changes.
            for (int i = 0, leng = items.size(); i< leng; i++) {
                ReportListItem pData = items.get(i);
                if (2 == pData.type) {
                    items.subList(i, items.size()).clear();
                    break;
                }
            }
            return;
        }
        // items is used here without a null check, so showing details needs buildItems to have run
        // first. Because of the trailing type 4 check, repeated calls add nothing.
        if (items.size() > 0 && 4 == items.get(items.size() - 1).type) {
            // 已经添加过
            return;
        }
        // Only a null categories list stops this. An empty one still adds the type 2 and type 4
        // rows.
        if (getCategories() == null) {
            return;
        }
        ReportListItem pData = new ReportListItem();
        pData.type = 2;
        items.add(pData);

        List<CategoryAmount> categories = getCategories();
        for (int i = 0, leng = categories.size(); i< leng; i++) {
            CategoryAmount CategoryAmount = categories.get(i);
            pData = new ReportListItem();
            pData.type = 3;
            pData.category = CategoryAmount;
            items.add(pData);
        }

        pData = new ReportListItem();
        pData.type = 4;
        pData.value = getTotalAmount();
        items.add(pData);
    }

}
