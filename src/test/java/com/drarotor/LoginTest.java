package com.drarotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.drarotor.activitys.ActivityFragment;
import com.drarotor.kernel.KernelManager;

import org.junit.Test;

public class LoginTest extends ShopTestBase {

	@Test
	public void seededAccountLogsInAndReachesMainScreen() {
		ActivityFragment main = login();
		assertNotNull(main.findViewById(R.id.radio_group));
		assertEquals(SHOP_ID, KernelManager._GetObject().getShopInfo().cxshopId);
		assertEquals("阳光洗车店", KernelManager._GetObject().getShopInfo().cxshopsimple);
		assertEquals(PHONE, lastRequest("10002").get("account"));
	}
}
