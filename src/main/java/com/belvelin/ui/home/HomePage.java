package com.belvelin.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelin.R;
import com.belvelin.ui.activity.MPharMatchsOutsideMainActivity;

import modulebase.net.res.user.Doc;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;

/**
 * Home page showing the user's hospital, name and avatar, with an entry to the review list.
 */
public class HomePage extends MBaseViewPage implements View.OnClickListener {

    /**
     * 医院名称
     */
    private TextView hosNameTv;

    /**
     * 头像
     */
    private ImageView avatarIv;

    /**
     * 姓名
     */
    private TextView pharNameTv;

    private Doc doc;

    public HomePage(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mphar_page_home);
        // Views must be looked up before bindDoc writes to them.
        initViews();
        bindDoc();
    }

    private void initViews() {
        hosNameTv = (TextView) findViewById(R.id.home_hos_name_tv);
        avatarIv = (ImageView) findViewById(R.id.home_phar_avatar_iv);
        pharNameTv = (TextView) findViewById(R.id.home_phar_name_tv);
        findViewById(R.id.home_phar_matchs_outside_tv).setOnClickListener(this);
    }

    private void bindDoc() {
        // With no user, nothing is bound and the views keep their layout defaults.
        doc = application.getDoc();
        if (doc == null)
            return;
        hosNameTv.setText(doc.hosName);
        pharNameTv.setText(doc.docName);
        // The default avatar passed here is chosen by the user's gender.
        ImageLoader.loadImage(context, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), avatarIv);//配图
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_phar_matchs_outside_tv) {
            ActivityJumper.startActivity(MPharMatchsOutsideMainActivity.class);
        }
    }
}
