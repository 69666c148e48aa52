/*
 * Shows image URLs as thumbnails and, when one is tapped, opens a preview of all of them starting
 * at the tapped image. The ImageSelectManager is created once with the activity and reused for
 * every preview.
 */
package mivolia.ui.adapter.prescribe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.ArrayList;

import mivolia.R;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.photo.ImageSelectManager;

/**
 * 中药配方(图片)
 */
public class ApplyDrugsChineseAdapter extends AbstractRecyclerAdapter<String, ApplyDrugsChineseAdapter.ApplyDrugsChineseHolder> {

    private Activity activity;
    private ImageSelectManager imageSelectManager;

    public ApplyDrugsChineseAdapter(Activity activity) {
        this.activity = activity;
        imageSelectManager = new ImageSelectManager(activity);
    }

    @Override
    protected ApplyDrugsChineseHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_look_application, null);
        return new ApplyDrugsChineseHolder(view);
    }

    @Override
    protected void onCreateData(ApplyDrugsChineseHolder holder, int position) {
        String url = list.get(position);

        // The default image drawable comes from the mpat module's resources and is passed to the
        // loader with the URL and the target view.
        ImageLoader.loadImage(activity, url, mpat.R.drawable.default_image, holder.imageIv);

        // Each bind attaches a new listener that holds this row's position.
        holder.imageIv.setOnClickListener(new ImageClickListener(position));
    }

    /**
     * Keeps the position fixed at bind time, because onClick receives only the view.
     */
    public class ImageClickListener implements View.OnClickListener {
        private int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The cast needs the backing list to be an ArrayList at runtime; any other List type
            // throws ClassCastException here.
            imageSelectManager.previewPhotos((ArrayList<String>) list, position);
        }
    }

    class ApplyDrugsChineseHolder extends BaseHolder {

        private ImageView imageIv;

        public ApplyDrugsChineseHolder(View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.record_item_iv);
        }
    }
}
