/*
 * Robolectric tests of the photo picker through IncidentActivity, which reads PickerParams under
 * KEY_PARAMS and answers RESULT_IMAGES with a list of ImageEntity. The camera is played by the
 * test: it reads the path the picker saved in PhotoPathPrefs, writes bytes there, then hands a
 * result to the camera Intent. The gallery is Media, a ContentProvider set up under
 * MediaStore.AUTHORITY, whose rows come from the static list `paths` of real files in the cache
 * directory. setUp empties FileProvider's static cache so each test resolves its own directory.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.app.config.entity.ImageEntity;
import com.app.library.R;
import com.app.photo.PhotoPathPrefs;
import com.app.ui.bean.PickerParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** The device's media store: three images in two directories. */
    public static class Media extends ContentProvider {
        /**
         * Static, so it outlives a test; the folder test clears it before adding files.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row puts the path first and the file name second, so the caller's projection
            // must list two columns in that order. With args null every path is returned;
            // otherwise only the path equal to args[0], e.g. one row for ".../a/2.jpg".
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                if (args == null || args[0].equals(path)) cursor.addRow(new Object[]{path, new File(path).getName()});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** FileProvider keeps the first test's cache directory in a static map; each test has its own. */
    @Before
    public void setUp() throws Exception {
        // The private field name must match the support library's; if it differs, getDeclaredField
        // throws NoSuchFieldException and every test fails in setUp.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes 3 bytes to cacheDir/dir/name, creating the directory if needed; that directory's name
     * is what the picker later shows as a folder.
     */
    private static String image(String dir, String name) throws Exception {
        File file = new File(new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), dir), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    private static ActivityController<IncidentActivity> open(PickerParams params) {
        Intent intent = new Intent().putExtra(PhotoPickerBaseActivity.KEY_PARAMS, params);
        return Robolectric.buildActivity(IncidentActivity.class, intent).setup();
    }

    /**
     * Asserts the result code first, so any other code fails here before the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static ArrayList<ImageEntity> result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(PhotoPickerBaseActivity.RESULT_IMAGES, shadow.getResultCode());
        return (ArrayList<ImageEntity>) shadow.getResultIntent().getSerializableExtra(PhotoPickerBaseActivity.KEY_IMAGES);
    }

    @Test
    public void cameraPhotoIsReturnedOrNothingWhenCancelled() throws Exception {
        PickerParams params = new PickerParams();
        // With only-photograph set, setup alone starts the camera, and the test expects an output
        // Uri in EXTRA_OUTPUT.
        params.isOnlyPhotograph = true;
        IncidentActivity activity = open(params).get();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        // The host's camera writes the photo into the file the picker gave it.
        String path = PhotoPathPrefs.getString(activity, PhotoPathPrefs.KEY_PHOTO_PATH);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The result data is null, yet the returned image is `path`, so the picker finds the photo
        // through the path it saved and not through the result Intent.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(path, result(activity).get(0).imagePathSource);
        assertTrue(activity.isFinishing());

        // A second picker is opened and its camera is cancelled: it finishes with RESULT_CANCELED
        // and returns no images.
        activity = open(params).get();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void foldersFromTheMediaStoreAndChoiceUpToTheMaximum() throws Exception {
        Media.paths.clear();
        Media.paths.add(image("a", "1.jpg"));
        Media.paths.add(image("a", "2.jpg"));
        Media.paths.add(image("b", "3.jpg"));
        // Must be set up before the activity is built, so that the picker's first query reaches
        // Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PickerParams params = new PickerParams();
        params.isMore = true;
        params.configBuildMore.imageSelectMaximum = 2;
        IncidentActivity activity = open(params).get();
        // The grid is read only once the progress view is no longer visible, which the test takes
        // to mean loading is done.
        StandIn.await(() -> activity.findViewById(R.id.progress_il).getVisibility() != android.view.View.VISIBLE);
        GridView grid = activity.findViewById(R.id.image_gv);
        // The camera cell, then every image of the "all" folder.
        assertEquals(4, grid.getAdapter().getCount());
        // Grid positions 1 to 3 are images. The third pick goes past the maximum of 2, so the
        // toast shows the error and the preview count stays at 2.
        activity.imageGridAdapter.getView(1, null, grid).findViewById(R.id.item_image_select_iv).performClick();
        activity.imageGridAdapter.getView(2, null, grid).findViewById(R.id.item_image_select_iv).performClick();
        activity.imageGridAdapter.getView(3, null, grid).findViewById(R.id.item_image_select_iv).performClick();
        assertEquals(activity.getString(R.string.image_select_max_error), ShadowToast.getTextOfLatestToast());
        assertEquals("预览(2)", ((android.widget.TextView) activity.findViewById(R.id.preview_tv)).getText().toString());

        // The camera cell: the photo taken joins the grid after the camera cell, in a folder of its own.
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(PhotoPathPrefs.getString(activity, PhotoPathPrefs.KEY_PHOTO_PATH))) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // 5 = the camera cell, the new photo and the three images.
        assertEquals(5, grid.getAdapter().getCount());

        // The folder list: all images, then one folder per directory; picking "b" shows its one image.
        activity.findViewById(R.id.file_name_tv).performClick();
        // 4 rows: the "all" row, the folders "a" and "b", and the folder of the new photo.
        assertEquals(4, activity.folderAdapter.getCount());
        // Row 2 is expected to be "b"; its grid holds the camera cell and 3.jpg, which gives 2.
        activity.onItemClick(activity.folderPopup.getListView(), null, 2, 0);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("b", ((android.widget.TextView) activity.findViewById(R.id.file_name_tv)).getText().toString());

        // The preview of the selection: the first is unmarked, and back keeps the rest selected.
        activity.findViewById(R.id.preview_tv).performClick();
        Intent previewIntent = shadowOf(activity).getNextStartedActivity();
        // Built from the Intent the picker started; "1/2" means the first of the two selected
        // images.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        assertEquals("1/2", ((android.widget.TextView) preview.findViewById(R.id.preview_title_tv)).getText().toString());
        preview.findViewById(R.id.preview_select_iv).performClick();
        preview.onBackPressed();
        // The preview's result is handed back by hand, since Robolectric does not pass results
        // from one activity to another.
        shadowOf(activity).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals("预览(1)", ((android.widget.TextView) activity.findViewById(R.id.preview_tv)).getText().toString());

        // Confirms the choice; only paths.get(1), a/2.jpg, is still selected.
        activity.findViewById(R.id.action_option).performClick();
        ArrayList<ImageEntity> chosen = result(activity);
        assertEquals(1, chosen.size());
        assertEquals(Media.paths.get(1), chosen.get(0).imagePathSource);
    }
}
