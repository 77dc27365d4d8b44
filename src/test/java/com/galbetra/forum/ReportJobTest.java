/*
 * Robolectric tests that drive the report screen as a user would, against the local test server
 * that setUp starts. The first test signs up a new user and publishes a pai post. It reaches the
 * report screen through the post's share dialog and submits a reason. It then checks that the
 * screen closes, the success toast appears and the report line in the server log carries the
 * post's id, type and user. The other two tests start the screen directly through report() with no
 * login: a blank reason is refused on the device, and a signed-out user sees the server's message.
 */
package com.galbetra.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galbetra.forum.MyListsJobTest.publishPai;
import static com.galbetra.forum.MyListsJobTest.viewPai;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A report is sent and acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    /**
     * A per-instance suffix keeps user names and reasons unique, so the server log line searched
     * below belongs to this run.
     */
    private final long n = System.nanoTime() % 100000000;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Starts the report screen for belong id 1, types the reason and taps commit, but does not
     * wait; each caller checks the outcome itself.
     */
    private static Activity report(String reason) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra(ReportActivity.BELONG_ID, 1);
        ReportActivity report = Ui.start(ReportActivity.class, intent);
        ((EditText) report.findViewById(R.id.edit_report_reason)).setText(reason);
        report.findViewById(R.id.rl_commit).performClick();
        return report;
    }

    @Test
    public void paiPostIsReported() throws Exception {
        TestUsers.registerAndLogin("rep" + n);
        String text = "被举报的即拍" + n;
        String id = publishPai(text);
        PaiDetailActivity pai = viewPai(id, text);
        pai.findViewById(R.id.rl_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_report).performClick();
        // The activity that the share dialog's report entry started is launched here.
        Activity report = Ui.next(pai);
        ((EditText) report.findViewById(R.id.edit_report_reason)).setText("广告" + n);
        report.findViewById(R.id.rl_commit).performClick();

        assertTrue(Ui.waitFor(report::isFinishing));
        assertEquals(report.getString(R.string.report_success_tip), ShadowToast.getTextOfLatestToast());
        // fromLog scans from the last line, and group 1 is the JSON object of the report whose
        // reason has this run's suffix.
        JSONObject stored = JSON.parseObject(TestServer.fromLog("report (\\{.*\"广告" + n + "\".*)"));
        assertEquals(Integer.parseInt(id), stored.getIntValue("belong_id"));
        assertEquals(2, stored.getIntValue("belong_type"));
        // touid must equal the uid of the user logged in by registerAndLogin above.
        assertEquals(MyApplication.getInstance().getUid(), stored.getIntValue("touid"));
    }

    @Test
    public void blankReasonIsRefusedBeforeSending() throws Exception {
        Activity report = report("   ");
        // The toast is asserted at once with no waiting, which shows the whitespace-only reason is
        // rejected before any request.
        assertEquals("请输入举报原因，举报原因不能为空！", ShadowToast.getTextOfLatestToast());
        // Letting 500 ms of delayed messages run ensures that no later step closes the screen
        // anyway.
        Ui.idleFor(500);
        assertFalse(report.isFinishing());
    }

    @Test
    public void signedOutReportShowsTheServersMessage() throws Exception {
        Activity report = report("广告");
        assertTrue(Ui.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(report.isFinishing());
    }
}
