/*
 * The contract of the profile model. The fire_ methods make the blocking server calls and return
 * the answer's text; the async tasks run them off the main thread and then call callapi to load
 * the profile again. Parsing turns that text into a Players, which the model draws, and the edit
 * and upload calls change it on the server.
 */
package com.alrovel.classfit.Interface;

import android.graphics.Bitmap;

import com.alrovel.classfit.Fragments.fragKotlin.Org_profileFragment;
import com.alrovel.classfit.bean.Instructor;
import com.alrovel.classfit.bean.Players;
import com.alrovel.classfit.databinding.EditProfileFormBinding;
import com.alrovel.classfit.databinding.FragmentOrgProfileBinding;

import java.util.ArrayList;

/** The organisation profile screen: loading, drawing and editing the org's details. */
public interface Org_profile_interface {
    void callapi();
    void handleui(Players play);
    void handleimage(int type, String url);
    void handle_livedata(Org_profileFragment fragment, FragmentOrgProfileBinding binding);
    void showloading(boolean show);
    Players parsedata(String result);
    void edit_profile(Players play, EditProfileFormBinding binding);
    void open_social(String url);
    void open_edit_profile();
    void open_instructor(ArrayList<Instructor> list);
    void show_des();
    String fire_other_org();
    /**
     * The image arrives already in base64; Upload_image_api passes its type through unchanged, and
     * the type picks profile image or cover.
     */
    String fire_uploadimage(String bitmap, String imagename, int type);
    String fire_edit_profile(String busname, String busaddress, String email, String phone, String website,
                             String facebook, String insta, String twitter, String bio);
    void clickedit(Players play, EditProfileFormBinding binding);
    void upload_cover(Bitmap bitmap);
    void upload_profile_image(Bitmap bitmap);
    void check_brandedstatus();
    String fire_check_brandedstatus();
    void handle_navdrawer();
}
