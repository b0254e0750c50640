/*
 * Checks ModelAd: the default list from OnDummy, and how getAdMode, isApp and isBanner derive from
 * the two type strings.
 */
package com.daldalia.gamebooster.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldalia.gamebooster.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import ads.AdMode;
import app.codec.LongCodec;

@RunWith(AppTestRunner.class)
public class ModelAdTest {

    @Test
    public void defaultListHasSixSlotsWithInterstitialInterval5() {
        ArrayList<ModelAd> list = ModelAd.OnDummy();
        int[] values = new int[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i).getValue();
            // the default types are tokens of other ids than the ones getAdMode compares with
            assertEquals(AdMode.ERR, list.get(i).getAdMode());
        }
        // Six slots with value 1, except index 3, which holds the value 5.
        assertEquals("[1, 1, 1, 5, 1, 1]", java.util.Arrays.toString(values));
    }

    @Test
    public void adModeFromTypes_bannerNeedsBothTypes() {
        ModelAd app = new ModelAd("id", LongCodec.decode(-20632067966566L), null, "k", 1);
        assertTrue(app.isApp());

        // Both type and type1 are set, which gives BANNER_LARGE.
        ModelAd large = new ModelAd("id", LongCodec.decode(-20765211952742L), LongCodec.decode(-20795276723814L), "k", 1);
        assertEquals(AdMode.BANNER_LARGE, large.getAdMode());
        assertTrue(large.isBanner());

        // Changing only type1 turns the mode into ERR, and isBanner turns false with it, so
        // isBanner follows getAdMode.
        large.setType1(LongCodec.decode(-20679312606822L));
        assertEquals(AdMode.ERR, large.getAdMode());
        assertFalse(large.isBanner());
    }
}
