/*
 * Saves a logged-in user's data from a UserDataBean into SharedPreferences and then, if asked,
 * opens the next screen. Flags, token, phone, id, like_pid and a JSON copy of the p_list entries
 * are stored first, and the token is passed under Authorization to BRLoginPresenter.whiteToken.
 * Navigation then depends on is_stu and is_select. is_stu 1 goes home. For is_stu 2, is_select 1
 * opens the interest picker and is_select 2 goes home. Any other value stays on the current
 * screen.
 */
package io.dcloud.borui.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.borui.activity.brlogin.BRInterestedActivity;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.base.Constants;
import io.dcloud.borui.bean.UserDataBean;
import io.dcloud.borui.bean.my.BRUserInfoBean;
import io.dcloud.borui.presenter.login.BRLoginPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoUtill {

    public static void userInfoGet(Activity activity, UserDataBean data) {
        // Saves the data and then navigates.
        userInfoGet(activity, data,true);
    }

        public static void userInfoGet(Activity activity, UserDataBean data, boolean needJump) {
        // A null bean does nothing: nothing is saved and there is no navigation.
        if (data != null) {
            int is_stu = data.getIs_stu();
            int is_select = data.getIs_select();//0 1 2
            int is_help = data.getIs_help();//0 1 2
            SharedPreferencesUtil.getInstance(activity).putSP("is_help",is_help);
            SharedPreferencesUtil.getInstance(activity).putSP("is_select",is_select);
            String likePid = data.getLike_pid();

            String token = data.getToken();
            UserDataBean.UserBean user = data.getUser();
            String stu_phone = user.getStu_phone();
            int stu_id = user.getStu_id();
            int fagliv = data.getFagliv();
            // yinsi is always set to 1 on this path, and fagliv is stored as text under
            // Constants.SHOWdirect.
            SharedPreferencesUtil.getInstance(activity).putSP("yinsi", 1);
            SharedPreferencesUtil.getInstance(activity).putSP(Constants.SHOWdirect, fagliv + "");
            // An empty token keeps the one saved earlier, so the Authorization value below falls
            // back to the stored token.
            if (!TextUtils.isEmpty(token)) {
                SharedPreferencesUtil.getInstance(activity).putSP("token", token);
            } else {
                token = SharedPreferencesUtil.getInstance(activity).getSP("token");
            }
            Map<String,Object> maps = new HashMap<>();
            maps.put("Authorization",token);
            BRLoginPresenter presenter =  new BRLoginPresenter();
            presenter.whiteToken(maps);
            SharedPreferencesUtil.getInstance(activity).putSP("phone", stu_phone);
            SharedPreferencesUtil.getInstance(activity).putSP("stu_id", stu_id + "");
            // String concatenation turns a null like_pid into the text "null".
            SharedPreferencesUtil.getInstance(activity).putSP("inte_pid", likePid + "");

            List<UserDataBean.PListBean> pListBeanList = data.getP_list();

            List<BRUserInfoBean.DataBean.PListBean> pListsBeanList = new ArrayList<>();
            // Copies each entry's id and name into the BRUserInfoBean form with num reset to 0; a
            // null or empty list yields an empty list, stored as [].
            if (pListBeanList != null && pListBeanList.size() > 0) {
                for (int i = 0; i < pListBeanList.size(); i++) {
                    BRUserInfoBean.DataBean.PListBean pListsBean = new BRUserInfoBean.DataBean.PListBean();
                    UserDataBean.PListBean pListBean = pListBeanList.get(i);
                    pListsBean.setId(pListBean.getId());
                    pListsBean.setName(pListBean.getName());
                    pListsBean.setNum(0);
                    pListsBeanList.add(pListsBean);
                }
            }

            Gson gson = new Gson();
            String listToString = gson.toJson(pListsBeanList);
            // Stored as a JSON array string, so readers must parse it back with Gson.
            SharedPreferencesUtil.getInstance(activity).putSP("like_list", listToString);

            if (pListsBeanList.size() > 0) {
                // The last entry's id becomes Constants.trialPid; with no entries, the earlier
                // value stays.
                BRUserInfoBean.DataBean.PListBean pListBean = pListsBeanList.get(pListsBeanList.size() - 1);
                SharedPreferencesUtil.getInstance(activity).putSP(Constants.trialPid, pListBean.getId() + "");
            }

            Log.i("UserInfoUtill:"+activity.getLocalClassName(),System.currentTimeMillis()+"");
            // Saved before the needJump check, so a save-only call still records is_stu.
            SharedPreferencesUtil.getInstance(activity).putSP("is_stu", is_stu + "");
            if (!needJump) {
                return;
            }
            if (is_stu == 1) {
                Intent homeIntent = new Intent(activity, HomeActivity.class);
                activity.startActivity(homeIntent);
                // Finishing removes the current screen, so Back does not return to it.
                activity.finish();
            } else if (is_stu == 2) {
                if (is_select == 1) {//需选择兴趣板块
                    Intent interestIntent = new Intent(activity, BRInterestedActivity.class);
                    // The current screen stays open under the interest screen, which receives type
                    // 1 as an extra.
                    interestIntent.putExtra("type", 1);
                    activity.startActivity(interestIntent);
                } else if (is_select == 2) {//无需选择兴趣板块
                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(homeIntent);
                    activity.finish();
                }
            }
        }


    }
}
