package modulebase.ui;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import modulebase.R;
import modulebase.ui.view.dialog.HintDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HintDialogTest {

    @Test
    public void cancelReportsOneConfirmAndSingleReportTwo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = new ArrayList<>();
        HintDialog dialog = new HintDialog(activity);
        dialog.setOnDialogBackListener((requestCode, typeCode, values) -> codes.add(typeCode));
        dialog.setBtnsText("取消", "退出");
        dialog.show();
        dialog.findViewById(R.id.dialog_cancel_tv).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.dialog_confirm_tv).performClick();
        dialog.setSingleBtn(true);
        dialog.show();
        dialog.findViewById(R.id.dialog_single_tv).performClick();
        assertEquals("[1, 2, 2]", codes.toString());
    }
}
