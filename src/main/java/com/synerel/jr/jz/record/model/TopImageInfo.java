package com.synerel.jr.jz.record.model;

/**
 * One category tile: its title, its icon resource and the category id (accountId) a bill is
 * stored with. The gallery stores the clicked cell's window position in startlocation before it
 * calls the tile's listener.
 */
public class TopImageInfo {

    private String title;

    private int imageId;

    private int accountId;

    private int[] startlocation;

    private onGridViewItemClickListener onClickListener;

    public TopImageInfo(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }

    public TopImageInfo(String title, int imageId, int accountId) {
        this.title = title;
        this.imageId = imageId;
        this.accountId = accountId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int[] getStartlocation() {
        return startlocation;
    }

    public void setStartlocation(int[] startlocation) {
        this.startlocation = startlocation;
    }

    public onGridViewItemClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(onGridViewItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onGridViewItemClickListener {
        void ongvItemClickListener(TopImageInfo pic);
    }
}
