package com.peltefen.swpk.activity.album;

import static com.peltefen.swpk.activity.grogshop.HotelScreensTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.ImageDetailsActivity;
import com.peltefen.swpk.bean.AttractionsDetailsBean;
import com.peltefen.swpk.utils.DataTransfer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumListActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void sightAlbumShowsItsPhotosAndOpensOneLarge() {
        // As AttractionsDetailsActivity opens it: the sight's PhotoList in DataTransfer, type and title as extras.
        AttractionsDetailsBean sight = fetch("http://api.example/FacilityHandler.ashx/", AttractionsDetailsBean.class,
                "type", "get_facility", "fcid", "1");
        DataTransfer.shareInstance().putData("photoList", sight.PhotoList);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class)
                .putExtra("title", "景点相册").putExtra("type", "attractions");
        AlbumListActivity album = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();

        assertEquals("景点相册", ((TextView) album.findViewById(android.R.id.title)).getText().toString());
        GridView grid = (GridView) album.findViewById(R.id.album_gridview);
        int count = sight.PhotoList.size();
        assertEquals(count, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);
        Intent started = shadowOf(album).getNextStartedActivity();
        assertEquals("1", started.getStringExtra("position"));
        ImageDetailsActivity large = Robolectric.buildActivity(ImageDetailsActivity.class, started).setup().get();
        assertEquals(1, ((ViewPager) large.findViewById(R.id.image_details_viewpager)).getCurrentItem());
        assertEquals("2/" + count, ((TextView) large.findViewById(android.R.id.title)).getText().toString());
    }
}
