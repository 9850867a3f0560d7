/*
 * Fills in every field of a new-product request, adds one photo and submits it. The test then
 * reads the stored demand straight from the stub server, checking its owner, each text field and
 * the uploaded image's bytes.
 */
package com.ixtavan.fresh.ui.activities.account;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.AccountApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class NewProductMsgActivityTest extends AppTestSupport {

    @Test
    public void productRequestReachesServer() throws Exception {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        NewProductMsgActivity request = start(NewProductMsgActivity.class);
        type(request, R.id.et_name, "金枕榴莲");
        type(request, R.id.et_brand, "泰金");
        type(request, R.id.et_spec, "5斤/个");
        type(request, R.id.et_monthly_demand, "20");
        type(request, R.id.et_change, "希望上架");
        // Row 0 of the photo list holds the add-photo button that starts the PhotoDialog.
        tap(row(request.findViewById(R.id.recycler_view), 0).findViewById(R.id.iv_add_photo));
        File photo = pickPhoto(request);
        tap(request, R.id.tv_submit);
        await("the request", () -> "需求提交成功".equals(lastToast()));

        // The stub starts with no demands in each test, so index 0 is this submission.
        AccountApi.Demand d = server.account.demands.get(0);
        assertEquals(server.users.byPhone(DEMO_PHONE).id, d.userId);
        // Joining the five fields with spaces checks them in one assertion, and a failure message
        // shows the whole record.
        assertEquals("金枕榴莲 泰金 5斤/个 20 希望上架", String.join(" ", d.goodsName, d.brand, d.specification, d.demandsPerMonth, d.description));
        // Fetches the image from the URL the server stored and compares it with the picked file.
        try (InputStream in = new URL(d.images.get(0)).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }
}
