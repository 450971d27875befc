/*
 * Settings-style screen whose taps check for a newer app version, open feedback, open the about
 * page or show the article font dialog. A check-update tap hides the up-to-date label, shows the
 * spinner and calls ifUpdate. Its worker thread fetches the update info, stores the first entry's
 * version and download URL in fields, and signals handler. handler then compares that version with
 * the installed one and either offers the download link in a dialog or shows the up-to-date label.
 * The spinner stays visible until the handler, a dialog button or the offline branch of ifUpdate
 * hides it.
 */
package com.bravivia.android.hxzksyjg_xj.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravivia.android.hxzksyjg_xj.R;
import com.bravivia.android.hxzksyjg_xj.activity.AboutUsActivity_;
import com.bravivia.android.hxzksyjg_xj.activity.UmengConversationActivity;
import com.bravivia.android.hxzksyjg_xj.domain.ArticleLogic;
import com.bravivia.android.hxzksyjg_xj.domain.model.UpdateModel;
import com.bravivia.android.hxzksyjg_xj.utils.DialogUtil;
import com.bravivia.android.hxzksyjg_xj.utils.PackageUtils;
import com.bravivia.android.hxzksyjg_xj.utils.json.UpdateJsonUtils;
import com.bravivia.android.hxzksyjg_xj.widget.CircularProgress;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my)
public class MyFragment extends BaseFragment {

    /**
     * Spinner shown while an update check is running.
     */
    @ViewById(R.id.update_progress)
    public CircularProgress mProgressBar;
    /**
     * Label shown only when the check finds the installed version current, and hidden again at the
     * start of each check.
     */
    @ViewById(R.id.newest)
    public TextView mTextViewNewest;

    @AfterViews
    public void initView() {

    }

    /**
     * With no id given, AndroidAnnotations takes the view id from the method name without its
     * Clicked suffix. Hiding the label first keeps an earlier result from showing during a new
     * check.
     */
    @Click
    void checkUpdateClicked() {
        mTextViewNewest.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        ifUpdate(getActivity());
    }

    @Click
    void feedbackClicked() {
        feedback();
    }

    @Click
    void aboutUsClicked() {
        // Opens the about page with no extras.
        getMyActivity().openActivity(AboutUsActivity_.class, null);
    }

    @Click(R.id.article_font)
    void onArticleFont() {
        // Built by DialogUtil from the activity and shown at once.
        Dialog dialog = DialogUtil.createArticleFontDialog(getActivity());
        dialog.show();
    }

    private void checkUpdate() {
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
                        break;
                    case 1: // has no update
                        mTextViewNewest.setVisibility(View.VISIBLE);
                        break;
                    case 2: // none wifi
                        Toast.makeText(getActivity(), "没有wifi连接", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
                        break;
                }

                mProgressBar.setVisibility(View.GONE);
            }
        });

        UmengUpdateAgent.forceUpdate(getActivity());
    }
    /**
     * Parsed update entries from the last check, replaced by the worker thread. Only the first
     * element is read.
     */
    List<UpdateModel> list = new ArrayList<UpdateModel>();
    /**
     * Version text of the first update entry, written on the worker thread before message 0 is
     * sent and read by handler.
     */
    String versioncode;
    /**
     * Download address of the first update entry, parsed into the data URI of the ACTION_VIEW
     * intent when the user confirms.
     */
    String dowloadurl;

    /**
     * Created on the fragment's thread, so handleMessage runs on the UI thread. Message 0 means
     * versioncode and dowloadurl were filled by the worker in ifUpdate, and 1 that the check failed.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // The fragment may be detached by the time the worker's message arrives.
            if (getActivity() == null) {
                return;
            }
        	// The installed version is compared with versioncode by string equality, so any
        	// mismatch of the two strings counts as an update.
        	String version = PackageUtils.getVersion(getActivity());
            switch (msg.what)
            {
                case 0:
                	if(!version.equals(versioncode)){
                	    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                	     // Not cancelable, so back or an outside tap cannot close it, and the
                	     // spinner stays visible until one of the two buttons hides it.
                	     builder.setMessage("版本升级").setCancelable(false)
                	     .setPositiveButton("确认",new DialogInterface.OnClickListener(){

                	      @Override
                	      public void onClick(DialogInterface dialog, int id) {
                	       // Hands the download address to whichever app handles ACTION_VIEW for
                	       // that URI.
                	       Intent intent = new Intent();
                	       intent.setAction(Intent.ACTION_VIEW);
                	       Uri content_url = Uri.parse(dowloadurl);
                	       intent.setData(content_url);
                	       getActivity().startActivity(intent);
                	       mProgressBar.setVisibility(View.GONE);
                	      }
                	     })
                	     .setNegativeButton("取消",new DialogInterface.OnClickListener(){
                	      public void onClick(DialogInterface dialog, int id) {
                	       dialog.cancel();
                	       mProgressBar.setVisibility(View.GONE);
                	      }
                	     });
                	     builder.show();
                   }
                	else{
                    	// The versions match, so the up-to-date label replaces the spinner.
                    	mTextViewNewest.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                break;
                case 1:
                    // The worker reported an exception, or an empty list, from fetching or
                    // parsing.
                    showToast("检查更新失败");
                    mProgressBar.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Fetches update info on a plain thread and passes results to the UI thread through handler.
     * Without network nothing is started, and the spinner is hidden with a toast.
     */
    private void ifUpdate(final Context context) {
        // The network check runs on the calling thread before any worker is started.
        if (hasNetWork()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The fetch and parse block, so they run here off the UI thread. Results
                        // go into fields, because the message carries only its what code.
                        String result = ArticleLogic.Instance().getUpdate(context);
                        list = UpdateJsonUtils.instance(context).readJsonUpdateModles(result);
                        // Only the first entry is used. An empty list throws here and the catch
                        // below sends message 1.
                        dowloadurl = list.get(0).getDowloadurl();
                        versioncode = list.get(0).getVersion();
                        // Sent only after both fields are set, so handler reads them already
                        // filled.
                        handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from the fetch, the parse or the list access ends in
                        // message 1.
                        handler.sendEmptyMessage(1);
                    }

                }
            }).start();
        } else {
            // Offline: no thread is started, so the spinner is hidden here.
            showToast(getString(R.string.not_network));
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void feedback() {
        getMyActivity().openActivity(UmengConversationActivity.class);
        getMyActivity().actityAnim();
    }
}
