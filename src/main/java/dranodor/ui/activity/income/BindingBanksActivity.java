/*
 * Lets the doctor enter or confirm a bank card and save it, optionally filling the fields from a
 * photo of the card. onCreate loads the bank-name dictionary through DictionaryManager (code
 * 89843) and prefills the fields from the stored doctor profile when a card number exists. Tapping
 * the title opens the photo chooser; the chosen image is Base64-encoded and sent to
 * BankOcrManager, whose result (code 1) fills the bank name and card number. Saving validates the
 * three fields, sends them through BankSaveManager, and on code 4 posts a BankSaveEvent addressed
 * to DocIncomeActivity and closes the screen.
 */
package dranodor.ui.activity.income;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.app.config.entity.ImageEntity;
import com.library.baseui.utile.string.ColorSpanUtils;

import java.io.File;
import java.util.List;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MBaserPhotoOptionActivity;
import modulebase.ui.tool.KeyboardUtil;
import modulebase.utile.image.BitmapUtil;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.DictionaryManager;
import dranodor.net.manager.income.BankOcrManager;
import dranodor.net.manager.income.BankSaveManager;
import dranodor.net.res.SysDictionary;
import dranodor.net.res.income.BankBean;
import dranodor.ui.event.income.BankSaveEvent;
import dranodor.ui.window.popup.BankPopupWindow;

import org.greenrobot.eventbus.EventBus;

public class BindingBanksActivity extends MBaserPhotoOptionActivity {
    private BankOcrManager bankOcrManager;
    private BankSaveManager bankSaveManager;
    private TextView bankNameTv;
    private EditText bankNumEt;
    private EditText bankBraEt;
    private BankBean bankBean;
    /**
     * Bank dictionary from code 89843; it stays null until that reply arrives.
     */
    private List<SysDictionary> bankList;
    private BankPopupWindow popupBanks;
    private DictionaryManager dictionaryManager;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_binding_banks, true);
        setBarBack();
        setBarColor();
        setBarTvText(0, R.drawable.back_white);
        setBarTvText(1, "绑定银行卡");
        setBarTvText(2, 0xff0893ff, "保存");

        initViews();
        doRequest();
    }

    @Override
    protected void doRequest() {
        if (dictionaryManager == null) dictionaryManager = new DictionaryManager(this);
        dictionaryManager.setBankType();
        dictionaryManager.request();
    }
    /**
     * 初始化ui显示
     */
    private void initViews() {
        initSeteleView();
        setTitle("选择照片");
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setOnClickListener(this);
        titleTv.setText(ColorSpanUtils.getColorSpanned(new String[]{"#333333", "#0893FF", "#333333"}, new String[]{"请添加", application.getDoc().docName + "本人", "的银行卡"}));

        bankNameTv = (TextView) findViewById(R.id.bank_name_tv);
        bankNumEt = (EditText) findViewById(R.id.bank_num_et);
        bankBraEt = (EditText) findViewById(R.id.bank_bra_et);
        bankNameTv.setOnClickListener(this);
        initBankData();
    }

    private void initBankData() {
        Doc doc = application.getDoc();
        // Profile values are copied only when a card number is stored; otherwise all three inputs
        // start empty.
        if (!TextUtils.isEmpty(doc.bankNo)) {
            bankNameTv.setText(doc.bankType);
            bankNumEt.setText(doc.bankNo);
            bankBraEt.setText(doc.accountBank);
        }
    }

    @Override
    protected void option() {
        if (TextUtils.isEmpty(bankNameTv.getText().toString())) {
            ToastUtil.showToast("请输入银行名称");
            return;
        }
        if (TextUtils.isEmpty(bankNumEt.getText().toString())) {
            ToastUtil.showToast("请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(bankBraEt.getText().toString())) {
            ToastUtil.showToast("请输入银行支行");
            return;
        }
        String bankName = bankNameTv.getText().toString();
        String cardNum = bankNumEt.getText().toString();
        String branch = bankBraEt.getText().toString();
        if (bankSaveManager == null) bankSaveManager = new BankSaveManager(this);
        bankSaveManager.setBankInfo(bankName, cardNum, branch);
        bankSaveManager.request();
        // This waiting dialog is closed at the end of onBack, whatever code the reply carries.
        dialogShow();
    }

    /**
     * 图片上传
     */
    private void uploadingImage(File file) {
        // A null or missing file is dropped silently, so no request starts and no dialog opens.
        if (file == null || !file.exists()) return;
        // The whole decoded image becomes one Base64 string for the OCR request.
        String image = BitmapUtil.toBase64(BitmapUtil.decodeFile(file.getAbsolutePath()));
        if (bankOcrManager == null) bankOcrManager = new BankOcrManager(this);
        bankOcrManager.setImage(image);
        bankOcrManager.request();
        dialogShow();
    }

    /**
     * 图片拍摄
     */
    @Override
    public void onPhotoTake() {
        imageSelectManager.openCamera();
    }

    /**
     * 图片选择
     */
    @Override
    public void onPhotoChoose() {
        imageSelectManager.openGallery(1, null);
    }

    /**
     * 选择图片后的回调，识别第一张图片
     */
    @Override
    protected void getImage(List<ImageEntity> images) {
        // Only the first image is read, so the list must hold at least one entry.
        File file = new File(images.get(0).imagePathSource);
        uploadingImage(file);
    }

    @Override
    public void onBack(int what, Object object, String msg, String code) {
        switch (what) {
            case 1://图片识别成功
                bankBean = (BankBean) object;
                // OCR fills only the name and number; the branch is left for the user to type.
                setBankData();
                break;
            case 2://图片识别失败
                ToastUtil.showToast(msg);
                break;
            case 4://银行卡保存成功
                // The event carries the values as they stand in the fields, which may have been
                // edited after OCR.
                BankSaveEvent event = new BankSaveEvent();
                event.bankName = bankNameTv.getText().toString();
                event.setBankNo(bankNumEt.getText().toString());
                event.bankBranch = bankBraEt.getText().toString();
                event.setClsName(DocIncomeActivity.class);
                EventBus.getDefault().post(event);
                this.finish();
                break;
            case 5://银行保存失败
                ToastUtil.showToast(msg);
                break;
            case 89843://银行信息字典请求成功
                bankList = (List<SysDictionary>) object;
                loadingSucceed();
                break;
            case 97247://银行信息字典请求失败
                ToastUtil.showToast(msg);
                loadingFailed();
                break;
            default:
                break;
        }
        super.onBack(what, object, msg, code);
        // dialogDismiss runs after every reply, closing the dialog opened by an upload or a save.
        dialogDismiss();
    }

    /**
     * 设置银行卡信息数据
     */
    private void setBankData() {
        bankNameTv.setText(bankBean.bank_name);
        bankNumEt.setText(bankBean.bank_card_number);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.bank_name_tv) {
            // The popup is created on the first tap with bankList as it is at that moment; later
            // taps reuse it and do not pass the list again.
            if (popupBanks == null) {
                popupBanks = new BankPopupWindow(this);
                popupBanks.setData(bankList);
                popupBanks.setOnBankSelectListener(new BankSelectListener());
            }
            KeyboardUtil.hideKeyboard(bankNameTv);
            popupBanks.showLocation(Gravity.BOTTOM);
            // The early return skips the base click handling for the bank-name field, while the
            // title tap falls through to super.onClick.
            return;
        } else if (id == R.id.title_tv) {
            showView();
        }
        super.onClick(id);
    }

    class BankSelectListener implements BankPopupWindow.OnBankSelectListener {

        @Override
        public void onItemSelected(SysDictionary dictionary) {
            // The chosen dictionary value replaces the bank name that option() later sends.
            bankNameTv.setText(dictionary.dicValue);
            popupBanks.dismiss();
        }
    }
}
