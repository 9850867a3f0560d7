/*
 * Read-only view of one feedback entry passed as a serializable extra. It shows the text, a length
 * counter out of 200, the submission time and a row of thumbnails that open on tap.
 */
package com.ixtavan.fresh.ui.activities.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.net.models.HistoryFeedbackModel;
import com.ixtavan.fresh.ui.base.BaseActivity;
import com.ixtavan.fresh.utils.ImageTools;
import com.ixtavan.fresh.utils.Tools;

public class FeedbackDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_content_number)
    TextView tvContentNumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_image)
    LinearLayout llImage;
    private HistoryFeedbackModel model;

    @Override
    protected void initIntent() {
        if (getIntent() != null) {
            model = (HistoryFeedbackModel) getIntent().getSerializableExtra("model");
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void iniView() {
        initToolBar(getString(R.string.feedback_details));
        tvContent.setText(model.getFeedbackContent());
        // The counter is the content length over a fixed 200, so a 37-character entry shows
        // "37/200".
        tvContentNumber.setText(model.getFeedbackContent().length() + "/200");
        tvTime.setText("提交时间：" + model.getFmtCreateTimeStr());
        showImage();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback_details;
    }

    private void showImage() {
        // The row is hidden first and shown only when the thumbnail list is non-null and
        // non-empty.
        llImage.setVisibility(View.GONE);
        if (model.getImageUrlThumbnails() == null || model.getImageUrlThumbnails().size() == 0)
            return;
        llImage.setVisibility(View.VISIBLE);
        for (String s : model.getImageUrlThumbnails()) {
            ImageView imageView = new ImageView(mActivity);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(Tools.DPtoPX(80, mActivity), Tools.DPtoPX(80, mActivity));
            params.rightMargin = Tools.DPtoPX(12, mActivity);
            imageView.setLayoutParams(params);
            ImageTools.showImageByGlide(mActivity, imageView, s);
            llImage.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures this iteration's URL s, so each image opens its own
                    // thumbnail URL through ImageTools.initImageView.
                    ImageTools.initImageView(mActivity, s);
                }
            });
        }

    }
}
