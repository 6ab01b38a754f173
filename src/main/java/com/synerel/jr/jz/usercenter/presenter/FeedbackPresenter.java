/*
 * Sends a feedback form to the user service and maps the outcome onto the view: success, a server
 * failure with its code, or a network error. Each callback acts only while the view reports itself
 * active, and in that case it also dismisses the shared progress dialog.
 */
package com.synerel.jr.jz.usercenter.presenter;

import android.support.annotation.NonNull;

import com.synerel.jr.jz.ApiServiceFactory;
import com.synerel.jr.jz.uicomponents.dialog.ProgressDialogHelper;
import com.synerel.jr.jz.usercenter.fragment.FeedbackFragment;
import com.synerel.jr.jz.usercenter.contract.CommitContract;
import com.synerel.vf.android.api.response.HttpAction;

import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackPresenter implements  CommitContract.Presenter {


    private CommitContract.CommitView view;

    /**
     * The fragment is stored as the commit view and is told about this presenter immediately.
     */
    public FeedbackPresenter(@NonNull FeedbackFragment view) {
        this.view = view;
        this.view.setPresenter(this);
    }



    @Override
    public void start() {

    }

    @Override
    public void onSubmit(Map<String,String> map) {

        // The map is passed to the service as given; the work runs on io and the callbacks run on
        // the main thread.
        ApiServiceFactory.userService.commitFeedBack(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpAction<Object>() {

            @Override
            public void onFailure(String s, String s1) {
                if(view.isActive()){
                    // The first argument, the error code, is what the view shows.
                    view.showCommitFail(s);
                    ProgressDialogHelper.dismiss();
                }
            }

            @Override
            public void onSuccess(Object result) {
                if(view.isActive()){
                    view.showCommitSuccess();
                    ProgressDialogHelper.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if(view.isActive()){
                    view.showNoNetWork();
                    ProgressDialogHelper.dismiss();
                }
            }
        });
    }

}
