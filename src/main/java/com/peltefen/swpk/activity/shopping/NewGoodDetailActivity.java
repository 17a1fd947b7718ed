/*
 * Loads one product, selected by the "prodid" Intent extra, and shows its picture, name, short
 * description, price and an HTML description. processLogic shows a loading dialog and posts the
 * request. The success callback stores the bean, reveals the content and calls initViews, while
 * the failure callback only shows the message. MyImageGetter resolves each inline image of the
 * description from a cache file on external storage. When no cache file can be decoded, it returns
 * a placeholder URLDrawable and starts an ImageAsync download that writes the file, swaps the
 * decoded image into the placeholder and re-sets the text so it redraws. goodDetailBean links the
 * load callback with the share button and stays null until a load succeeds.
 */
package com.peltefen.swpk.activity.shopping;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseActivity;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.GoodDetailBean;
import com.peltefen.swpk.utils.AppUtils;
import com.peltefen.swpk.utils.ImageLoaderUtils;
import com.peltefen.swpk.utils.LoadingDialog;
import com.peltefen.swpk.utils.MyDialogUtil;
import com.peltefen.swpk.utils.RequestUtil;
import com.peltefen.swpk.utils.SpUtils;
import com.peltefen.swpk.utils.Toast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class NewGoodDetailActivity extends BaseActivity {

    private LinearLayout newgooddetailll, newgooddetailgroup;
    private TextView newgooddetailgooddec, newgooddetailgoodmoney, newgooddetailprodDesc, newgooddetailgoodname;
    private ImageView newgooddetailtopimg;
    /**
     * Sent as-is in the request; it is null if the Intent carries no such extra.
     */
    private String prodid;
    /**
     * The share case checks this field, since a share needs the loaded product's name, price and
     * URLs.
     */
    private GoodDetailBean goodDetailBean;
    private ViewPager newgooddetailviewpager;
    /**
     * Every inline description image, cached or placeholder, is sized to this width and a fixed
     * height of 500, whatever its own aspect ratio.
     */
    private int screenWidth;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewGoodDetailActivity");
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewGoodDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_new_good_detail);
        // getDataFromNet reads both fields, so they must be set before processLogic issues the
        // request.
        prodid = getIntent().getStringExtra("prodid");
        screenWidth = AppUtils.getScreenWidth(this);
    }

    @Override
    protected void initViewById() {
        title.setText("商品详情");
        headerrightbutton.setBackgroundResource(R.drawable.btu_share);
        headerleftll.setOnClickListener(this);
        headerrightbutton.setOnClickListener(this);
        newgooddetailll = (LinearLayout) findViewById(R.id.new_good_detail_ll);
        newgooddetailprodDesc = (TextView) findViewById(R.id.new_good_detail_prodDesc);
        newgooddetailgoodmoney = (TextView) findViewById(R.id.new_good_detail_good_money);
        newgooddetailgooddec = (TextView) findViewById(R.id.new_good_detail_good_dec);
        newgooddetailgoodname = (TextView) findViewById(R.id.new_good_detail_good_name);
        newgooddetailtopimg = (ImageView) findViewById(R.id.new_good_detail_topimg);
        newgooddetailgroup = (LinearLayout) findViewById(R.id.new_good_detail_group);
        newgooddetailviewpager = (ViewPager) findViewById(R.id.new_good_detail_viewpager);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        // Both callbacks close this dialog, so it stays up until the request ends either way.
        LoadingDialog.showDialog(this, "数据加载中……", false);
        getDataFromNet();
    }

    private void getDataFromNet() {
        String url = "http://api.shop.example/StoreHandler.ashx/";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_product");
        params.put("prodid", prodid);
        // The response is parsed into GoodDetailBean, which is why the success callback can cast
        // the result.
        RequestUtil.postRspBeanFromNetJson(context, url, params, GoodDetailBean.class, new RequestUtil.MySuccessListener() {
            @Override
            public void onResponse(BaseBeanRsp result) {
                LoadingDialog.closeProgressDialog();
                // The content container is shown only on success; after a failure it keeps
                // whatever visibility the layout gives it.
                newgooddetailll.setVisibility(View.VISIBLE);
                goodDetailBean = (GoodDetailBean) result;
                initViews(goodDetailBean);
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                LoadingDialog.closeProgressDialog();
                Toast.show(context, rsp.msg.toString(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    private void initViews(GoodDetailBean goodDetailBean) {
        // The picture URL is the picture server prefix plus the product's relative PicPath; the
        // share header uses the same URL.
        ImageLoader.getInstance().displayImage(SpUtils.getPicserver() + goodDetailBean.PicPath, newgooddetailtopimg, ImageLoaderUtils.initImageOptions());

        newgooddetailgoodname.setText(goodDetailBean.ProductName);
        newgooddetailgooddec.setText(goodDetailBean.ShortDesc);
        // For example, a Price of 12.5 shows as "¥12.5元".
        newgooddetailgoodmoney.setText("¥" + goodDetailBean.Price + "元");
        // fromHtml calls the image getter for each img tag while it parses. The TextView is passed
        // in so that later downloads can make it redraw.
        Spanned spanned = Html.fromHtml(goodDetailBean.ProdDesc, new MyImageGetter(NewGoodDetailActivity.this, newgooddetailprodDesc), null);
        newgooddetailprodDesc.setText(spanned);
        newgooddetailprodDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_ll:
                this.finish();
                overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
                break;
            case R.id.header_right_button:
                // Before the product has loaded, or when its load failed, there is nothing to share.
                if (goodDetailBean == null) {
                    break;
                }
                String title = "日照万平口特产";
                // For example, the name "Tea", price 30 and unit "box" give "Tea,30元/box".
                String ShareContext = goodDetailBean.ProductName + "," + goodDetailBean.Price + "元/" + goodDetailBean.PriceUnit;
                String headUrl = SpUtils.getPicserver() + goodDetailBean.PicPath;
                String titleUrl = "http://www.shop.example/iframes/ifProd.aspx?id=" + goodDetailBean.ProId + "&wap=1";
                MyDialogUtil.ShowShareDialog(NewGoodDetailActivity.this, title, ShareContext, headUrl, titleUrl);
                break;
        }
    }

    /**
     * Holds the context and the TextView that shows the description. The inner classes use the
     * activity's screenWidth.
     */
    public class MyImageGetter implements Html.ImageGetter {
        private Context context;
        private TextView tv;

        public MyImageGetter(Context context, TextView tv) {
            this.context = context;
            this.tv = tv;
        }

        // 图片缓存在外部存储中，没有缓存时先显示占位图并异步下载
        @Override
        public Drawable getDrawable(String source) {
            String imageName = source;
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            // The last dot-separated piece is taken as the suffix and added again to the full
            // source. For example, "img/p1.png" is cached as <sdcard>/<package>/img/p1.png.png. A
            // source with no dot uses itself as the suffix, so "abc" becomes "abc.abc".
            String substring[] = source.split("\\.");
            String suffix = substring[substring.length - 1];
            String trueImageName = sdcardPath + "/" + context.getPackageName() + "/" + imageName + "." + suffix;
            File file = new File(trueImageName);
            Drawable drawable = null;
            // A source with ".." segments could resolve outside the package folder. Such sources
            // get a blank placeholder and no download.
            if (!isInsideDir(new File(sdcardPath, context.getPackageName()), file)) {
                return new URLDrawable(context.getResources().getDrawable(R.color.header_white));
            }
            if (file.exists()) {
                drawable = Drawable.createFromPath(trueImageName);
            }
            // A cached file that does not decode, e.g. left by an interrupted download, is
            // downloaded again.
            if (drawable != null) {
                drawable.setBounds(0, 0, screenWidth, 500);
            } else {
                Resources resources = context.getResources();
                URLDrawable urlDrawable = new URLDrawable(resources.getDrawable(R.color.header_white));
                drawable = urlDrawable;
                // The cache path goes first and the original source, used as the download URL,
                // second. The TextView keeps this placeholder, and the task fills it in later.
                new ImageAsync(urlDrawable).execute(trueImageName, source);
            }

            return drawable;
        }

        private boolean isInsideDir(File baseDir, File file) {
            try {
                // The separator is added so that a sibling folder whose name starts with the
                // package name does not pass the prefix test. Canonical paths resolve ".." before
                // the comparison. An IOException counts as outside.
                String basePath = baseDir.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(basePath);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * A fixed-size holder whose inner drawable can be replaced after the text has been laid
         * out; draw delegates to whatever is current.
         */
        public class URLDrawable extends BitmapDrawable {

            private Drawable drawable;

            public URLDrawable(Drawable defaultDraw) {
                setDrawable(defaultDraw);
            }

            /**
             * Fixes the bounds of each new inner drawable to the screen width and a height of 500,
             * so the swapped-in image draws at the placeholder's size.
             */
            private void setDrawable(Drawable nDrawable) {
                drawable = nDrawable;
                drawable.setBounds(0, 0, screenWidth, 500);
            }

            @Override
            public void draw(Canvas canvas) {
                setBounds(0, 0, screenWidth, 500);
                drawable.draw(canvas);
            }
        }

        /**
         * Takes its parameters in the order file path, then URL. It returns the placeholder itself
         * to mean that nothing usable was produced.
         */
        private class ImageAsync extends AsyncTask<String, Integer, Drawable> {

            private URLDrawable drawable;

            public ImageAsync(URLDrawable drawable) {
                this.drawable = drawable;
            }

            @Override
            protected Drawable doInBackground(String... params) {
                String filePath = params[0];
                String urlString = params[1];
                int i = 0;
                InputStream inputStream = null;
                try {
                    HttpGet httpGet = new HttpGet(urlString);
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    // The whole body is buffered in memory before anything is written. Any
                    // exception during the request leaves inputStream null.
                    BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(httpResponse.getEntity());
                    inputStream = bufHttpEntity.getContent();
                } catch (Exception e) {
                    if (i != 0) {
                        try {
                            inputStream.close();
                        } catch (Exception ee) {
                        }
                    }
                }
                if (inputStream == null) {
                    return drawable;
                }
                FileOutputStream fileout = null;
                try {
                    File file = new File(filePath);
                    String filePaths = file.getParent();
                    File filePathTemp = new File(filePaths);
                    // The source's path segments can create nested folders under the package
                    // folder, so all missing parents are created.
                    if (!filePathTemp.exists()) {
                        filePathTemp.mkdirs();
                    }
                    file.createNewFile();
                    fileout = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    int temp = 0;
                    // The body is copied in 4096-byte chunks until read returns -1 at the end of
                    // the stream.
                    while ((temp = inputStream.read(buffer)) != -1) {
                        fileout.write(buffer, 0, temp);
                    }
                    fileout.flush();
                    fileout.close();
                    // createFromPath can return null for a file that does not decode;
                    // onPostExecute ignores null.
                    return Drawable.createFromPath(filePath);
                } catch (Exception e) {
                    if (fileout != null) {
                        try {
                            fileout.close();
                        } catch (Exception ee) {
                        }
                    }
                    return drawable;
                }
            }

            @Override
            protected void onPostExecute(Drawable result) {
                super.onPostExecute(result);
                // The placeholder itself comes back when the download failed; it keeps its blank.
                if (result != null && result != drawable) {
                    drawable.setDrawable(result);
                    // Setting the same text again makes the TextView lay out and draw anew with
                    // the swapped-in image; fromHtml is not run again.
                    tv.setText(tv.getText());
                }
            }
        }
    }
}
