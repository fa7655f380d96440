/*
 * Lists the logged-in user's saved video drafts in a two-column grid, paging them from the local
 * database 20 at a time, and the adapter tags each draft with an upload state. onCreate sets up
 * the list, marks any draft handed over by the caller, counts the user's drafts and loads the
 * first page; the load-more listener and EventBus events call loadDrafts again. The menu on a
 * draft leads through an option dialog and a confirm dialog to deletion from the list, the disk
 * and the database. Tapping a draft opens PublishVideoAct for a result, and the returned draft
 * replaces the tapped entry.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.adapter.VideoDraftAdapter;
import com.garbetix.vision.adapter.VideoDraftHolder;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.RecyclerViewHelper;
import com.garbetix.vision.model.UploadProgress;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.util.VideoItemDecoration;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDraftAct extends BaseActivity
{

    /**
     * Does nothing when no user is logged in; otherwise starts the list with an optional draft
     * under "data".
     */
    public static void callMe(Activity activity, VideoDraft draft)
    {
        if (UserPreference.hasUserWithLogin(activity))
        {
            Intent intent = new Intent(activity, VideoDraftAct.class);
            intent.putExtra("data", draft);
            activity.startActivity(intent);
        }
    }

    /**
     * Same as callMe, plus "key", which onCreate reads as failed: true marks the handed-over draft
     * Failed, false marks it Uploading.
     */
    public static void callMe(Activity activity, VideoDraft draft, boolean key)
    {

        if (UserPreference.hasUserWithLogin(activity))
        {
            Intent intent = new Intent(activity, VideoDraftAct.class);
            intent.putExtra("data", draft);
            intent.putExtra("key", key);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the event methods stop receiving after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    private RecyclerViewHelper recyclerViewHelper;
    private final String tag = "VideoDraftAct";
    /**
     * Request code for PublishVideoAct; onActivityResult matches it as the literal 102.
     */
    private final int requestCode = 102;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_no_data)
    TextView tv_no_data;
    private VideoDraftAdapter adapter;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * List handed to VideoDraftAdapter; the code here changes it and then calls
     * notifyDataSetChanged on loadMoreAdapter.
     */
    private ArrayList<VideoDraft> drafts = new ArrayList<>();
    private OptionListDialog optionDialog;
    private AppMessageDialog messageDialog;
    VideoDraft selectedDraft;
    /**
     * Total drafts for the user, counted once in onCreate; loadDrafts compares the loaded size
     * with it to decide whether more pages remain.
     */
    int draftCount;
    private VideoDraft pendingDraft = null;
    private VideoDraft initialDraft;
    private boolean failed;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_draft);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initialDraft = getIntent().getParcelableExtra("data");
        failed = getIntent().getBooleanExtra("key", false);
        adapter = new VideoDraftAdapter(this, drafts, itemListener);
        // LoadMoreAdapter wraps the draft adapter, so change notifications go through
        // loadMoreAdapter.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout from moving items between columns to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(loadMoreAdapter);
        int padding = getResources().getDimensionPixelSize(R.dimen.video_item_padding);
        mRecyclerView.addItemDecoration(new VideoItemDecoration(padding, 2));
        recyclerViewHelper = new RecyclerViewHelper(mRecyclerView);
        recyclerViewHelper.setLoadMoreEnable(true);
        recyclerViewHelper.setLoadMoreListener(new ILoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                loadDrafts();
            }
        });
        // The caller's draft gets its state before the first page loads; loadDrafts then calls
        // adapter.put for each loaded draft based on its stored uploadingState.
        if (initialDraft != null)
        {
            if (failed)
            {
                adapter.put(initialDraft, UploadProgress.State.Failed);
            } else
            {
                adapter.put(initialDraft, UploadProgress.State.Uploading);
            }
        }
        DBManager dbManager = DBManager.getInstance(getApplicationContext());
        draftCount = (int) dbManager.queryVideoDraftCount(UserPreference.getId(getApplicationContext()));
        loadDrafts();
    }

    void loadDrafts()
    {
        // Paging cursor: 0 for the first page, otherwise the timeMillis of the last loaded draft,
        // which is passed to queryVideoDraft with a page size of 20.
        long start = 0;
        if (!drafts.isEmpty())
        {
            start = drafts.get(drafts.size() - 1).getTimeMillis();
        }
        String userId = UserPreference.getId(getApplicationContext());
        List<VideoDraft> draftList = DBManager.getInstance(getApplicationContext()).queryVideoDraft(userId, start,
                20);
        if (draftList != null && !draftList.isEmpty())
        {
            drafts.addAll(draftList);
        }
        // Also after a reload that found no rows, so the cleared list is shown.
        loadMoreAdapter.notifyDataSetChanged();
        // Example: with draftCount 25, the first page brings 20 rows and 20 < 25 keeps load-more
        // on; the next page brings 5, and 25 >= 25 turns it off.
        if (drafts.size() >= draftCount)
        {
            // 完全查出来
            recyclerViewHelper.onRefreshComplete(false);
        } else
        {
            recyclerViewHelper.onRefreshComplete(true);
        }
        if (drafts.isEmpty())
        {
            tv_no_data.setText("一个视频都木有存过~");
            tv_no_data.setVisibility(View.VISIBLE);
        } else
        {
            tv_no_data.setVisibility(View.GONE);
        }
        // Re-applies every draft's stored state on each load: "uploadvideofail" maps to Failed,
        // "uploadvideoongoing" to Uploading, and an empty or null value clears the state with
        // null. Any other text leaves the adapter's entry as it was.
        for (VideoDraft draft : drafts)
        {
            String uploadingState = draft.getUploadingState();
            if (!TextUtils.isEmpty(uploadingState))
            {
                switch (uploadingState)
                {
                case "uploadvideofail":
                    adapter.put(draft, UploadProgress.State.Failed);
                    break;
                case "uploadvideoongoing":
                    adapter.put(draft, UploadProgress.State.Uploading);
                    break;
                }
            } else
            {
                adapter.put(draft, null);
            }

        }
    }

    private VideoDraftHolder.Listener itemListener = new VideoDraftHolder.Listener()
    {
        @Override
        public void onItemClick(VideoDraft draft, int position)
        {
            // Recorded before the null check so that onActivityResult knows which entry to
            // replace.
            clickedPosition = position;
            if (draft != null)
            {
                PublishVideoAct.callMeWithVideoDraft(VideoDraftAct.this, draft, requestCode);
            }
        }

        @Override
        public void onMenuClick(VideoDraft draft)
        {
            selectedDraft = draft;
            showOptionDialog();
        }
    };
    private boolean changed = false;

    /**
     * Created once on first use and then reused; item 0 of R.array.delete opens the confirm
     * dialog, and other items do nothing.
     */
    void showOptionDialog()
    {
        if (optionDialog == null)
        {
            optionDialog = new OptionListDialog(R.array.delete, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    switch (i)
                    {
                    case 0:
                        // open confirm dialog
                        showDeleteDialog();
                        break;
                    }

                }
            });
        }
        showDialog(optionDialog);
    }

    void showDeleteDialog()
    {
        // Also built once; only the positive button acts, by calling deleteSelectedDraft for the
        // draft stored by onMenuClick.
        if (messageDialog == null)
        {
            messageDialog = new AppMessageDialog.Builder().setTitle(R.string.delete_video_draft_tips)
                    .setPositive(R.string.positive).setCancel(R.string.wrong_action)
                    .setListener(new AppMessageDialog.Listener()
                    {
                        @Override
                        public void onPositiveClick()
                        {
                            deleteSelectedDraft();
                        }
                    }).build();
        }
        showDialog(messageDialog);
    }

    void deleteSelectedDraft()
    {
        // remove compares by equals; if selectedDraft is no longer in the list, nothing else
        // happens, so a second confirm for the same draft deletes nothing.
        boolean hasRemoved = drafts.remove(selectedDraft);
        if (hasRemoved)
        {
            // Deletes the cover image file and then the database row, before refreshing the list
            // and announcing the change on EventBus.
            File f = new File(selectedDraft.getCoverImgPath());
            if (f != null && f.exists())
            {
                f.delete();
            }
            DBManager.getInstance(getApplicationContext()).deleteVideoDraft(selectedDraft);
            loadMoreAdapter.notifyDataSetChanged();
            changed = true;
            EventBus.getDefault().post("action_video_draft_changed");
        }
    }

    int clickedPosition = -1;

    /**
     * EventBus calls this on the main thread for posted strings. The ongoing and fail actions load
     * the next page after the last loaded draft and re-apply states. Success clears the list
     * first, so loading restarts from cursor 0. "actionFinish" closes the screen.
     */
    public void onEventMainThread(String action)
    {
        switch (action)
        {
        case "uploadvideoongoing":
            loadDrafts();
            break;
        case "uploadvideofail":
            loadDrafts();
            break;
        case "uploadvideosuccess":
            drafts.clear();
            loadDrafts();
            break;
        case "actionFinish":
            finish();
            break;
        }
    }

    public void onEventMainThread(UploadProgress progress)
    {
        // Queued only marks the state and refreshes, and Uploading reloads only when the draft is
        // already listed. Success drops the draft's adapter state and Failed marks it. Both reload
        // from the first page, so afterwards at most 20 drafts are loaded.
        switch (progress.mState)
        {
        case Queued:
            adapter.put(progress.mVideoDraft, UploadProgress.State.Queued);
            loadMoreAdapter.notifyDataSetChanged();
            break;
        case Uploading:
            if (drafts.indexOf(progress.mVideoDraft) != -1)
            {
                adapter.put(progress.mVideoDraft, UploadProgress.State.Uploading);
                drafts.clear();
                loadDrafts();
            }
            break;
        case Success:
            adapter.remove(progress.mVideoDraft);
            drafts.clear();
            loadDrafts();
            break;
        case Failed:
            adapter.put(progress.mVideoDraft, UploadProgress.State.Failed);
            drafts.clear();
            loadDrafts();
            break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(tag); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and 102 matches the requestCode field used in
        // onItemClick.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case 102:
                // PublishVideoAct returns a draft under "data", and it replaces the entry at
                // clickedPosition, the position recorded in onItemClick.
                VideoDraft draft = data.getParcelableExtra("data");
                if (clickedPosition != -1)
                {
                    drafts.set(clickedPosition, draft);
                    loadMoreAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        }
    }
}
