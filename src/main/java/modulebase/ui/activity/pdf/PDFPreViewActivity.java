/*
 * Renders every page of the PDF at the path in extra "arg0" as a bitmap and stacks the bitmaps as
 * image views in pdf_pages_ll, all inside onCreate. Try-with-resources closes the descriptor and
 * the renderer. Any failure, such as a missing file or an unreadable PDF, shows a toast and
 * finishes the screen.
 */
package modulebase.ui.activity.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import modulebase.R;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ToastUtil;

/** Shows the pages of a local PDF file (extra "arg0": its path), one under the other. */
public class PDFPreViewActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_pdf);
        setBarColor();
        setBarBack();
        setBarTvText(1, "文件预览");
        LinearLayout pagesLl = findViewById(R.id.pdf_pages_ll);
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(getStringExtra("arg0")),
                ParcelFileDescriptor.MODE_READ_ONLY); PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Each page is drawn at screen width and keeps its aspect ratio. For example, a
                // 612×792 page on a 1080-pixel screen gives 1080 × 792 / 612 = 1397 pixels high
                // (integer division).
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // render only paints the page content, so without this fill the blank areas would
                // stay transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next openPage.
                page.close();
                ImageView pageIv = new ImageView(this);
                pageIv.setAdjustViewBounds(true);
                pageIv.setImageBitmap(bitmap);
                pagesLl.addView(pageIv);
            }
        } catch (Exception e) {
            ToastUtil.showToast("无法打开文件");
            finish();
        }
    }
}
