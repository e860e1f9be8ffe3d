/*
 * Shows one notice. Its title goes in the toolbar and its HTML body is rendered into a
 * TextViewForFullHtml added to ll_content. onCreate reads the NoticeResponse.DataBean passed as
 * the Serializable extra "info" before initToolBar uses it, so a screen opened without that extra
 * fails in initToolBar.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.network.model.NoticeResponse;
import com.priteren.ai.hvacr.util.TextViewForFullHtml;

public class NoticeDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.ll_content)
    public LinearLayout ll_content;

    private NoticeResponse.DataBean dataBean;

    @Override
    public void handleCallBack(Message message) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
        dataBean = (NoticeResponse.DataBean) getIntent().getSerializableExtra("info");
        initToolBar();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, dataBean.getNoticeTitle(), true, tv_title);
        String content = dataBean.getNoticeContent();
        Spanned htmlContent = null;
        // Android N and later parse in compact mode. Older versions rewrite the paragraphs first:
        // "<p>A</p><p>B</p>" becomes "<p>A<br />B<br /></P>", so paragraphs turn into line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlContent = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
        } else {
            //替换去掉p标签造成换行，增加BR代替
            content = content.replaceAll("<p>", "");
            content = content.replaceAll("</p>", "<br />");
            content = "<p>" + content + "</P>";
            htmlContent = Html.fromHtml(content);
        }
        // The view is created in code and appended to ll_content rather than declared in the
        // layout.
        TextViewForFullHtml textViewForFullHtml = new TextViewForFullHtml(this);
        textViewForFullHtml.loadContent(htmlContent);
        ll_content.addView(textViewForFullHtml);
    }
}
