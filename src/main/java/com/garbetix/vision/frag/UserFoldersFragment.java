/*
 * Shows a user's video folders in a two-column grid with pull-to-refresh and paged load-more, plus
 * a favourites tile on the signed-in user's own page. onViewCreated builds the adapter chain and
 * restores saved state. onLazyLoad, setUserId and the refresh and load-more listeners call
 * loadData, whose reply handlers fill the shared folders list, advance pageIndex and clear
 * loadingData. loadCollect fetches one favourite as the cover along with the total count. EventBus
 * string events mark the list or the favourites stale for the signed-in user's page, and the next
 * lazy load refetches them.
 */
package com.garbetix.vision.frag;

import alex.liyzay.library.dialog.OptionListDialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.adapter.IUser;
import com.garbetix.vision.adapter.UserFolderHolder;
import com.garbetix.vision.adapter.UserFoldersAdapter;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoFolder;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.util.VideoItemDecoration;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserFoldersFragment extends BaseFragment implements IQuickReturn,IUser{
    /**
     * Prefix for request-queue tags and log lines.
     */
    final private String tag = "UserFoldersFragment";
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    SwipeRefreshHelper swipeRefreshHelper;

    /**
     * Shared list backing the adapter. Reply handlers change it in place, so it must not be
     * replaced with a new object after the adapter is built.
     */
    ArrayList<VideoFolder> folders = new ArrayList<>();
    UserFoldersAdapter adapter = null;
    /**
     * Wraps adapter and is what the RecyclerView displays, so change notifications are sent to
     * this wrapper.
     */
    LoadMoreAdapter loadMoreAdapter = null;
    private RecyclerView.OnScrollListener scrollListener = null;

    String userId;
    /**
     * Folder picked from a cell menu; deleteFolder and the delete success handler read it later.
     */
    VideoFolder folder;
    Video collectVideo;
    int collectCount = 0;
    /**
     * Next page to request. It is reset to 0 on refresh and advanced by one for each non-empty
     * page.
     */
    int pageIndex;
    private boolean swipeEnabled = true;
    /**
     * Both start true so the first lazy load fetches. onEvent sets them again, and the reply
     * handlers clear them.
     */
    boolean refreshNeeded = true,collectRefreshNeeded = true;
    /**
     * Guard against overlapping requests: each is set when its request is queued and cleared in
     * that request's handlers.
     */
    boolean loadingData = false,loadingCollect = false;
    /**
     * Bundle keys are prefixed with the class's simple name so they do not collide with other
     * entries in the same bundle.
     */
    final private String listKey = UserFoldersFragment.class.getSimpleName()+"list";
    final private String pageIndexKey = UserFoldersFragment.class.getSimpleName()+"pageIndex";
    final private String userIdKey = UserFoldersFragment.class.getSimpleName()+"userId";
    final private String collectVideoKey = UserFoldersFragment.class.getSimpleName()+"collectVideo";
    final private String collectCountKey = UserFoldersFragment.class.getSimpleName()+"mCollectCount";

    private AppMessageDialog deleteDialog;
    private OptionListDialog optionDialog;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The folders, pageIndex, userId, and the cover video with its count are saved so that
        // onViewCreated can restore the grid.
        outState.putParcelableArrayList(listKey, folders);
        outState.putInt(pageIndexKey,pageIndex);
        outState.putString(userIdKey,userId);
        outState.putParcelable(collectVideoKey,collectVideo);
        outState.putInt(collectCountKey,collectCount);
    }

    @Override
    public int getLayoutId() {
        return R.layout.swipe_refresh_recycler_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the externally supplied scroll listener so it does not stay attached to this
        // view's RecyclerView.
        if(scrollListener!=null){
            recyclerView.removeOnScrollListener(scrollListener);
        }

    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener){
        scrollListener = listener;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts the whole fragment life, not just the view's, so events that arrive
        // while the view is gone still set the stale flags.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void quickReturn() {
        if(recyclerView!=null){
            recyclerView.scrollToPosition(0);
        }

    }

    /**
     * EventBus delivers posted strings here. Flags change only when the shown userId matches the
     * stored signed-in id; the reload itself waits for the next onLazyLoad.
     */
    public void onEvent(String action){
        if(!TextUtils.isEmpty(action)){
            String userId = UserPreference.getId(getContext());
            if(!TextUtils.isEmpty(this.userId)&&this.userId.equals(userId)){
                switch (action){
                    case "action_video_changed":
                        refreshNeeded = true;
                        break;
                    case "action_collect_changed":
                        collectRefreshNeeded = true;
                        break;
                }
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        adapter = new UserFoldersAdapter(getContext(),folders,folderListener);
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        // Two columns. VideoItemDecoration gets the same span count so its spacing matches the
        // grid.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        int padding = getResources().getDimensionPixelSize(R.dimen.video_item_padding);
        VideoItemDecoration decoration = new VideoItemDecoration(padding,2);
        recyclerView.addItemDecoration(decoration);
        // A listener set through setOnScrollListener after this point is not attached until the
        // view is created again.
        if(scrollListener!=null) recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Applies a setSwipeEnable call that came before the view existed.
        swipeRefreshLayout.setEnabled(swipeEnabled);
        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);
        swipeRefreshHelper.setOnRefreshListener(new UserFoldersFragment$1(this));
        swipeRefreshHelper.setLoadMoreListener(new UserFoldersFragment$2(this));

        // When a key is absent, pageIndex defaults to 0 and collectCount keeps its current value.
        if(savedInstanceState!=null){
            pageIndex = savedInstanceState.getInt(pageIndexKey,0);
            userId = savedInstanceState.getString(userIdKey);
            collectVideo = savedInstanceState.getParcelable(collectVideoKey);
            collectCount = savedInstanceState.getInt(collectCountKey,collectCount);

            List<VideoFolder> folders = savedInstanceState.getParcelableArrayList(listKey);
            // An empty or missing saved list leaves the current folders untouched.
            if(folders!=null&&!folders.isEmpty()){
                this.folders.clear();
                this.folders.addAll(folders);
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
        // Runs after userId may have been restored, so the admin check sees the restored id.
        refreshAdminState();

        // The favourites tile is set only on the signed-in user's own page, using the restored
        // cover and count.
        if(adapter.isAdmin()&&collectVideo!=null) adapter.setCollect(collectVideo,collectCount);
    }

    @Override
    public void onLazyLoad() {
        // Fetches when nothing is shown yet or an event marked the list stale. The loading
        // animation is posted to the layout's queue rather than shown directly.
        if(folders.isEmpty()||refreshNeeded){
            swipeRefreshLayout.post(new UserFoldersFragment$3(this));
            loadData(true);
        }
        // Favourites load when the signed-in user's page has no cover yet or a favourites event
        // arrived. loadCollect itself also requires a stored user.
        if((collectVideo==null&&adapter.isAdmin())||collectRefreshNeeded){
            loadCollect();
        }

    }
    /**
     * Built when the instance is created, so it already exists when onViewCreated passes it to the
     * adapter.
     */
    private  final  UserFolderHolder.FolderListener folderListener = new UserFoldersFragment$4(this);

    void showOptionDialog(){
        // Both dialogs are built once and reused. Their paths read fragment.folder at click time,
        // so a reused dialog still acts on the latest pick.
        if(optionDialog==null){
            optionDialog = new OptionListDialog(R.array.delete, new UserFoldersFragment$5(this));
        }
        ((BaseActivity)getActivity()).showDialog(optionDialog);
    }
    void showDeleteDialog(){
        if(deleteDialog==null){
            deleteDialog = new AppMessageDialog.Builder()
                    .setTitle(R.string.delete_folder_tips)
                    .setPositive(R.string.positive)
                    .setCancel(R.string.wrong_action)
                    .setListener(new UserFoldersFragment$6(this)).build();
        }
        ((BaseActivity)getActivity()).showDialog(deleteDialog);
    }

    public void setSwipeEnable(boolean enabled){
        swipeEnabled = enabled;
        if(swipeRefreshLayout!=null) swipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    public void setUserId(String userId) {
        // A call with the same user does nothing. On a change, the list is cleared and refetched
        // from page 0 when canLoad allows. userId must not be null, or equals throws.
        if(!userId.equals(this.userId)) {
            this.userId = userId;
            refreshAdminState();
            folders.clear();
            if (canLoad()) loadData(true);
        }
    }

    @Override
    public void clearUser() {
        // Resets to the signed-out state: the user, the cover and the list are cleared, and admin
        // mode is turned off before redrawing.
        userId = null;
        collectVideo = null;
        folders.clear();
        adapter.setAdmin(false);
        loadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Turns on the adapter's admin mode when userId equals the stored signed-in id. It is skipped
     * before the adapter exists, which is why onViewCreated calls it again.
     */
    private void refreshAdminState(){
        if(adapter!=null) {
            String id = UserPreference.getId(getContext());
            if(!TextUtils.isEmpty(id)&& id.equals(userId)){
                adapter.setAdmin(true);
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    }

    final void loadData(boolean refresh){
        // Ignored while a request is in flight, so a load-more during a refresh is dropped rather
        // than queued.
        if(!loadingData){
            if (refresh){
                pageIndex = 0;
            }
            String url;
            // Without a userId, the default boards list is fetched and no user filter is sent.
            if(TextUtils.isEmpty(userId)){
                url = APPConstant.defaultBoardsUrl;
            }else{
                url = APPConstant.boardsUrl;
            }
            BasicListRequest<VideoFolder> request = new BasicListRequest<>(Request.Method.GET,url,VideoFolder.class,new UserFoldersFragment$7(this), new UserFoldersFragment$8(this));
            if(!TextUtils.isEmpty(userId)) request.addParam("user.id",userId);
            // Pages hold 20 items. For example, after two non-empty pages pageIndex is 2, so a
            // load-more sends page=2 and size=20.
            request.addParam("page", String.valueOf(pageIndex));
            request.addParam("size",String.valueOf(20));
            ((BaseActivity)getActivity()).addToRequestQueue(request,tag+"loadData");
            // Set after queueing; the error and response handlers built above clear it.
            loadingData = true;
            LogUtil.d(tag,"loadData");
        }
    }
    private void loadCollect(){
        // A stored user is needed because the request carries that user's token. With size 1, the
        // reply holds just the first favourite plus the total count.
        if(UserPreference.hasUser(getContext())&&!loadingCollect){
            BasicListRequest<Video> request = new BasicListRequest<>(Request.Method.GET, APPConstant.favoritesUrl,Video.class,new UserFoldersFragment$9(this), new UserFoldersFragment$10(this));
            request.addParam("page", String.valueOf(0));
            request.addParam("size",String.valueOf(1));
            request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            addRequest(request,tag+"loadCollect");
            loadingCollect = true;
            LogUtil.d(tag,"loadCollect");
        }

    }
    void deleteFolder(){
        // The target id comes from folder, which onMenuClick sets. The list entry is removed only
        // in the success handler, after the server replies.
        String url = APPConstant.boardsUrl+"/"+folder.getId();
        BasicRequest request = new BasicRequest(Request.Method.DELETE, url, null, new UserFoldersFragment$11(this), new UserFoldersFragment$12(this));
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(request,tag+"deleteFolder");
        ((BaseActivity)getActivity()).showLoadingGif(true);
        LogUtil.d(tag,"deleteFolder");
    }
}
