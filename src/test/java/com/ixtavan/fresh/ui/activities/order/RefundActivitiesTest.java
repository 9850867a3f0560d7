/*
 * Covers the refund screens under Robolectric for a paid 7.00 order that awaits receipt: applying
 * with a reason and a photo, being refused without a reason, amending a refused refund, and the
 * refund details with their history and the call to the store. Requests go through the stub
 * server, and Outside inspects its state. Screens are linked by hand: each test takes the intent a
 * screen launched and starts the next screen from it, and results are handed back with
 * receiveResult. refused() builds a refused refund directly on the server for the tests that start
 * there.
 */
package com.ixtavan.fresh.ui.activities.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;
import com.ixtavan.fresh.ui.activities.login.StoreTypeSalesmanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Outside;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefundActivitiesTest extends AppTestSupport {
    /**
     * Set before each test by paidOrder.
     */
    private int orderId;

    /** A paid order awaiting receipt (7.00): placed as the app does, paid as the gateway reports. */
    @Before
    public void paidOrder() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        orderId = PlaceOrder.awaitingPayment(server);
        // Posts the Alipay invoke as the app would, then Outside marks the order paid.
        post(server, "buyer/alipay/invoke", "orderid=" + orderId + "&money=7.00");
        Outside.paid(server, orderId);
    }

    @Test
    public void refundWithPhotoReachesServerAndOrderShowsItsDetails() throws IOException {
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent().putExtra("orderId", orderId));
        // The refund button shows only once the details have loaded for a paid order.
        await("refund button", () -> details.findViewById(R.id.tv_refund).getVisibility() == View.VISIBLE);
        tapLater(details, R.id.tv_refund);
        RefundTypeActivity type = start(RefundTypeActivity.class, awaitStarted(details, RefundTypeActivity.class));
        tapLater(type, R.id.ll_only_refund);
        RefundApplyActivity apply = start(RefundApplyActivity.class, awaitStarted(type, RefundApplyActivity.class));
        assertEquals("￥7.00", text(apply, R.id.tv_total));
        // Kept so the refund details screen can later be checked for the same reason.
        String reason = pickReason(apply);
        type(apply, R.id.et_change, "菜叶发黄");

        tapLater(apply, R.id.tip_image);
        // The photo tip opens a popup; its take-photo entry starts a camera intent that names an
        // output file.
        click(apply.popup.getContentView().findViewById(R.id.take_photo));
        Intent camera = shadowOf(apply).getNextStartedActivity();
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Plays the camera's part: writes an 8×8 JPEG to the requested path and reports RESULT_OK,
        // after which the first image slot (rl_1) shows.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.rl_1).getVisibility());

        tapLater(apply, R.id.tv_commit);
        awaitStarted(apply, WaitingRefundActivity.class);
        // Committing starts the waiting screen and finishes both the apply and type screens.
        assertTrue(apply.isFinishing() && type.isFinishing());
        List<String> images = Outside.refundImages(server, orderId);
        assertEquals(1, images.size());
        // The server holds exactly one image, and the bytes downloaded from its URL match the file
        // the camera wrote.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), get(images.get(0)));

        // The details screen reloads by itself, shows "refund applied for" and offers refund
        // details, which open in "under review".
        await("details reload", () -> details.findViewById(R.id.tv_refund_details).getVisibility() == View.VISIBLE);
        assertEquals("已申请退款", text(details, R.id.tv_order_status));
        tapLater(details, R.id.tv_refund_details);
        RefundDetailsActivity refund = open(awaitStarted(details, RefundDetailsActivity.class), "审核中");
        assertEquals(reason, text(refund, R.id.tv_refund_reason));
        // "Refund only" is the type chosen on the type screen.
        assertEquals("仅退款", text(refund, R.id.tv_refund_type));
    }

    @Test
    public void refundWithoutReasonIsRefused() {
        // Starts the apply screen directly with refund type 2 and no reason chosen; a description
        // alone is not enough.
        RefundApplyActivity apply = start(RefundApplyActivity.class,
                new Intent().putExtra("refundType", 2).putExtra("orderId", orderId).putExtra("total", "7.00"));
        type(apply, R.id.et_change, "不想要了");
        tapLater(apply, R.id.tv_commit);
        assertEquals("请选择退款原因", lastToast());
        // Only the "please choose a refund reason" toast: no activity is started.
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void refusedRefundAmendedIsUnderReviewAgain() throws IOException {
        RefundDetailsActivity details = refused("请补充照片");
        tapLater(details, R.id.tv_amend_refund_apply);
        // Amending reopens the apply screen under the title "amend refund application".
        RefundApplyActivity apply = start(RefundApplyActivity.class, awaitStarted(details, RefundApplyActivity.class));
        assertEquals("修改退款申请", text(apply, R.id.tv_title));
        pickReason(apply);
        type(apply, R.id.et_change, "补充说明");
        tapLater(apply, R.id.tv_commit);
        awaitStarted(apply, WaitingRefundActivity.class);
        // The toast confirms the resubmission; the open details screen reloads to "under review",
        // adds a "resubmitted" history row and hides the amend button.
        assertEquals("退款申请已重新提交", lastToast());
        await("details reload", () -> text(details, R.id.tv_refund_apply_submit).equals("审核中"));
        assertEquals("重新提交申请", text(details, R.id.tv_submit_apply));
        assertEquals(View.GONE, details.findViewById(R.id.tv_amend_refund_apply).getVisibility());
    }

    @Test
    public void detailsShowServerStatusAndHistoryAndCallTheStore() throws IOException {
        RefundDetailsActivity details = refused("商品无质量问题");
        assertEquals("7.00", text(details, R.id.tv_refund_money));
        assertEquals("商品质量问题", text(details, R.id.tv_refund_reason));
        // The history as the server returns it for this order, compared with the three rows on the
        // details screen.
        JsonArray history = post(server, "orderRefund/findbyorderidAndcustomerid", "orderId=" + orderId)
                .getAsJsonObject("data").getAsJsonArray("orderRefundHistoryList");
        // Rows follow the history entries in order (submitted, refused, refund failed); columns
        // follow keys: status text, operation time, tips.
        int[][] rows = {{R.id.tv_submit_apply, R.id.tv_submit_apply_time, R.id.tv_submit_apply_tips},
                {R.id.tv_audit_failure, R.id.tv_audit_failure_time, R.id.tv_audit_failure_tips},
                {R.id.tv_refund_failed, R.id.tv_refund_failed_time, R.id.tv_refund_failed_tips}};
        String[] keys = {"refundStatusStr", "operateTimeStr", "tips"};
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                assertEquals(history.get(i).getAsJsonObject().get(keys[j]).getAsString(), text(details, rows[i][j]));
        // The refusal tips passed to refused() end up in the refused row.
        assertEquals("商品无质量问题", text(details, R.id.tv_audit_failure_tips));

        tapLater(details, R.id.tv_contact_merchant);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The contact button shows a dialog with the store's telephone number.
        assertEquals(Outside.storeTel(server, orderId), ((TextView) dialog.findViewById(R.id.dialog_tips_content_msg)).getText().toString());
        // The OK tap must come a second after the previous tap, as in tapLater.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(dialog.findViewById(R.id.dialog_tips_ok));
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // OK places a call, ACTION_CALL on a tel: URI, to that same number.
        assertEquals("tel:" + Outside.storeTel(server, orderId), call.getDataString());
    }

    /** A refund applied for as the app posts it, refused by the branch; its details screen. */
    private RefundDetailsActivity refused(String tips) throws IOException {
        // A type 1 refund for the full 7.00 with reApply=false, as a first application is posted.
        post(server, "orderRefund/addorderrefund", "orderId=" + orderId
                + "&refundType=1&reason=" + URLEncoder.encode("商品质量问题", "UTF-8") + "&info=bad&applyRefundMoney=7.00&reApply=false");
        // The branch turns the refund down with these tips, so the screen opens in "review failed"
        // with the amend button shown.
        server.orders.reviewRefund(orderId, false, tips);
        RefundDetailsActivity details = open(new Intent().putExtra("orderId", orderId), "审核失败");
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_amend_refund_apply).getVisibility());
        return details;
    }

    private RefundDetailsActivity open(Intent intent, String status) {
        RefundDetailsActivity details = start(RefundDetailsActivity.class, intent);
        // Waits until the status line shows the given text, which also proves the details have
        // loaded.
        await(status, () -> text(details, R.id.tv_refund_apply_submit).equals(status));
        return details;
    }

    /** Picks the first refund reason in the picker and hands its result back; returns it. */
    private String pickReason(RefundApplyActivity apply) {
        tapLater(apply, R.id.ll_refund_reason);
        // The reasons picker is a StoreTypeSalesmanActivity, started from the intent the apply
        // screen sent.
        Intent pick = awaitStarted(apply, StoreTypeSalesmanActivity.class);
        StoreTypeSalesmanActivity picker = start(StoreTypeSalesmanActivity.class, pick);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        await("reasons", () -> list.getChildCount() > 0);
        click(list.getChildAt(0));
        // A picked reason finishes the picker with result code 7; that code and its data are
        // handed back to the apply screen, which shows the reason.
        assertEquals(7, shadowOf(picker).getResultCode());
        shadowOf(apply).receiveResult(pick, 7, shadowOf(picker).getResultIntent());
        return text(apply, R.id.tv_reason);
    }

    /** A tap a second after the last one, past Utility.isFastDoubleClick's guard. */
    private static void tapLater(Activity activity, int id) {
        // Moves the main looper a second on before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity, id);
    }

    private static byte[] get(String url) throws IOException {
        // Fetches a URL with a plain OkHttp client and returns the whole body; closing the
        // Response releases the connection.
        try (Response res = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return res.body().bytes();
        }
    }
}
