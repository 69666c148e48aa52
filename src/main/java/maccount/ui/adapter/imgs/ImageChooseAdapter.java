/*
 * Backs a RecyclerView grid of chosen images that ends with an "add" tile while fewer than max
 * images are shown, and tracks each path's upload state. The caller passes new picks to
 * setImagesChoose, uploads the paths then returned by getImagesUpload, and reports each result
 * through setUploadImg. isUploading() tells whether any upload is still running and joins the
 * uploaded URLs, which are then read through getUrls. setDeleteImages takes the set of images to
 * keep and records what was removed. setImgsInit loads server URLs as already uploaded.
 */
package maccount.ui.adapter.imgs;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.config.entity.ImageEntity;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import maccount.R;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.LogUtil;

//图片选择 时 展示的
public class ImageChooseAdapter extends AbstractRecyclerAdapter<ImageEntity, ImageChooseAdapter.ImageHolder> {

    /**
     * Upload flag per path: 1 while uploading, -1 after a failed upload, and no entry (read as 0)
     * when nothing has been tried.
     */
    private HashMap<String, Integer> images = new HashMap<>();
    /**
     * Uploaded results keyed by local path; for images loaded by setImgsInit, the key is the
     * server URL itself.
     */
    private HashMap<String, AttaRes> imagesSucceed = new HashMap<>();
    private List<String> imagesDelete = new ArrayList<>();
    private List<String> imagesUpload = new ArrayList<>();
    /**
     * Filled only as a side effect of isUploading().
     */
    private String urls;

    private Context context;
    private RecyclerView imagesRv;
    private int max;

    /**
     * Count of real images, not counting the add tile; setImgs uses it to decide whether to append
     * the tile.
     */
    private int imageSize;

    /**
     * The list keeps one trailing entry with an empty imagePathSource as the add tile while
     * imageSize < max. Every list method below relies on this.
     */
    public ImageChooseAdapter(RecyclerView imagesRv, Context context, int max) {
        super();
        this.context = context;
        this.imagesRv = imagesRv;
        this.max = max;

        imagesRv.addItemDecoration(new ImageDecoration());
        //自动添加加号
        if (max <= 0) return;
        setImgs(new ArrayList<>(), false);
    }


    //设置全局按钮的显示
    public void setSuspensionView(View view) {
        //2以内
        int size = list.size();
        // The size includes the add tile, so a size under 2 means no image yet: a list holding
        // only the tile shows the outside view and hides the grid.
        view.setVisibility(size >= 2 ? View.GONE : View.VISIBLE);
        imagesRv.setVisibility(size < 2 ? View.INVISIBLE : View.VISIBLE);
    }

    public int getMax() {
        return max;
    }

    public int getImageCount() {
        int size = list.size();
        // Returns the number of free slots. With max 3: [a, b, tile] gives 1, [a, b, c] gives 0,
        // and [a, tile] gives 3 - 1 = 2.
        if(max==size){
            return TextUtils.isEmpty(list.get(size-1).imagePathSource)?1:0;
        }
        return max - (size-1);
    }


    //服务端返回初始化
    public void setImgsInit(String[] imgs) {
        if (imgs == null) return;
        images.clear();
        imagesSucceed.clear();
        List<ImageEntity> datas = new ArrayList<>();
        int size = imgs.length;
        for (int i = 0; i < size; i++) {
            String url = imgs[i];
            if (TextUtils.isEmpty(url)) continue;
            //成功
            if (datas.size() >= 9) break;
            LogUtil.log(i + "_ImageChooseAdapter=>url=\n" + url);
            AttaRes attaRes = new AttaRes();
            attaRes.attaFileUrl = url;
            imagesSucceed.put(url, attaRes);

            ImageEntity imageEntity = new ImageEntity();
            imageEntity.imagePathSource = url;
            datas.add(imageEntity);
        }
        // Set before setImgs, because setImgs reads it to decide about the add tile.
        imageSize = datas.size();
        setImgs(datas, false);
    }

    //回调图片上传回调
    public void setUploadImg(String url, AttaRes attaRes) {
        images.remove(url);
        if (attaRes != null) {
            imagesSucceed.put(url, attaRes);
        } else {
            // A failed path is marked -1, so its spinner stops and a later setImagesChoose queues
            // it again.
            images.put(url, -1);
        }
        notifyDataSetChanged();
    }


    //引用图片上传文件，方便添加
    public ArrayList<ImageEntity> getImages() {
        ArrayList<ImageEntity> list = new ArrayList<>();
        list.addAll(this.list);
        int size = list.size();
        if (size > 0) {
            // Drops the trailing add tile so only real images are returned.
            if (TextUtils.isEmpty(list.get(size - 1).imagePathSource)) {
                list.remove(size - 1);
            }
        }
        return list;
    }

    //新增 上传
    public ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList();
        for (int i = 0; i < this.list.size(); i++) {
            String path = this.list.get(i).imagePathSource;
            if (TextUtils.isEmpty(path)) continue;
            paths.add(path);
        }
        return paths;
    }


    public List<String> getImagesDelete() {
        return imagesDelete;
    }

    //判断是否在上传
    public boolean isUploading(String url) {
        Integer flag = images.get(url);
        flag = flag == null ? 0 : flag;
        if (flag == 1) return true;
        return false;
    }

    //获得更新文件
    public List<String> getImagesUpload() {
        return imagesUpload;
    }


    //图片列表添加选择项，只能上传文件 图片url
    public void setImagesChoose(List<ImageEntity> imgs) {
        if (imgs == null) imgs = new ArrayList<>();
        int insertSize = imgs.size();
        if (insertSize == 0) return;

        imageSize += insertSize;
        // Replaced on each call, so it holds only the paths queued by this batch.
        imagesUpload = new ArrayList<>();

        for (int i = 0; i < insertSize; i++) {
            String imgPath = imgs.get(i).imagePathSource;
            // Paths already uploaded are neither queued nor taken off the delete list.
            if (imagesSucceed.containsKey(imgPath)) continue;
            Integer flag = images.get(imgPath);
            flag = flag == null ? 0 : flag;
            // Paths that are new (0) or failed (-1) are queued and marked 1; a path already
            // uploading is not queued twice.
            switch (flag) {
                case -1:
                case 0:
                    imagesUpload.add(imgPath);
                    images.put(imgPath, 1);
                    break;
            }
            imagesDelete.remove(imgPath);
        }
        setImgs(imgs, true);
    }

    // 操作  添加 或者 设置列表的图片，direct 为 true 时追加
    private void setImgs(List<ImageEntity> imgs, boolean direct) {
        int size = list.size();
        // 删除末尾的加号Item
        if (size > 0) {
            // The old tile is removed first so the list never ends with two tiles.
            if (TextUtils.isEmpty(list.get(size - 1).imagePathSource)) list.remove(size - 1);
        }

        if (imageSize < max) {
            // The tile is added to the caller's list itself before it is handed on.
            imgs.add(new ImageEntity());
        }
        if (direct)
            addData(imgs);
        else
            setData(imgs);
    }

    //传入显示图片 通知删除图片
    public void setDeleteImages(List<ImageEntity> imgs) {
        if (imgs == null) imgs = new ArrayList<>();
        int size = imgs.size();
        // Only a change in count is acted on; a list of the same size is ignored.
        if (imageSize == size) return;
        imageSize = size;
        // With nothing kept, every tracked path is reported deleted, the flags are reset and only
        // the add tile is shown.
        if (size == 0) {
            setImagesDelete();
            images = new HashMap<>();
            imgs.add(new ImageEntity());
            setData(imgs);
            return;
        }

        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            paths.add(imgs.get(i).imagePathSource);
        }

        // Replaced, so it reports only the removals found by this call.
        imagesDelete = new ArrayList();

        size = list.size();
        // Any current image whose path is not in the kept set loses its upload state and is
        // reported deleted; the add tile is no image.
        for (int i = 0; i < size; i++) {
            String imgPath = list.get(i).imagePathSource;
            if (TextUtils.isEmpty(imgPath) || paths.contains(imgPath)) continue;
            images.remove(imgPath);
            imagesUpload.remove(imgPath);
            imagesDelete.add(imgPath);
        }
        setImgs(imgs, false);
    }

    //传入空时判断
    private void setImagesDelete() {
        imagesDelete = new ArrayList();
        // Only paths that have an entry in the flag map are reported.
        if (images.size() == 0) return;
        Iterator<Map.Entry<String, Integer>> entries = images.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Integer> entry = entries.next();
            String key = entry.getKey();
            imagesDelete.add(key);
        }
    }


    //判断是否还有正在上传的图片，并拼接已上传的url
    public boolean isUploading() {
        String url = "";
        boolean flag = false;
        int size = list.size();
        // Walks the list in order. For [a uploaded as A, b uploading, tile], urls becomes "A" and
        // the method returns true.
        for (int i = 0; i < size; i++) {
            String imagePath = list.get(i).imagePathSource;
            if (TextUtils.isEmpty(imagePath)) continue;
            AttaRes attaRes = imagesSucceed.get(imagePath);
            if (attaRes != null) {
                if (TextUtils.isEmpty(url)) {
                    url = attaRes.attaFileUrl;
                } else {
                    url += ("," + attaRes.attaFileUrl);
                }
            }
            Integer flagImage = images.get(imagePath);
            if (flagImage != null && flagImage == 1) flag = true;
        }
        this.urls = url;
        return flag;
    }

    public String getUrls() {
        return urls;
    }


    @Override
    protected ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maccount_item_image_choose, parent, false);
        return new ImageHolder(itemView);
    }

    @Override
    protected void onCreateData(ImageHolder holder, int position) {
        ImageEntity entity = list.get(position);
        ImageView imageView = holder.imageView.getImageView();

        String imagePath = entity.imagePathSource;
        // 增加更多按钮
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageResource(R.drawable.default_image_add);
            return;
        } else {
            ImageLoader.loadImage(context, imagePath, R.drawable.default_image, imageView);
        }

        Integer flag = images.get(imagePath);
        flag = flag == null ? 0 : flag;

        if (flag == 1) {
            holder.imageView.startLoading();
        }
        if (flag == -1) {
            holder.imageView.stopLoading();
        }
        // An uploaded path always ends with the spinner stopped, whatever its flag says.
        if (imagesSucceed.containsKey(imagePath)) {
            holder.imageView.stopLoading();
        }

    }

    class ImageHolder extends BaseHolder {
        private ImageLoadingView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageLoadingView) findViewById(R.id.image_iv);
        }
    }


    public class ImageDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Pixel gaps around each cell: 5 left and right, 10 on top.
            outRect.set(5, 10, 5, 0);
        }
    }
}
