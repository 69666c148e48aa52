/*
 * Takes a withdrawal amount in yuan and submits it in fen through WithdrawManager. onCreate starts
 * two lookups: the minimum cash amount (code 6200 into minAmount) and the consult service phone
 * (code 6210 into phone). The withdraw button needs a non-empty amount and a known minimum, and an
 * amount below the minimum opens a hint dialog quoting the minimum and the phone instead of
 * submitting. Code 1 opens the success screen.
 */
package dranodor.ui.activity.income;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import modulebase.net.task.ConsultPhoneTask;
import modulebase.net.task.SysCommentSettingTask;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.income.WithdrawManager;

/**
 * 提现金額
 */

public class DocIncomMoneyActivity extends MBaseNormalBar {
    private EditText etIncome;
    private TextView tvAll;
    private TextView tvSurplus;
    /**
     * Balance text passed in as extra arg0; it is shown in the surplus line and copied into the
     * field by the all button.
     */
    private String allMoney;
    private TextView tvWithdraw;
    private HintDialog dialogHint;
    private String phone;
    /**
     * Minimum withdrawable amount in yuan, as text; null until code 6200 arrives.
     */
    private String minAmount;
    private WithdrawManager manager;
    private SysCommentSettingTask minAmountTask;
    private ConsultPhoneTask phoneTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_incom_money);
        setIncomeBarColor();
        setBarTvText(1, "提现金额");
        initViews();
        manager = new WithdrawManager(this);
        minAmountTask = new SysCommentSettingTask(this);
        minAmountTask.loadDocCashAmount();
        minAmountTask.request();

        phoneTask = new ConsultPhoneTask(this);
        phoneTask.loadConsultServicePhone();
        phoneTask.request();
    }

    private void initViews() {
        allMoney = getStringExtra("arg0");
        etIncome = (EditText) findViewById(R.id.etIncome);
        tvAll = (TextView) findViewById(R.id.tvAll);
        tvSurplus = (TextView) findViewById(R.id.tvSurplus);
        tvWithdraw = (TextView) findViewById(R.id.tvWithdraw);
        InputFilter[] filters = {new AmountInputFilter()};
        etIncome.setFilters(filters);
        dialogHint=new HintDialog(this);
        tvSurplus.setText("当前可结算" + allMoney + "元");
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etIncome.setText(allMoney);
                // allMoney must be non-null here, or the length call throws.
                etIncome.setSelection(allMoney.length());
            }
        });
        tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etIncome.getText().toString().trim())) {
                    ToastUtil.showToast("请输入提现金额");
                    return;
                } else if (minAmount == null) {
                    // The minimum has not arrived, or its request failed: it is asked for again.
                    minAmountTask.request();
                    return;
                } else if (Double.valueOf(minAmount) > Double.valueOf(etIncome.getText().toString().trim())) {
                    dialogHint.setSingleBtn(true);
                    dialogHint.setButtonText("我知道了");
                    dialogHint.setMsg("您好，余额" + minAmount + "元以上才可提现，提现请联系电话：" + phone);
                    dialogHint.setMsgGravity(Gravity.CENTER);
                    dialogHint.setBtnsColor(0xff999999, 0xffff4859);
                    dialogHint.show();
                    return;
                }
                //提现
                BigDecimal yuan = new BigDecimal(etIncome.getText().toString().trim());
                // The conversion to fen goes through BigDecimal: "12.34" becomes 1234, and
                // intValue drops anything past the second decimal, so "12.345" also gives 1234.
                int fen = yuan.multiply(new BigDecimal("100")).intValue();
                manager.setAmount(fen);
                manager.request();
            }
        });

    }

    @Override
    public void onBack(int what, Object object, String msg, String code) {
        switch (what) {
            case 1:
                ActivityJumper.startActivity(DocIncomSuccessActivity.class);
                break;
            case 6200:
                minAmount = (String) object;
                break;
            case 6210:
                phone = (String) object;
                break;
            default:
                break;
        }
        super.onBack(what, object, msg, code);
    }
}
