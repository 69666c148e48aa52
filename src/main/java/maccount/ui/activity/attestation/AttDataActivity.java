/*
 * First step of doctor certification. It fills a form from the doc cached in the application and
 * checks the four text fields on submit. It then passes a new Doc to AttDocActivity, the photo
 * step. That Doc combines the edited text with the image fields already stored. The cached doc
 * itself is not changed here.
 */
package maccount.ui.activity.attestation;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import maccount.R;

import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.ToastUtil;

import com.library.baseui.utile.string.ValidateUtil;

public class AttDataActivity extends MBaseNormalBar {
    private EditText docNameEt,docCardEt;
    private EditText docHosNameEt,docDaptNameEt;
    private TextView registerSubmitTv;
    /**
     * Snapshot taken in setData from application.getDoc(). It supplies the record id and the
     * existing image fields at submit time, so the application must already hold a non-null doc
     * when this screen opens.
     */
    private Doc doc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_att_data);

        setBarTvText(1,"医生认证");
        setBarColor();
        setBarBack();


        docNameEt=findViewById(R.id.doc_name_et);
        docCardEt=findViewById(R.id.doc_card_et);
        docHosNameEt=findViewById(R.id.doc_hos_name_et);
        docDaptNameEt=findViewById(R.id.doc_dapt_name_et);

        registerSubmitTv=findViewById(R.id.register_submit_tv);
        registerSubmitTv.setOnClickListener(this);
        // Runs only after every EditText has been looked up, because it writes into them.
        setData();
    }


    private void setData(){
        doc= application.getDoc();
        docNameEt.setText(doc.docName);
        docCardEt.setText(doc.docIdcard);
        docHosNameEt.setText(doc.firstPracticeSite);
        docDaptNameEt.setText(doc.firstPracticeDept);
    }
    @Override
    protected void onClick(int id) {
        if (id==R.id.register_submit_tv){
            setDocData();
        }
    }

    private void setDocData(){
        // Checks run in form order and stop at the first failure, so the user sees one toast at a
        // time. Values are trimmed first, so a hospital or department of only spaces counts as
        // empty.
        String docName=docNameEt.getText().toString().trim();
        if (!GenderUtil.isChineseName(docName)){
            ToastUtil.showToast("请输入真实姓名(中文)");
            return;
        }
        String docCard=docCardEt.getText().toString().trim();
        if (!ValidateUtil.isIdCard(docCard)){
            ToastUtil.showToast("请输入正确的身份证号");
            return;
        }
        String docHosName=docHosNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(docHosName)){
            ToastUtil.showToast("请输入医院全称");
            return;
        }
        String docDaptName=docDaptNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(docDaptName)){
            ToastUtil.showToast("请输入科室全称");
            return;
        }

        // A fresh Doc keeps the cached application doc untouched. AttDocActivity copies these text
        // fields into the stored doc only after the certification request succeeds.
        Doc doc=new Doc();
        doc.id=this.doc.id;//醫生檔案ID
        doc.docName=docName;//醫生名字
        doc.docIdcard=docCard;//醫生身份證號碼
        doc.firstPracticeSite=docHosName;//初次執業機構
        doc.firstPracticeDept=docDaptName;//初次執業科室
        // Image fields are copied unchanged so the photo step can prefill the pictures already on
        // record.
        doc.docIdcardAUrl=this.doc.docIdcardAUrl;//身份證正面
        doc.docIdcardBUrl=this.doc.docIdcardBUrl;//身份證反面
        doc.docLicenceUrl=this.doc.docLicenceUrl;//執業證書
        doc.credentialsPic=this.doc.credentialsPic;//資格證書
        doc.majorPic=this.doc.majorPic;//專業技術資格證書
        ActivityJumper.startActivity(AttDocActivity.class,doc);
    }
}
