/*
 * Serves as the app's Application class, which overrides BaseApplication hooks to wire up startup,
 * screen lookup by name, notifications, the app badge and the push SDK. onCreate runs the base
 * setup and then AppInitializer. findActivityClass turns a plain class-name string into a Class
 * for code that navigates by name. The push hooks start the SDK, read its client id and stop it. A
 * client id handed to sendPushMessage is queued on MessageHandler, which stores it in
 * PushIdUploader and then registers through PushClientManager.
 */
package com.app.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.ui.AppInitializer;
import com.app.ui.getui.manager.PushClientManager;
import com.app.ui.notify.BadgeHelper;
import com.app.ui.notify.NotificationHelper;
import com.igexin.sdk.PushManager;
import com.nurse.ui.activity.service.MyServiceActivity;
import com.nurse.ui.activity.service.ServiceIntroductionActivity;
import com.belvelin.ui.activity.MPharMatchsOutsideMainActivity;
import com.belvelin.ui.activity.prescribe.RefusalMatchsActivity;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import maccount.ui.activity.attestation.AttDocActivity;

import mivolia.ui.activity.ClinicMainActivity;
import mivolia.ui.activity.drug.DrugDirectoryActivity;
import mivolia.ui.activity.exa.ExaminationDetailsActivity;
import mivolia.ui.activity.exa.ExaminationTypeActivity;
import mivolia.ui.activity.food.OtherOrderActivity;
import mivolia.ui.activity.food.OtherOrderDetailActivity;
import mivolia.ui.activity.food.SpecialFoodListActivity;
import mivolia.ui.activity.food.SpecialMedicalFoodActivity;
import mivolia.ui.activity.prescribe.commonly.CommonMeActivity;
import mivolia.ui.activity.prescribe.contin.ContinuedPresPagerActivity;
import mivolia.ui.activity.prescribe.drug.DrugTypeActivity;
import mivolia.ui.activity.prescribe.me.MePreCheckActivity;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;
import mivolia.ui.activity.prescribe.me.MePresPagerActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.activity.web.MivoLiaWebActivity;

import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.MDocNewMotherConsultActivity;
import brirolin.ui.activity.MDocOnlineConsultPagerActivtity;
import brirolin.ui.activity.continued.MDocContinuedConsultPagerActivity;
import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import brirolin.ui.activity.details.MDocContinuedConsultDetailsActivity;
import brirolin.ui.activity.details.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;

import mdistance.ui.activity.MDistanceWorkHomeActivity;
import mdistance.ui.activity.examine.MDistanceExaminesActivity;
import mdistance.ui.activity.pat.CheckReportActivity;

import mmap.ui.MapWebActivity;

import modulebase.net.push.PushIdUploader;
import modulebase.ui.activity.BaseApplication;
import modulebase.utile.other.LogUtil;

import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.article.MDocArticlesOptionActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.crisis.CrisisActivity;
import dranodor.ui.activity.helper.MDocHosHelperActivity;
import dranodor.ui.activity.income.DocIncomeActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.activity.notice.MDocPlatformNoticeActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;

import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.activity.language.DocCommonTalkActivity;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.activity.pats.details.PatListActivity;
import mpat.ui.activity.pats.record.consultaion.ConsultationRecordActivity;
import mpat.ui.activity.report.HospitaOptionlActivity;
import mpat.ui.activity.report.ReportActivity;

import mplus.ui.activity.PlusManagerActivity;

import mvideo.ui.activity.video.MRoomVideo5Activity;

public class MainApplication extends BaseApplication {
    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * creates the application instance, which on Android is the main thread. Every message sent
     * through sendPushMessage is therefore handled on that thread, one at a time, in the order
     * sent.
     */
    private MessageHandler handler = new MessageHandler();

    @Override
    public void onCreate() {
        // The base class's onCreate has finished before AppInitializer runs, so the initializer
        // receives an application that has done its inherited startup.
        super.onCreate();
        AppInitializer.init(this);
    }

    // Maps an activity's simple class name to its class; null when unknown
    @Override
    public Class<?> findActivityClass(String name) {
        // Null or empty input returns null at once and skips the "not found" log below, so only
        // non-empty unknown names are logged.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Class c = null;
        // A String switch compares hashCode and then equals, so matching is exact and
        // case-sensitive. "ChatActivity" yields ChatActivity.class, while "chatActivity" or
        // "ChatActivity " yields null. To make a new screen reachable by name, add a case whose
        // label is its simple class name. Two identical labels would not compile.
        switch (name) {
            case "MDocPhotosActivity":
                c = MDocPhotosActivity.class;
                break;
            case "MDocArtDetailActivity":
                c = MDocArtDetailActivity.class;
                break;
            case "MDocArticlesActivity":
                c = MDocArticlesActivity.class;
                break;
            case "MDocArticlesOptionActivity":
                c = MDocArticlesOptionActivity.class;
                break;
            case "MDocCardActivity":
                c = MDocCardActivity.class;
                break;
            case "MDocOnlineConsultPagerActivtity":
                c = MDocOnlineConsultPagerActivtity.class;
                break;
            case "DocEvaluatesActivity":
                c = DocEvaluatesActivity.class;
                break;
            case "DocIncomeActivity":
                c = DocIncomeActivity.class;
                break;
            case "MDocSettingActivity":
                c = MDocSettingActivity.class;
                break;
            case "KnowsActivity":
                c = KnowsActivity.class;
                break;
            case "MDocVideoConsultDetailsActivity":
                c = MDocVideoConsultDetailsActivity.class;
                break;
            case "MRoomVideo5Activity":
                c = MRoomVideo5Activity.class;
                break;
            case "MDocConsultVideoPagerActivity":
                c = MDocConsultVideoPagerActivity.class;
                break;
            case "MDocContinuedConsultPagerActivity":
                c = MDocContinuedConsultPagerActivity.class;
                break;
            case "MDocContinuedConsultDetailsActivity":
                c = MDocContinuedConsultDetailsActivity.class;
                break;
            case "MDocConsultDetailsActivity":
                c = MDocConsultDetailsActivity.class;
                break;
            case "MDocConsultPagerActivtity":
                c = MDocConsultPagerActivtity.class;
                break;
            case "MDistanceWorkHomeActivity":
                c = MDistanceWorkHomeActivity.class;
                break;
            case "ClinicMainActivity":
                c = ClinicMainActivity.class;
                break;
            case "MDocHosHelperActivity":
                c = MDocHosHelperActivity.class;
                break;
            case "PatListActivity":
                c = PatListActivity.class;
                break;
            case "DocCommonTalkActivity":
                c = DocCommonTalkActivity.class;
                break;
            case "CheckReportActivity":
                c = CheckReportActivity.class;
                break;
            case "ConsultationRecordActivity":
                c = ConsultationRecordActivity.class;
                break;
            case "PlusManagerActivity":
                c = PlusManagerActivity.class;
                break;
            case "CrisisActivity":
                c = CrisisActivity.class;
                break;
            case "MDocPlatformNoticeActivity":
                c = MDocPlatformNoticeActivity.class;
                break;
            case "ServiceIntroductionActivity":
                c = ServiceIntroductionActivity.class;
                break;
            case "MAccountRelatedActivity":
                c = MAccountRelatedActivity.class;
                break;
            case "MPharMatchsOutsideMainActivity":
                c = MPharMatchsOutsideMainActivity.class;
                break;
            case "RefusalMatchsActivity":
                c = RefusalMatchsActivity.class;
                break;
            case "MapWebActivity":
                c = MapWebActivity.class;
                break;
            case "MyServiceActivity":
                c = MyServiceActivity.class;
                break;
            case "DrugDirectoryActivity":
                c = DrugDirectoryActivity.class;
                break;
            case "MePreDetailsActivity":
                c = MePreDetailsActivity.class;
                break;
            case "MePresPagerActivity":
                c = MePresPagerActivity.class;
                break;
            case "MivoLiaWebActivity":
                c = MivoLiaWebActivity.class;
                break;
            case "ReportActivity":
                c = ReportActivity.class;
                break;
            case "HospitaOptionlActivity":
                c = HospitaOptionlActivity.class;
                break;
            case "CommonMeActivity":
                c = CommonMeActivity.class;
                break;
            case "MePreCheckActivity":
                c = MePreCheckActivity.class;
                break;
            case "ExaminationDetailsActivity":
                c = ExaminationDetailsActivity.class;
                break;
            case "ExaminationTypeActivity":
                c = ExaminationTypeActivity.class;
                break;
            case "MDocNewMotherConsultActivity":
                c = MDocNewMotherConsultActivity.class;
                break;
            case "MainActivity":
                c = MainActivity.class;
                break;
            case "DrugTypeActivity":
                c = DrugTypeActivity.class;
                break;
            case "ContinuedPresPagerActivity":
                c = ContinuedPresPagerActivity.class;
                break;
            case "MAccountLoginActivity":
                c = MAccountLoginActivity.class;
                break;
            case "AccountDataActivity":
                c = AccountDataActivity.class;
                break;
            case "AttDocActivity":
                c = AttDocActivity.class;
                break;
            case "PatDetailsActivity":
                c = PatDetailsActivity.class;
                break;
            case "MDistanceExaminesActivity":
                c = MDistanceExaminesActivity.class;
                break;
            case "SpecialMedicalFoodActivity":
                c = SpecialMedicalFoodActivity.class;
                break;
            case "SpecialFoodListActivity":
                c = SpecialFoodListActivity.class;
                break;
            case "OtherOrderActivity":
                c = OtherOrderActivity.class;
                break;
            case "OtherOrderDetailActivity":
                c = OtherOrderDetailActivity.class;
                break;
            case "RadicPerActivity":
                c = RadicPerActivity.class;
                break;
            case "RadicPerChineseActivity":
                c = RadicPerChineseActivity.class;
                break;
            case "MainApplication":
                c = MainApplication.class;
                break;
            case "ChatActivity":
                c = ChatActivity.class;
                break;
        }
        // c is null only when no case label matched, because every case assigns a class literal
        // before breaking. This logs the requested name to help track down navigation strings that
        // have no entry.
        if (c == null)
            LogUtil.log("跳转activity:" + name, "没有找到.....");
        // Callers must handle a null return for both empty and unmatched names.
        return c;
    }

    @Override
    public void onDispatch(Context context, int id) {
        // Removes the shown notification whose id is passed in. The id must be the same one used
        // when the notification was posted, or nothing is cancelled.
        NotificationHelper.getInstance(context).cancelNotification(id);
    }

    @Override
    public void onEvent(int count) {
        // Sets the launcher badge to count through the inherited appContext, so the base class
        // must have set that field before events arrive.
        BadgeHelper.setBadgeCount(appContext, count, false);
    }

    @Override
    public void onInit() {
        // Starts the push SDK with the application context rather than an activity context, so the
        // SDK does not hold on to a short-lived screen.
        PushManager.getInstance().initialize(getApplicationContext());
    }

    @Override
    public String getPushClientId() {
        // Reads the push client id straight from the SDK on each call, with nothing cached here.
        // The value depends on the SDK's state once onInit has run.
        return PushManager.getInstance().getClientid(this);
    }

    @Override
    public void onExit() {
        // Stops the push service that onInit started. This is the counterpart to onInit.
        PushManager.getInstance().stopService(getApplicationContext());
    }

    // Hands the push client id to the main thread handler
    public void sendPushMessage(String msg) {
        // Can be called from any thread. The id is carried in obj and delivered to MessageHandler
        // on the handler's thread instead of being processed on the caller's thread.
        Message message = new Message();
        message.obj = msg;
        // handleMessage never reads what, so this value does not select any behaviour. Every
        // message on this handler is treated as a client id.
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * As a non-static inner class, each instance holds a reference to the enclosing
     * MainApplication, which lets handleMessage call getApplicationContext.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast assumes obj is a String. sendPushMessage always supplies one, so a null msg
            // gives a null deviceId rather than an exception.
            String deviceId = (String) msg.obj;
            // The id is stored before registration starts, so register runs after setDeviceId has
            // been called. Each message runs both steps again, so sending the same id twice causes
            // two register calls.
            PushIdUploader.getInstance().setDeviceId(deviceId);
            PushClientManager.getInstance().register(getApplicationContext());
        }
    }
}
