/*
 * Checks that login and VIP state follow the user JSON saved under USER_INFO, through
 * TestSupport.login. The cases cover an unreadable value, a lapsed VIP and the three-day due-soon
 * boundary.
 */
package com.galtefen.basemoudle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elviza.story.TestSupport;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.constants.SPContanstans;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserUtilTest {

    @Test
    public void loginAndVipComeFromSavedUser() {
        assertFalse(UserUtil.isLogin());
        // Malformed JSON must read as logged out, not raise an error.
        SPUtil.put(SPContanstans.USER_INFO, "{not json");
        assertFalse(UserUtil.isLogin());
        assertFalse(UserUtil.isVIP());

        TestSupport.login("u1", 0);
        assertTrue(UserUtil.isLogin());
        assertFalse(UserUtil.isVIP());
        assertFalse(UserUtil.isVIPSoonBecomeDue());

        UserInfo expired = TestSupport.login("u1", -1);
        expired.setVip(true);
        // The VIP flag is forced on and saved again, yet the -1 expiry must still keep isVIP
        // false.
        SPUtil.put(SPContanstans.USER_INFO, new Gson().toJson(expired));
        assertFalse(UserUtil.isVIP());
        assertFalse(UserUtil.isVIPSoonBecomeDue());
    }

    @Test
    public void vipIsDueSoonInItsLastThreeDays() {
        TestSupport.login("u1", 30);
        assertTrue(UserUtil.isVIP());
        assertFalse(UserUtil.isVIPSoonBecomeDue());

        // With 3 days left the user counts as due soon, and with 4 days left they do not.
        TestSupport.login("u1", 3);
        assertTrue(UserUtil.isVIPSoonBecomeDue());
        assertEquals(3, UserUtil.getUserInfo().differentDaysByMillisecond());

        TestSupport.login("u1", 4);
        assertFalse(UserUtil.isVIPSoonBecomeDue());
    }
}
