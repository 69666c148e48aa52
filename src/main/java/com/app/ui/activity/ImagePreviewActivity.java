/*
 * Shows images full screen in a ViewPager fed by the PreviewParams in the intent, with a bar
 * giving the position and the selected count. A tap on the image hides or shows the bar, and the
 * mark toggles the current image's selection through ImagePagerAdapter. Removing a locked image is
 * refused, and in page type 1 selecting past the maximum is refused. Every exit returns the
 * adapter's current selection: done with RESULT_IMAGES and back with RESULT_OK.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.config.entity.ImageEntity;
import com.app.library.R;
import com.app.ui.adapter.ImagePagerAdapter;
import com.app.ui.adapter.OnImageTapListener;
import com.app.ui.bean.PreviewParams;

/**
 * Full-screen preview (pageType 1: a folder's images, 2: the selected ones). The mark toggles the
 * page's image; done returns the selection with result 201, back returns it with RESULT_OK.
 */
public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener, OnImageTapListener {
    private PreviewParams params;
    private ImagePagerAdapter adapter;
    private ViewPager pager;
    private View barView;
    private TextView titleTv;
    private TextView optionTv;
    private ImageView selectIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        params = (PreviewParams) getIntent().getSerializableExtra(PhotoPickerBaseActivity.KEY_PARAMS);
        // In page type 2 every shown image starts selected, and the selected list is the images
        // list itself.
        if (params.pageType == 2) {
            for (ImageEntity image : params.images) image.isOption = true;
            params.selected = params.images;
        }
        adapter = new ImagePagerAdapter(this, params.pageType, params.images, params.selected);
        adapter.setTapListener(this);
        barView = findViewById(R.id.preview_bar_rl);
        titleTv = (TextView) findViewById(R.id.preview_title_tv);
        optionTv = (TextView) findViewById(R.id.preview_option_tv);
        selectIv = (ImageView) findViewById(R.id.preview_select_iv);
        findViewById(R.id.preview_back_iv).setOnClickListener(this);
        optionTv.setOnClickListener(this);
        selectIv.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.preview_vp);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });
        // setCurrentItem doesn't fire onPageSelected when the index is already current, as with 0,
        // so update is called directly after.
        pager.setCurrentItem(params.index);
        update();
    }

    private void update() {
        int position = pager.getCurrentItem();
        // Positions are one-based: the third of ten reads 3/10, and with no images the title reads
        // 1/0.
        titleTv.setText((position + 1) + "/" + adapter.getCount());
        optionTv.setText("完成(" + adapter.getSelectedCount() + ")");
        // The mark is only refreshed when there is a page to ask about.
        if (adapter.getCount() > 0) {
            selectIv.setImageResource(adapter.isSelected(position) ? R.drawable.image_select_true : R.drawable.image_select_false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview_back_iv) {
            onBackPressed();
        } else if (id == R.id.preview_option_tv) {
            finishWith(PhotoPickerBaseActivity.RESULT_IMAGES);
        } else if (id == R.id.preview_select_iv && adapter.getCount() > 0) {
            int position = pager.getCurrentItem();
            boolean selected = adapter.isSelected(position);
            // Deselecting an image the adapter reports as not deletable stops here with nothing
            // changed.
            if (selected && !adapter.checkDeletable(position)) return;
            // The limit applies only in page type 1; for example, with max 9 and 9 selected, a
            // tenth pick is refused with a toast.
            if (!selected && params.pageType == 1 && adapter.getSelectedCount() >= params.max) {
                Toast.makeText(this, R.string.image_select_max_error, Toast.LENGTH_LONG).show();
                return;
            }
            adapter.toggleSelect(position);
            update();
        }
    }

    @Override
    public void onBackPressed() {
        // Back also returns the selection, so marks changed here aren't lost.
        finishWith(RESULT_OK);
    }

    private void finishWith(int resultCode) {
        Intent data = new Intent();
        // The selection as the adapter holds it after every toggle made on this screen.
        data.putExtra(PhotoPickerBaseActivity.KEY_IMAGES, adapter.getSelectedImages());
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Each tap on the image flips the bar between shown and hidden.
        barView.setVisibility(barView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
