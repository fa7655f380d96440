/*
 * Shows pages of recommended users in a three-column grid, each one pre-checked for following, and
 * follows every checked user in a single request. loadData fetches nine users for the current
 * page, replaces the list with them and advances page; the loading flag stops overlapping fetches.
 * The batch button moves on to the next page until totalPages is reached. After a successful
 * follow, the screen closes if the last page is loaded; otherwise page resets to zero and a reload
 * starts. Checked state lives in users and is kept in step with the adapter through onCheckBox.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.UserRecommendAdapter;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserRecommendAct extends BaseActivity {
    private final String tag=UserRecommendAct.class.getSimpleName();
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.imgbtn_on_key_attention)
    Button attentionButton;
    @Bind(R.id.imgbtn_in_a_batch)
    ImageButton batchButton;
    UserRecommendAdapter adapter;

    public static void callMe(Activity from){
        Intent intent=new Intent(from,UserRecommendAct.class);
        from.startActivity(intent);
    }


    @OnClick(R.id.imgbtn_cancel) void onCancel(){
        finish();
    }

    //批量关注
    @OnClick(R.id.imgbtn_on_key_attention) void onAttention() {
        // Joins the ids of checked users with commas, so checked ids 5 and 9 give "5,9". An empty
        // string means nothing is checked, and a toast replaces the request.
        String idStr="";
        for(int position=0;position<users.size();position++){
            User user=users.get(position);
            if(user.isFollowed()){
                if(TextUtils.isEmpty(idStr)){
                    idStr+=user.getId();
                }else{
                    idStr+=","+user.getId();
                }
            }

        }
        if(TextUtils.isEmpty(idStr)){
            AppUtils.showToast(UserRecommendAct.this,"您还没有选择要关注的人");
        }else {
            followUser(idStr);
        }
    }
    @OnClick(R.id.imgbtn_in_a_batch)
     void onBatch() {
        // page counts the pages already loaded, so once it reaches totalPages there is nothing
        // left to fetch.
        if(page>=totalPages){
            AppUtils.showToast(this,"没有了~");
        }else {
            showLoadingGif(true);
            loadData();
        }
    }
    /**
     * Number of pages loaded so far; it is also the value sent as the page parameter on the next
     * fetch.
     */
    int page=0;
    /**
     * Set when a fetch is queued and cleared in both callbacks; while it is set, loadData does
     * nothing.
     */
    boolean loading=false;
    List<User> users=new ArrayList<>();
    /**
     * Zero until the first response arrives, so tapping batch before then shows the nothing-left
     * toast, since 0 >= 0.
     */
    int totalPages=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recommend);
        ButterKnife.bind(this);

        // The loading gif is hidden again by either fetch callback.
        showLoadingGif(true);
        if(AppUtils.isAfterAPI23()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        GridLayoutManager layoutManager=new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new UserRecommendAdapter(this,users,adapterListener);
        recyclerView.setAdapter(adapter);
        loadData();
    }
    private UserRecommendAdapter.Listener adapterListener=new UserRecommendAdapter.Listener() {
        @Override
        public void onHeadClick(User user) {
            if(user!=null){
                UserHomeAct.callMe(UserRecommendAct.this,user.getId());
            }
        }

        @Override
        public void onCheckBox(User user) {
            if(user!=null){
                // The user passed in must equal an element of users, since an index of -1 would
                // make get throw; its checked state is copied onto the list entry.
                int index=users.indexOf(user);
                User cacheUser=users.get(index);
                cacheUser.setFollowed(user.isFollowed());
            }
        }
    };
    void loadData() {
        if(!loading){
            String url= APPConstant.generateTargetFollowUserPageableUrl;
            BasicListRequest request=new BasicListRequest(Request.Method.GET, url, User.class, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error) {
                    showLoadingGif(false);
                    handleVolleyError(error);
                    loading=false;
                }
            }, new BasicListRequest.ListResponseListener<User>() {
                @Override
                public void onResponse(int status, BasicResponse<User> content) {
                    showLoadingGif(false);
                    if(content!=null){
                        totalPages=content.getTotalPages();
                        List<User> newUsers=content.getContent();
                        if(newUsers!=null){
                            for(int i=0;i<newUsers.size();i++){
                                // Every new user starts checked, so tapping follow without changes
                                // follows the whole batch.
                                newUsers.get(i).setFollowed(true);
                            }
                            // The list is replaced, not appended to, so the grid holds one page at
                            // a time; page only advances when the response has content.
                            users.clear();
                            page++;
                            users.addAll(newUsers);
                            adapter.setUpdateData(newUsers);
                            // With totalPages 3, the third load raises page to 3 and shows the
                            // last-batch toast.
                            if(page==totalPages){
                                AppUtils.showToast(UserRecommendAct.this,"这已经是最后一批了~");
                            }
                        }
                    }
                    loading=false;
                }
            });
            // A size of nine fills three rows of the three-column grid.
            request.addParam("page", String.valueOf(page));
            request.addParam("size", String.valueOf(9));
            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getTypeAndToken(this));
            addToRequestQueue(request,tag+"loadData");
            // The flag is set right after queuing; Volley delivers callbacks later on the main
            // thread, so it is set before either callback can clear it.
            loading=true;
        }
    }
    void followUser(String idStr){
        // Without a logged-in user, the login screen opens and no follow request is sent.
        if(!UserPreference.hasUserWithLogin(this)){
            LoginAct.callMe(this);
        }else{
            showLoadingGif(true);
            BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.batchFollowingsUrl, null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handleVolleyError(error);
                            showLoadingGif(false);
                        }
                    }, new BasicRequest.ResponseListener() {
                @Override public void onResponse(int status, Object content) {
                    // Posts a plain string event on the default EventBus so other subscribers
                    // learn that follows changed.
                    EventBus.getDefault().post("action_follow_changed");
                    // If every page is loaded, the screen closes. Otherwise page resets to zero
                    // and the next page 0 load hides the gif when it finishes.
                    if(page>=totalPages){
                        showLoadingGif(false);
                        AppUtils.showToast(UserRecommendAct.this,"关注成功~");
                        finish();
                    }else {
                        page=0;
                        loadData();
                    }
                }
            }
            );
            request.addParam("idStr",idStr);
            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getTypeAndToken(this));
            addToRequestQueue(request,tag+"followUser");
            LogUtil.d(tag,"followUser");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the screen closes only through cancel or after a follow on
        // the last page.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
