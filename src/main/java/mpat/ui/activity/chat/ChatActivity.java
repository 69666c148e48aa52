/*
 * Runs a chat screen with one patient's follow record. It takes a follow id from each intent and
 * pages message history through ChatListManager. Once the first page arrives it binds the patient
 * and requests patient details through ChatPatManager. Network replies come back to onBack(int,
 * ...) keyed by request id. EventBus handlers update the title, VIP badge, list or input box. They
 * first check that the event's tag matches this activity. init must run before onNewIntent because
 * it creates the managers that onNewIntent uses.
 */
package mpat.ui.activity.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.db.bean.FollowBean;
import modulebase.db.msg.MsgStore;
import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.user.Doc;
import modulebase.net.task.upload.ImageUploadTask;
import modulebase.ui.model.PhraseItem;
import modulebase.ui.model.ReplyEvent;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;

import com.base.json.JsonUtil;

import mpat.db.FollowStore;
import mpat.net.manager.chat.ChatListManager;
import mpat.net.manager.chat.ChatPatManager;
import mpat.net.manager.chat.ChatSendManager;
import mpat.net.res.chat.ChatExamine;
import mpat.net.res.chat.ChatOtherRes;
import mpat.net.res.chat.ChatPatRes;
import mpat.net.res.chat.ChatRes;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.examine.ExamineBillingRes;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.ui.activity.pats.details.PatVipActivity;
import mpat.ui.event.ExamineBillingEvent;
import mpat.ui.event.FollowProductEvent;
import mpat.ui.event.FollowRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天
 */
public class ChatActivity extends ChatBaseActivity {
	/**
	 * Static, so it is shared with every other instance; onNewIntent overwrites it and any
	 * instance's onDestroy nulls it.
	 */
	public static String followId;
	/**
	 * 用户
	 */
	private Pat userPat;
	private FollowDocpat follow;
	/**
	 * Copied from followDocpat.id in setPat and passed into product events; null until the first
	 * page loads.
	 */
	private String bizId;
	private ChatListManager chatListManager;
	private ChatPatManager chatPatManager;
	/**
	 * Set by reply 903 and left null if that request fails, which turns the product menus off.
	 */
	private ChatPatRes chatPatRes;

	@Override
	protected void init() {
		chatListManager = new ChatListManager(this);
		chatSendManager = new ChatSendManager(this);
		uploadingManager = new ImageUploadTask(this);
		chatPatManager = new ChatPatManager(this);
		chatKeyLayout.addFoodMenu();
		chatKeyLayout.addInstrumentMenu();
		chatKeyLayout.addInspectionMenu();
		// Paired with unregister in onDestroy; without it the @Subscribe handlers never run.
		EventBus.getDefault().register(this);
		// init receives no intent, so the launch intent goes down the same path as later ones.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		refreshIntent(intent);
		// Without a push extra, arg0 carries the id. From a push, followId carries it, and the
		// list is first cleared if the id names a different chat, so old messages are not shown
		// while the new ones load.
		if (TextUtils.isEmpty(getStringExtra("push"))) {
			followId = getStringExtra("arg0");
		} else {
			String pushFollowId = getStringExtra("followId");
			if (!TextUtils.isEmpty(pushFollowId)) {
				if (!pushFollowId.equals(followId)) {
					onDataRest();
				}
			}
			followId = pushFollowId;
		}
		loadingRest();
		// Restarting at the first page makes onBack treat the reply as a fresh load and run setPat
		// again.
		chatListManager.resetPage();
		chatListManager.setFollowId(followId);
		chatSendManager.setFollowId(followId);
		doRequest();
	}

	private void onDataRest() {
		adapter.setData(new ArrayList<FollowMessage>());
		setRestView();
	}

	@Override
	protected void onOther(int type) {
		// chatPatRes is null until response 903 arrives, or when it failed: the product menus do nothing.
		if (chatPatRes == null) {
			return;
		}
		switch (type) {
		// The three menus differ only in the category passed to the list screen.
		case ChatKeyboardLayout.MENU_FOOD:
			FollowProductEvent foodEvent = new FollowProductEvent();
			foodEvent.setClsName("ProductListActivity");
			foodEvent.patId = chatPatRes.patId;
			foodEvent.commpatId = chatPatRes.id;
			foodEvent.commpatName = chatPatRes.commpatName;
			foodEvent.commpatGender = chatPatRes.commpatGender;
			foodEvent.commpatAge = chatPatRes.commpatAge;
			foodEvent.commpatMobile = chatPatRes.commpatMobile;
			foodEvent.areaName = chatPatRes.areaName;
			foodEvent.bizId = bizId;
			foodEvent.bizType = "FOLLOW";
			foodEvent.type = "1";
			foodEvent.followId = followId;
			// A sticky post stays available to the list screen after it starts, even though it is
			// posted before startActivity.
			EventBus.getDefault().postSticky(foodEvent);
			ActivityJumper.startActivity(application.findActivityClass("SpecialFoodListActivity"), new String[]{"MEDICAL_FOOD"});
			break;
		case ChatKeyboardLayout.MENU_INSTRUMENT:
			FollowProductEvent instrumentEvent = new FollowProductEvent();
			instrumentEvent.setClsName("ProductListActivity");
			instrumentEvent.patId = chatPatRes.patId;
			instrumentEvent.commpatId = chatPatRes.id;
			instrumentEvent.commpatName = chatPatRes.commpatName;
			instrumentEvent.commpatGender = chatPatRes.commpatGender;
			instrumentEvent.commpatAge = chatPatRes.commpatAge;
			instrumentEvent.commpatMobile = chatPatRes.commpatMobile;
			instrumentEvent.areaName = chatPatRes.areaName;
			instrumentEvent.bizId = bizId;
			instrumentEvent.bizType = "FOLLOW";
			instrumentEvent.type = "1";
			instrumentEvent.followId = followId;
			EventBus.getDefault().postSticky(instrumentEvent);
			ActivityJumper.startActivity(application.findActivityClass("SpecialFoodListActivity"), new String[]{"MEDICAL_INSTRUMENT"});
			break;
		case ChatKeyboardLayout.MENU_INSPECTION:
			FollowProductEvent inspectionEvent = new FollowProductEvent();
			inspectionEvent.setClsName("ProductListActivity");
			inspectionEvent.patId = chatPatRes.patId;
			inspectionEvent.commpatId = chatPatRes.id;
			inspectionEvent.commpatName = chatPatRes.commpatName;
			inspectionEvent.commpatGender = chatPatRes.commpatGender;
			inspectionEvent.commpatAge = chatPatRes.commpatAge;
			inspectionEvent.commpatMobile = chatPatRes.commpatMobile;
			inspectionEvent.areaName = chatPatRes.areaName;
			inspectionEvent.bizId = bizId;
			inspectionEvent.bizType = "FOLLOW";
			inspectionEvent.type = "1";
			inspectionEvent.followId = followId;
			EventBus.getDefault().postSticky(inspectionEvent);
			ActivityJumper.startActivity(application.findActivityClass("SpecialFoodListActivity"), new String[]{"CHECK_INSPECT"});
			break;

		default:
			break;
		}
	}

	@Override
	protected void doRequest() {
		chatListManager.request();
	}

	@Override
	public void onBackPressed() {
		// A back press first closes an open keyboard menu; only when none was open does the screen
		// save and leave.
		if (chatKeyLayout.closeMenu()) {
			return;
		}
		// userPat and follow are set by setPat, so both are null until a first page has loaded.
		FollowStore.save(adapter.getList(), userPat, follow);
		// When this is the only activity in the task, the main screen is opened so that back does
		// not leave the app.
		if (isTaskRoot()) {
			ActivityJumper.startActivity(application.findActivityClass("MainActivity"));
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void option() {
		// userPat must already be set by setPat.
		ActivityJumper.startActivity(PatVipActivity.class, follow, userPat.patName);
	}

	private void setPat(ChatOtherRes other) {
		patIdcard = other.getIdcard();
		patPhone = other.getPhone();
		// Card type falls back to "3" when no private record came back.
		if (other.userPatPrivate == null) {
			patIdcardType = "3";
		} else {
			patIdcardType = other.userPatPrivate.getHisCardType();
		}
		patName = other.userPat.patName;
		userPat = other.userPat;

		// Patient details are requested only here, so reply 903 follows each first-page load,
		// reloads included.
		chatPatManager.setPatId(other.followDocpat.patId);
		chatPatManager.request();

		bizId = other.followDocpat.id;
		follow = other.followDocpat;
		Doc user = application.getDoc();
		// 头像
		adapter.setAvatar(userPat.patAvatar, GenderUtil.getPatAvatar(userPat.patGender), user.docAvatar, GenderUtil.getDocAvatar(user.docGender));
		adapter.setFollowId(followId);
		boolean vip = follow.getVipStatus();
		// The VIP prompt shows only for non-VIP follows, and the bar tag reflects the same flag.
		chatVipTv.setVisibility(vip ? View.GONE : View.VISIBLE);
		setBarTvText(1, other.getName());
		setBarOption();
		setBarTag(vip);
	}

	@Override
	public void onBack(int id, Object object, String next, String error) {
		switch (id) {
		// 101 and 904 mark loading as failed and blank error, so the superclass gets an empty
		// message.
		case 101:
			loadingFailed();
			error = "";
			break;
		case 100:
			ChatRes chatRes = (ChatRes) object;
			List<FollowMessage> list = chatRes.list;
			int count = 0;
			// The first page replaces the list, cancels the notification, clears the stored unread
			// count and binds the patient. Later pages are inserted at the top.
			if (chatListManager.isFirstPage()) {
				ConsultNotifier.cancelNotify(this, followId);
				count = FollowStore.clearUnread(followId);
				setPat(chatRes.obj);
				adapter.setData(list);
			} else {
				adapter.addData(0, list);
			}
			// For example, 3 cleared unread messages give addCount(-3); on later pages count stays
			// 0.
			if (count > 0) {
				MsgStore.addCount(-count);
			}
			// Pull-to-refresh stays enabled until the last page.
			chatLv.setRefreshEnabled(!chatListManager.isLastPage());
			error = "";
			// After n messages are inserted at position 0, position n holds the message that was
			// first before the insert.
			chatLv.postSetSelection(list.size());
			dialogDismiss();
			loadingSucceed();
			break;
		case 903:
			chatPatRes = (ChatPatRes) object;
			loadingSucceed();
			break;
		case 904:
			loadingFailed();
			error = "";
			break;

		default:
			break;
		}
		// Runs for every id, so the refresh indicator also stops after failures.
		chatLv.onRenovationComplete();
		super.onBack(id, object, next, error);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBack(ExamineBillingEvent billing) {
		if (!billing.toCompareTag(this)) {
			return;
		}
		switch (billing.type) {
		case 1: {
			// Types 1 and 2 need follow set and reread the record from FollowStore; type 1 falls
			// back to the real name when the display name is empty.
			String name = FollowStore.query(follow.id).getPatDisplayname();
			follow.setPatDisplayname(name);
			setBarTvText(1, TextUtils.isEmpty(name) ? userPat.patName : name);
		}
			break;
		case 2: {
			FollowBean bean = FollowStore.query(follow.id);
			follow.setVipStatus(bean.getVipStatus());
			boolean vip = follow.getVipStatus();
			chatVipTv.setVisibility(vip ? View.GONE : View.VISIBLE);
			setBarTag(vip);
		}
			break;
		case 4:
			ExamineBillingRes examineBilling = billing.examineBilling;
			// Type 4 appends a local DOC message for the examination billing without sending any
			// request, then scrolls to it.
			FollowMessage chat = new FollowMessage();
			chat.msgSenderType = "DOC";
			chat.createTime = new Date();
			chat.msgType = examineBilling.type;
			ChatExamine chatExamine = new ChatExamine();
			chatExamine.id = examineBilling.id;
			chatExamine.type = examineBilling.type;
			chatExamine.inspectionItemName = examineBilling.inspectionItemName;
			chatExamine.inspectionTypeName = examineBilling.inspectionTypeName;
			chat.setChatExamine(chatExamine);
			adapter.addData(chat);
			setSelectLast();
			break;

		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBack(FollowRefreshEvent event) {
		if (!event.toCompareTag(this)) {
			return;
		}
		// Events for other chats are ignored; event.followId must be non-null.
		if (!event.followId.equals(followId)) {
			return;
		}
		// Type 1 reloads from the first page, which also refreshes patient details through setPat.
		if (event.type == 1) {
			chatListManager.resetPage();
			doRequest();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBack(PhraseItem phrase) {
		if (!phrase.toCompareTag(this)) {
			return;
		}
		// An empty phrase leaves the input box as it is.
		if (TextUtils.isEmpty(phrase.title)) {
			return;
		}
		chatKeyLayout.setEditText(phrase.title);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBack(ReplyEvent reply) {
		if (!reply.toCompareTag(this)) {
			return;
		}
		if (reply.type == 1) {
			// Only type 1 is handled: its data is parsed as an article and sent.
			sendArticle(JsonUtil.parseArticle(reply.data));
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static id means a later push comparison in onNewIntent no longer sees the
		// closed chat's id.
		followId = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
