package com.peltefen.swpk.activity.shopping;

import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.PostCommentActivity;
import com.peltefen.swpk.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShoppingDetailTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void productShowsPictureNamePriceDescriptionAndShares() {
        // As the store's product grid opens it: the product's ProId as "prodid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGoodDetailActivity.class).putExtra("prodid", "101");
        NewGoodDetailActivity act = Robolectric.buildActivity(NewGoodDetailActivity.class, intent).setup().get();
        View share = act.findViewById(R.id.header_right_button);
        waitFor(() -> act.findViewById(R.id.new_good_detail_ll).getVisibility() == View.VISIBLE);

        assertEquals("海米礼盒", ((TextView) act.findViewById(R.id.new_good_detail_good_name)).getText().toString());
        assertEquals("¥128元", ((TextView) act.findViewById(R.id.new_good_detail_good_money)).getText().toString());
        TextView desc = (TextView) act.findViewById(R.id.new_good_detail_prodDesc);
        assertTrue(desc.getText().toString().contains("精选金钩海米，500克装。"));
        // The description's two pictures download on AsyncTasks and replace their blank placeholders.
        ImageSpan[] pictures = ((Spanned) desc.getText()).getSpans(0, desc.length(), ImageSpan.class);
        assertEquals(2, pictures.length);
        waitFor(() -> Arrays.stream(pictures).noneMatch(p -> ReflectionHelpers.getField(p.getDrawable(), "drawable") instanceof ColorDrawable));
        String picture = SpUtils.getPicserver() + "/pic/product/101.jpg";
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(picture, ImageLoader.getInstance().getMemoryCache()).isEmpty());

        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("海米礼盒,128元/盒 http://www.shop.example/iframes/ifProd.aspx?id=101&wap=1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storeCertificationAndItsCommentButton() {
        // As the store page opens it from its verified badge: "storeId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopStoreDetailActivity.class).putExtra("storeId", "1");
        ShopStoreDetailActivity act = Robolectric.buildActivity(ShopStoreDetailActivity.class, intent).setup().get();
        TextView name = (TextView) act.findViewById(R.id.tv_store_name);
        waitFor(() -> name.length() > 0);

        assertEquals("银沙湾特产城", name.getText().toString());
        assertEquals("认证详情", ((TextView) act.findViewById(android.R.id.title)).getText().toString());
        assertFalse(((TextView) act.findViewById(R.id.tv_regist_number)).getText().toString().isEmpty());
        assertFalse(((TextView) act.findViewById(R.id.tv_certification_time)).getText().toString().isEmpty());
        assertEquals("有限责任公司", ((TextView) act.findViewById(R.id.tv_business_type)).getText().toString());
        assertEquals("已通过景区商户实名认证，营业执照与经营场所经核实，支持快递到家。",
                ((TextView) act.findViewById(R.id.tv_certification_info)).getText().toString());
        assertEquals("特产零售；预包装食品销售；快递代办", ((TextView) act.findViewById(R.id.tv_business_scope)).getText().toString());

        act.findViewById(R.id.tv_comment).performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("infotype"));
        assertEquals("1", started.getStringExtra("infoid"));
    }
}
