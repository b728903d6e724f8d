/*
 * Shows one article passed in the launching intent: its title, author, a formatted creation time
 * and an HTML body rendered in a WebView. onCreate inflates the layout, then initView reads the
 * article extra and binds the views. initData then fills the views, wrapping the body in a full
 * HTML page via getHtmlData and loading it through loadingWeb. The left title button closes the
 * screen.
 */
package com.cylezo.sleep_punch;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylezo.sleep_punch.bean.ArticleInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ArticleInfo articleInfo;
    private TextView articleTitle;
    private TextView articleTime;
    private WebView articleContent;
    private TextView articleAuthor;
    private ImageView titleLeft;

    Drawable drawable = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_detail_layout);
        initView();
        initListener();
    }

    private void initListener() {
    }

    private void initView() {
        // The extra key "article" must match the one the article list puts in; if the extra is
        // absent, articleInfo stays null and initData skips filling the views.
        if(getIntent()!=null){
            // 获取文章数据
            articleInfo = (ArticleInfo) getIntent().getSerializableExtra("article");
        }
        titleLeft = findViewById(R.id.article_detail_title_leftbtn);
        articleTitle = findViewById(R.id.article_detail_titlename_tv);
        articleAuthor = findViewById(R.id.article_detail_author_tv);
        articleTime = findViewById(R.id.article_detail_createtime_tv);
        articleContent = findViewById(R.id.article_detail_content_webview);

        titleLeft.setOnClickListener(this);
        // Runs last because initData writes into the views found just above.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if(articleInfo!=null){
            String timeStamp = "";
            // SimpleDateFormat uses the device's default locale and time zone, so the same
            // creation time can display differently across devices.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeStamp = sdf.format(new Date(articleInfo.getCreate_date()));
            articleTitle.setText(articleInfo.getTitle());
            articleAuthor.setText(articleInfo.getAuthor());
            articleTime.setText(timeStamp);
            articleContent.setBackgroundColor(-16777216);
            loadingWeb(articleContent,articleInfo.getContent());
        }
    }

    /**
     * webview 加载html内容
     * @param webView
     * @param data
     */
    private void loadingWeb(WebView webView, String data) {
        String html_data = getHtmlData(data);
        WebSettings webSettings = webView.getSettings();
        // 设置Webview的布局模式，解决webview的宽高问题
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置webview缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // 设置支持javascript
        webSettings.setJavaScriptEnabled(true);

        // 加载html_data
        webView.loadDataWithBaseURL(null, "" + html_data, "text/html", "utf-8", null);
    }

    /**
     * 获取富文本
     */
    private String getHtmlData(String bodyHTML) {
        // The injected stylesheet caps images and videos at the page width while keeping their
        // aspect ratio, and colours paragraphs light grey at the root font size.
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
                "user-scalable=no\"> " +
                "<style>" +
                "img{max-width: 100%; width:auto; height:auto;} video{max-width: 100%; width:auto; " +
                "height:auto;}" +
                "p{color:#cecece;font-size: 1rem;}" +
                "</style>" +
                "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * 重写onClick 执行按钮事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.article_detail_title_leftbtn){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
