/*
 * Robolectric tests that drive the special-food ordering screens against a StandInServer, which is
 * started fresh and signed in before each test. Each test builds activities from intents and
 * clicks their views. It then checks the intents those screens start and the orders the server
 * records under its "product" data. nextStarted consumes started intents one at a time, so its
 * calls must follow the order in which clicks start activities. The cart tests feed
 * ProductListActivity through chosen, which runs a SpecialFoodSelectActivity and passes its
 * resulting intent to the cart with ActivityController.newIntent. Sticky events posted before
 * setup carry the patient and business context, and tearDown clears them.
 */
package mivolia.ui.activity.food;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mivolia.R;
import mivolia.net.res.food.SpecialFoodListRes;
import mivolia.ui.activity.prescribe.drug.DrugInstructionsActivity;
import mivolia.ui.event.ProductEvent;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.event.FollowProductEvent;
import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static standin.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test reads only the server state its own
     * actions produced.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
    }

    @After
    public void tearDown() {
        server.stop();
        // Sticky events posted by the cart tests would otherwise still be delivered to the next
        // test's ProductListActivity.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns. Each call yields the
     * next unseen start, and the call returns null once none are queued.
     */
    private static Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void catalogueByTypeSearchedAsYouTypeWithEmptyText() throws Exception {
        // arg0 selects the catalogue type, and the server answers with three MEDICAL_FOOD entries.
        // The list fills asynchronously, so its count is polled rather than asserted at once.
        Intent intent = new Intent().putExtra("arg0", "MEDICAL_FOOD");
        SpecialFoodListActivity activity = Robolectric.buildActivity(SpecialFoodListActivity.class, intent).setup().get();
        final ListView lv = activity.findViewById(R.id.lv);
        await(() -> lv.getAdapter().getCount() == 3);

        ((EditText) activity.findViewById(R.id.cheack_western_medicine_et)).setText("低糖");
        await(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("低糖营养配方粉", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // tv_introduce opens the instructions screen with the product name in arg1.
        row.findViewById(R.id.tv_introduce).performClick();
        Intent next = nextStarted();
        assertEquals(DrugInstructionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("低糖营养配方粉", next.getStringExtra("arg1"));
        // tv_select passes the row's bean, the type in arg0 and flag "1" in arg1. chosen below
        // shows that flag "1" starts the quantity field at 1.
        row.findViewById(R.id.tv_select).performClick();
        next = nextStarted();
        assertEquals(SpecialFoodSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("f3", ((SpecialFoodListRes) next.getSerializableExtra("bean")).id);
        assertEquals("MEDICAL_FOOD", next.getStringExtra("arg0"));
        assertEquals("1", next.getStringExtra("arg1"));

        ((EditText) activity.findViewById(R.id.cheack_western_medicine_et)).setText("血压计");
        final View empty = activity.findViewById(R.id.empty_tv);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lv.getVisibility());
    }

    /**
     * Runs the select screen for one product and returns the intent it sends back to the cart.
     * Flag "1" starts the quantity field at "1", and any other flag starts it at the product's
     * produceNum, "7" here. The field is then set to num, and one add plus one delete bring it
     * back to num, e.g. "2" → 3 → 2.
     */
    private Intent chosen(String id, String num, String remark, String flag) {
        SpecialFoodListRes item = new SpecialFoodListRes();
        item.id = id;
        item.produceName = "name-" + id;
        item.produceNum = "7";
        Intent intent = new Intent().putExtra("bean", item).putExtra("arg0", "MEDICAL_FOOD").putExtra("arg1", flag);
        SpecialFoodSelectActivity select = Robolectric.buildActivity(SpecialFoodSelectActivity.class, intent).setup().get();
        EditText number = select.findViewById(R.id.drug_number_et);
        assertEquals("1".equals(flag) ? "1" : "7", number.getText().toString());
        number.setText(num);
        select.findViewById(R.id.drug_number_add_iv).performClick();
        select.findViewById(R.id.drug_number_del_iv).performClick();
        ((EditText) select.findViewById(R.id.drug_remark_iv)).setText(remark);
        // Confirming must start ProductListActivity, and the caller hands that intent to the cart.
        select.findViewById(R.id.select_confirm_tv).performClick();
        Intent next = nextStarted();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Lays the RecyclerView out in a 1000×2000 box before the lookup. Without a layout pass no
     * view holders exist, and the lookup returns null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void cartMergesDeletesAndSubmitsForTheConsultsPatient() throws Exception {
        // Posted sticky before the cart is built, so ProductListActivity finds it at creation, and
        // setClsName names that screen. With bizType CONSULT, the final submit ends on
        // MDocConsultDetailsActivity.
        ProductEvent event = new ProductEvent();
        event.setClsName("ProductListActivity");
        event.patId = "pat9";
        event.compatId = "c9";
        event.compatName = "周九";
        event.compatAge = 30;
        event.bizId = "cs9";
        event.bizType = "CONSULT";
        EventBus.getDefault().postSticky(event);

        ActivityController<ProductListActivity> controller = Robolectric.buildActivity(ProductListActivity.class, chosen("f1", "2", "", "1")).setup();
        ProductListActivity cart = controller.get();
        RecyclerView rv = cart.findViewById(R.id.rv);
        // A second flag-"1" pick of f1 merges into its row: 2 + 3 gives X5, and the remark 饭后
        // replaces the empty one. The f2 pick then adds a second row.
        controller.newIntent(chosen("f1", "3", "饭后", "1"));
        controller.newIntent(chosen("f2", "1", "", "1"));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("X5", ((TextView) row(rv, 0).itemView.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("补充说明:饭后", ((TextView) row(rv, 0).itemView.findViewById(R.id.tv_remarks)).getText().toString());

        // Editing a row reopens the select screen with flag "2". A flag-"2" result replaces the
        // quantity, so f1 shows X4 rather than 5 + 4.
        row(rv, 0).itemView.findViewById(R.id.edit_food_iv).performClick();
        Intent edit = nextStarted();
        assertEquals("2", edit.getStringExtra("arg1"));
        controller.newIntent(chosen("f1", "4", "", "2"));
        assertEquals("X4", ((TextView) row(rv, 0).itemView.findViewById(R.id.tv_num)).getText().toString());
        // Without a bean and with flag "2", the quantity field starts empty.
        Intent noProduct = new Intent().putExtra("arg0", "MEDICAL_FOOD").putExtra("arg1", "2");
        SpecialFoodSelectActivity select = Robolectric.buildActivity(SpecialFoodSelectActivity.class, noProduct).setup().get();
        assertEquals("", ((EditText) select.findViewById(R.id.drug_number_et)).getText().toString());

        // Each delete needs its confirm dialog. Position 0 is deleted twice because the second row
        // moves up after the first removal.
        for (int i = 0; i < 2; i++) {
            row(rv, 0).itemView.findViewById(R.id.delete_food_iv).performClick();
            ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        }
        assertEquals(0, rv.getAdapter().getItemCount());
        cart.findViewById(R.id.tv_submit).performClick();
        // Running the main looper lets the posted toast appear before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请添加产品", ShadowToast.getTextOfLatestToast());

        // bar_option_tv returns to the catalogue to add more products.
        cart.findViewById(R.id.bar_option_tv).performClick();
        Intent more = nextStarted();
        assertEquals(SpecialFoodListActivity.class.getName(), more.getComponent().getClassName());
        controller.newIntent(chosen("m1", "2", "", "1"));
        cart.findViewById(R.id.tv_submit).performClick();
        // The server already holds three orders, so the one just submitted is the fourth, at index
        // 3. Its patient comes from the sticky event, its doctor d1 from the sign-in and its
        // amount from the pick.
        await(() -> server.data("product").withArray("orders").size() == 4);
        JsonNode order = server.data("product").withArray("orders").get(3);
        assertEquals("周九", order.path("compatName").asText());
        assertEquals("d1", order.path("docId").asText());
        assertEquals("2", order.path("produceOrderInfos").get(0).path("amount").asText());
        // Peeking waits without consuming, so nextStarted then takes the start that follows the
        // submit.
        await(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MDocConsultDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void orderFromAChatIsRefusedForNoQuantityThenReturnsToTheChat() throws Exception {
        // A follow-up context in place of a consult, with its own field names (commpatName,
        // followId). After submit it returns to the chat.
        FollowProductEvent event = new FollowProductEvent();
        event.setClsName("ProductListActivity");
        event.patId = "pat8";
        event.commpatName = "吴八";
        event.commpatAge = 50;
        event.type = "1";
        event.followId = "fw8";
        event.bizType = "FOLLOW";
        EventBus.getDefault().postSticky(event);
        // Quantity 0 passes the select screen, but the cart refuses it on submit with a toast
        // naming name-c1, the name chosen built.
        ActivityController<ProductListActivity> controller = Robolectric.buildActivity(ProductListActivity.class, chosen("c1", "0", "", "1")).setup();
        ProductListActivity cart = controller.get();
        cart.findViewById(R.id.tv_submit).performClick();
        await(() -> "产品或数量有误: name-c1".equals(ShadowToast.getTextOfLatestToast()));
        // Editing with flag "2" replaces the quantity with 1, which the submit then accepts.
        controller.newIntent(chosen("c1", "1", "", "2"));
        cart.findViewById(R.id.tv_submit).performClick();
        await(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent back = nextStarted();
        assertEquals(ChatActivity.class.getName(), back.getComponent().getClassName());
        // The chat reopens with the follow id as arg0, and the stored order at index 3 carries the
        // follow's patient name.
        assertEquals("fw8", back.getStringExtra("arg0"));
        assertEquals("吴八", server.data("product").withArray("orders").get(3).path("compatName").asText());
    }

    @Test
    public void ordersWithStatusOpenTheirDetailsOnlyForTheirDoctor() throws Exception {
        // The order list loads two orders from the server, and each status shows as the
        // tv_non_payment text.
        OtherOrderActivity list = Robolectric.buildActivity(OtherOrderActivity.class).setup().get();
        final ListView lv = list.findViewById(R.id.lv);
        await(() -> lv.getAdapter().getCount() == 2);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("钱二", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已完成", ((TextView) first.findViewById(R.id.tv_non_payment)).getText().toString());
        assertEquals("待支付", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_non_payment)).getText().toString());
        // Clicking the first row starts the detail screen with its order id, o2, in arg0.
        lv.performItemClick(first, 0, 0);
        Intent next = nextStarted();
        assertEquals("o2", next.getStringExtra("arg0"));

        // The captured intent is reused, so the details open for o2 just as they would from the
        // list.
        OtherOrderDetailActivity details = Robolectric.buildActivity(OtherOrderDetailActivity.class, next).setup().get();
        final TextView doc = details.findViewById(R.id.tv_doc_name);
        await(() -> doc.getText().length() > 0);
        assertEquals("医生：张明", doc.getText().toString());
        assertEquals("性别：女", ((TextView) details.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rv)).getAdapter().getItemCount());

        // Opening details for o3 ends in the toast asserted below.
        Robolectric.buildActivity(OtherOrderDetailActivity.class, new Intent().putExtra("arg0", "o3")).setup();
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
