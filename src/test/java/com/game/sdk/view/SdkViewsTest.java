/*
 * Robolectric tests that build the agreement and login views on a bare activity. The agreement
 * test checks the view's title, hidden icon and loaded URL, that the loading dialog follows the
 * page's start and finish callbacks, and that its back view reaches a click listener.
 */
package com.game.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltania.bt.lf.R;
import com.game.sdk.util.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkViewsTest {

    @Test
    public void agreementViewLoadsThePageWithALoadingDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UserAgrementView agreement = new UserAgrementView(activity);
        View view = agreement.getContentView();
        assertEquals("用户协议", ((TextView) view.findViewById(R.id.tv_charge_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.iv_ingame).getVisibility());

        WebView page = view.findViewById(R.id.wv_content);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://sdk.gamehub.example/sdk/xieyi.php", url);
        // The test calls the client's callbacks itself with the loaded URL. The dialog state that
        // DialogUtil reports must be showing after the start callback and gone after the finish
        // callback, in that order.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        assertTrue(DialogUtil.isShowing());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertFalse(DialogUtil.isShowing());

        final List<View> clicked = new ArrayList<>();
        // The listener is set only after getContentView has built the view, so the back view's
        // click must reach a listener that arrives later. Recording the view proves the clicked
        // view itself was passed on.
        agreement.setBackOnclik(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v);
            }
        });
        View back = view.findViewById(R.id.tv_back);
        back.performClick();
        assertSame(back, clicked.get(0));
    }

    @Test
    public void loginViewHoldsItsLayout() {
        LoginUiView login = new LoginUiView(Robolectric.setupActivity(Activity.class));
        // The login view must hold exactly one direct child, a LinearLayout.
        assertEquals(1, login.getChildCount());
        assertTrue(login.getChildAt(0) instanceof LinearLayout);
    }
}
