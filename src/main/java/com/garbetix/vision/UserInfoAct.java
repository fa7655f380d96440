/*
 * Shows another user's profile read-only. callMe sends the signed-in user to the edit screen and
 * anyone else to this activity, passing the user as a parcelable "data" extra. onCreate fills the
 * bound views from that extra. Page and time tracking go to the analytics agent as the activity
 * resumes and pauses.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.UserPreference;
import com.umeng.analytics.MobclickAgent;

public class UserInfoAct extends BaseActivity {
    private final String tag=UserInfoAct.class.getSimpleName();
    @Bind(R.id.iv_head)ImageView headImage;
    @Bind(R.id.et_name)EditText nameEdit;
    @Bind(R.id.tv_gender)TextView genderText;
    @Bind(R.id.tv_city)TextView cityText;
    public static void callMe(Activity from,User user){
        String id=UserPreference.getId(from);
        // A profile is treated as the viewer's own only when a non-empty stored id equals the
        // target user's id, so with no stored id every profile opens read-only.
        boolean me= !TextUtils.isEmpty(id)&&id.equals(user.getId());
        if(me){
            EditUserInfoAct.callMe(from,user);
        }else{
            Intent intent=new Intent(from,UserInfoAct.class);
            intent.putExtra("data",user);
            from.startActivity(intent);
        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        User user=intent.getParcelableExtra("data");
        // Without the extra, every view keeps its layout default.
        if(user!=null){
            AsyncImage.loadHead(getApplicationContext(),user.getImageHref(),headImage);
            nameEdit.setText(user.getName());
            // The name sits in an EditText, so it is disabled to keep the view read-only.
            nameEdit.setEnabled(false);
            // Any sex value other than 1 shows as female.
            if(user.getSex()==1){
                genderText.setText(R.string.male);
            }else{
                genderText.setText(R.string.female);
            }
            String province=user.getProvince();
            String city=user.getCity();
            // If province is empty, city is shown as it is. If city is empty or equals province,
            // province alone is shown. Otherwise both are joined, so province "A" and city "B"
            // give "A-B".
            if(TextUtils.isEmpty(province)){
            }else if(TextUtils.isEmpty(city)||province.equals(city)){
                city=province;
            }else{
                city=province+"-"+city;
            }
            cityText.setText(city);

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }
}
