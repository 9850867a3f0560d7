/*
 * Submits a text and one photo as feedback, then opens the history and the entry's details. The
 * details screen must show the text, its length against the limit, a submit time and exactly one
 * image.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixtavan.fresh.AppTestSupport;
import com.ixtavan.fresh.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackProblemActivityTest extends AppTestSupport {

    @Test
    public void feedbackWithPhotoShowsInHistoryAndDetails() {
        signIn(DEMO_PHONE, DEMO_PASSWORD);
        FeedbackProblemActivity feedback = start(FeedbackProblemActivity.class);
        type(feedback, R.id.et_change, "冬瓜有点烂");
        // The add-photo button sits in row 0 of the photo list; tapping it starts the PhotoDialog
        // that pickPhoto answers.
        tap(row(feedback.findViewById(R.id.recycler_view), 0).findViewById(R.id.iv_add_photo));
        pickPhoto(feedback);
        tap(feedback, R.id.tv_submit_feedback);
        await("the submission", () -> "反馈提交成功".equals(lastToast()));

        // The title bar's right item opens the feedback history.
        tap(feedback, R.id.tv_right);
        HistoricalFeedbackActivity history = start(HistoricalFeedbackActivity.class, awaitStarted(feedback, HistoricalFeedbackActivity.class));
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The stub server starts empty in each test, so exactly one entry means the one just
        // submitted.
        await("the history", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tap(row(list, 0).findViewById(R.id.clayout));
        FeedbackDetailsActivity details = start(FeedbackDetailsActivity.class, awaitStarted(history, FeedbackDetailsActivity.class));
        assertEquals("冬瓜有点烂", text(details, R.id.tv_content));
        // The content is 5 characters long, shown against the 200-character limit: "5/200".
        assertEquals("5/200", text(details, R.id.tv_content_number));
        // Only the label and the start of the year are checked, so the test does not depend on the
        // exact time.
        assertTrue(text(details, R.id.tv_time).startsWith("提交时间：20"));
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.ll_image)).getChildCount());
    }
}
